/*
 * Holds one homework's title and question list and derives the grouped, numbered view of its
 * questions. getGroupList lazily runs ensureGroupList, which buckets questions by group type,
 * gives each a running index, splits multi questions into sub-questions and recomputes parent
 * correctness. That result is cached in groupList until clear() drops it. getLastUndoIndex reads
 * the cache directly, so getGroupList must run before it. The counting, filtering and JSON methods
 * work on the flat ques list, and only ques crosses a Parcel.
 */
package com.iflytek.icola.h5hw.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5HwWork implements Parcelable {

    public static final Creator<H5HwWork> CREATOR = new Creator<H5HwWork>() {
        @Override
        public H5HwWork createFromParcel(Parcel source) {
            return new H5HwWork(source);
        }

        @Override
        public H5HwWork[] newArray(int size) {
            return new H5HwWork[size];
        }
    };
    /**
     * 作业名
     */
    public String title;
    /**
     * 问题数组
     */
    public List<H5HwQues> ques;

    /**
     * transient keeps Gson from reading or writing this derived cache.
     */
    private transient List<H5HwQuesGroup> groupList;

    /**
     * Must read exactly what writeToParcel writes, a single typed list of questions.
     */
    private H5HwWork(@NotNull Parcel in) {
        ques = new ArrayList<>();
        in.readTypedList(ques, H5HwQues.CREATOR);
    }

    public H5HwWork() {
    }

    /**
     * Requires ques to be non-null; nulling groupList makes the next getGroupList rebuild it.
     */
    public void clear() {
        ques.clear();
        if (groupList != null) {
            groupList.clear();
            groupList = null;
        }
    }

    /**
     * An empty list counts as complete.
     */
    public boolean isComplete() {
        for (H5HwQues que : ques) {
            if (!que.isComplete) {
                return false;
            }
        }
        return true;
    }

    // 多选题题目按照多个独立题目去处理，返回题目总数
    public int getTotalCount() {
        // Relies on the main numbers set by ensureGroupList, which advance once per plain question
        // and once per sub-question. With numbering from 0, questions A, B (multi, two subs) and C
        // get mains 0, 1, 2 and 3, so the result is 3 + 1 = 4.
        if (ques == null || ques.isEmpty()) {
            return 0;
        }
        H5HwQues lastQues = ques.get(ques.size() - 1);
        // A multi parent shares its main number with its first sub, so the last sub holds the
        // highest main; subQues must be non-empty here.
        if (lastQues.isMultiQues()) {
            lastQues = lastQues.subQues.get(lastQues.subQues.size() - 1);
        }
        return lastQues.getIndex().main + 1;
    }

    /**
     * 过滤掉已答对或订正正确的题目，并重置完成状态
     */
    public void filter() {
        // Every question's isComplete is reset, including the ones kept; removal goes through the
        // iterator to avoid ConcurrentModificationException.
        if (ques == null) {
            return;
        }
        Iterator<H5HwQues> iterator = ques.iterator();
        while (iterator.hasNext()) {
            H5HwQues que = iterator.next();
            que.isComplete = false;
            if (que.isRight || que.reviseRight) {
                iterator.remove();
            }
        }
    }

    /**
     * Counts top-level questions only, so a multi question counts once. For example, 3 right out
     * of 4 gives 0.75, and an empty list gives the float 0/0, which is NaN.
     */
    public float getUpRightRate() {
        int count = 0;
        for (H5HwQues que : ques) {
            if (que.isRight) {
                count++;
            }
        }
        return count * 1.0f / ques.size();
    }

    // 多选题题目按照多个独立题目去处理，返回已做题数
    public int getCompleteCount() {
        if (ques == null) {
            return 0;
        }
        int count = 0;
        for (H5HwQues que : ques) {
            if (que.isMultiQues()) {
                for (H5HwQues subQue : que.subQues) {
                    if (subQue.isComplete) {
                        count++;
                    }
                }
            } else if (que.isComplete) {
                count++;
            }
        }
        return count;
    }

    /**
     * Walks groups in list order and returns the first incomplete question's index. If all are
     * complete it returns the first question's index, and an empty group list yields a fresh
     * H5HwQuesIndex.
     */
    public H5HwQuesIndex getLastUndoIndex() {
        for (H5HwQuesGroup group : groupList) {
            for (H5HwQues que : group.quesList) {
                if (!que.isComplete) {
                    return que.getIndex();
                }
            }
        }
        if (groupList.isEmpty()) {
            return new H5HwQuesIndex();
        }
        return groupList.get(0).quesList.get(0).getIndex();
    }

    public List<H5HwQuesGroup> getGroupList() {
        ensureGroupList();
        return groupList;
    }

    private void ensureGroupList() {
        if (groupList != null) {
            return;
        }
        // Groups are appended in order of first appearance, not sorted; groupMap only dedupes by
        // group code.
        Map<String, H5HwQuesGroup> groupMap = new HashMap<>();
        groupList = new ArrayList<>();
        H5HwQuesIndex tempIndex = new H5HwQuesIndex();
        for (H5HwQues que : ques) {
            H5HwQuesType groupType = H5HwQuesType.findByCode(que.queType, true);
            H5HwQuesGroup group = groupMap.get(groupType.getCode());
            if (group == null) {
                group = new H5HwQuesGroup(groupType);
                groupList.add(group);
                groupMap.put(group.type.getCode(), group);
            }
            // Top-level entries carry sub -1, and sub-question numbering below starts at 1.
            tempIndex.sub = -1;
            que.getIndex().set(tempIndex); // 更新原来的index
            // TextUtils.isEmpty is true for null or "", in which case queId moves into questionId
            // and queId is blanked.
            if (TextUtils.isEmpty(que.questionId)) {
                que.questionId = que.queId;
                que.queId = "";
            }
            if (que.isMultiQues()) {
                // 拆分多选题目
                // 多选题初始时默认为正确题，后续判断小题全对才为正确
                que.isRight = true;
                tempIndex.sub = 1;
                for (H5HwQues subQue : que.subQues) {
                    subQue.getIndex().set(tempIndex);
                    subQue.questionId = que.questionId;
                    tempIndex.sub++;
                    // Only the sub-questions join the group, and each takes its own main number;
                    // the parent itself is not listed.
                    group.quesList.add(subQue);
                    tempIndex.main++;
                    if (que.isRight && !subQue.isRight) {
                        que.isRight = false;
                    }
                }
            } else {
                group.quesList.add(que);
                tempIndex.main++;
                // A non-multi question with subQues still counts as one entry, but its isRight is
                // overwritten: it is true only if every sub is right.
                if (que.subQues != null && !que.subQues.isEmpty()) {
                    que.isRight = true;
                    for (H5HwQues subQue : que.subQues) {
                        if (!subQue.isRight) {
                            que.isRight = false;
                            break;
                        }
                    }
                }
            }
            // up counts top-level entries of ques, once each, whether split or not.
            tempIndex.up++;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ques);
    }

    /**
     * With withId false, each object's "id" is replaced by its 1-based position; for example, the
     * third question gets 3.
     */
    public JSONArray toSubmitJSON(boolean withId) throws JSONException {
        JSONArray jArr = new JSONArray();
        for (int i = 0; i < ques.size(); i++) {
            JSONObject jObj = ques.get(i).toSubmitJSON(withId);
            if (!withId) {
                jObj.put("id", i + 1);
            }
            jArr.put(jObj);
        }
        return jArr;
    }

    /**
     * 提交自学记录表的json合成
     */
    public JSONArray toSubmitSelfLearnJSON() {
        JSONArray jArr = new JSONArray();
        // questionId may have been filled from queId by ensureGroupList.
        for (H5HwQues que : ques) {
            jArr.put(que.questionId);
        }
        return jArr;
    }

    public JSONArray toWrongSubmitJSON() throws JSONException {
        JSONArray jArr = new JSONArray();
        // Right questions are skipped, and no position id is added, unlike toSubmitJSON(false).
        for (H5HwQues que : ques) {
            if (que.isRight) {
                continue;
            }
            jArr.put(que.toSubmitJSON(false));
        }
        return jArr;
    }

    /**
     * Values match H5HwWorkDetail.reviseStatus: 1 needs revising, 3 revision done.
     */
    public static abstract class ReviseStatus {

        public static final int REVISE_STATUS_NEED_REVISE = 1;
        public static final int REVISE_STATUS_COMPLETE = 3;
    }

    public static class H5HwQuesGroup implements Comparable<H5HwQuesGroup> {
        @SerializedName("ques")
        public List<H5HwQues> quesList = new ArrayList<>();
        public H5HwQuesType type;
        public transient boolean hasSubmit; // 题目是否已提交

        H5HwQuesGroup(H5HwQuesType type) {
            this.type = type;
        }

        @Override
        public int compareTo(@NonNull H5HwQuesGroup another) {
            // Delegates to enum declaration order, so sorting groups follows H5HwQuesType's
            // constant order.
            return this.type.compareTo(another.type);
        }
    }
}
