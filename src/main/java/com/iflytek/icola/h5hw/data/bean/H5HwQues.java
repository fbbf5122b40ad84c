/*
 * Models one homework question, possibly with sub-questions: Gson reads it using alternate JSON
 * names, it passes between components as a Parcelable, and it is written back out as JSON. Its
 * position lives in a transient H5HwQuesIndex, whose sub value decides whether the question acts
 * as top-level or sub. toSubmitJSON recurses into sub-questions for multi-part questions or
 * expands the provided answers for single ones. toH5AnswerJSON feeds the H5 page, and toQuesJSON
 * gives a short status object.
 */
package com.iflytek.icola.h5hw.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5HwQues implements Parcelable, Comparable<H5HwQues> {
    public int id;
    public String queId;
    public String queType;
    public String questionId;
    public List<H5HwQues> subQues;

    /**
     * transient keeps Gson from reading or writing the index; it is set through getIndex or the
     * parcel instead.
     */
    private transient H5HwQuesIndex index;
    //作答答案
    public List<ProvideAnswer> provideAnswer;
    //是否完成
    @SerializedName(alternate = {"isFinished"}, value = "isComplete")
    public boolean isComplete = false;

    /**
     * For these fields Gson accepts either the primary or the alternate name on input and uses the
     * primary name on output.
     */
    @SerializedName(alternate = {"rightFlag"}, value = "isRight")
    public boolean isRight;
    //是否复做对
    @SerializedName(alternate = {"reviseRightFlag"}, value = "revirightflag")
    public boolean reviseRight;
    //复做结果
    @SerializedName(alternate = "reviseStatus", value = "revisestatus")
    public int reviseStatus;
    //正确率
    private float rightRate;
    public boolean isNewVersion;

    public float getRightRate() {
        // Averages the sub-question rates only when the question is not multi-part but has
        // sub-questions; for example, rates 1.0 and 0.5 give 0.75. Otherwise it returns this
        // question's own rightRate.
        if (!isMultiQues()) {
            if (subQues != null && !subQues.isEmpty()) {
                float rate = 0f;
                for (H5HwQues subQue : subQues) {
                    rate += subQue.rightRate;
                }
                return rate / subQues.size();
            }
        }
        return rightRate;
    }

    public boolean isFinalRight() {
        // Once revision is complete, the revise result replaces the first-attempt result.
        return isCompleteRevise() ? reviseRight : isRight;
    }

    //是否是多小题题
    public boolean isMultiQues() {
        // Needs more than one sub-question and a type that H5HwQuesType does not mark as single,
        // so one sub-question never counts as multi-part.
        return subQues != null && subQues.size() > 1 && !H5HwQuesType.findByCode(queType).isSingleQues();
    }

    //大题
    public boolean isUpQues() {
        // Only a negative sub marks a top-level question; the default index from getIndex has sub
        // 0, so it is neither top-level nor sub.
        return index != null && index.sub < 0;
    }

    //小题 单小题时有可能传的sub为-1，所以这个地方是大于0
    public boolean isSubQues() {
        // A null index counts as a sub question here, while isUpQues treats the same case as not
        // top-level.
        return index == null || index.sub > 0;
    }

    //是否复做完
    public boolean isCompleteRevise() {
        return reviseStatus == H5HwWork.ReviseStatus.REVISE_STATUS_COMPLETE;
    }

    public H5HwQues() {
    }

    /**
     * Reads in writeToParcel order; reviseStatus, rightRate and isNewVersion are not in the parcel
     * and come back as defaults. Both lists start as new lists before being filled, so they are
     * non-null after reading.
     */
    private H5HwQues(Parcel in) {
        id = in.readInt();
        queId = (String) in.readValue(String.class.getClassLoader());
        queType = (String) in.readValue(String.class.getClassLoader());
        questionId = (String) in.readValue(String.class.getClassLoader());
        isComplete = in.readInt() == 1;
        isRight = in.readInt() == 1;
        reviseRight = in.readInt() == 1;
        index = in.readParcelable(H5HwQuesIndex.class.getClassLoader());
        //与writeTypedList对应，用readTypedList反序列化回来
        subQues = new ArrayList<>();
        in.readTypedList(subQues, H5HwQues.CREATOR);
        provideAnswer = new ArrayList<>();
        in.readTypedList(provideAnswer, ProvideAnswer.CREATOR);
    }

    /**
     * Copies only the type, question id and two flags; queId becomes empty, subQues becomes an
     * empty list, and the index, answers and revise fields stay unset.
     */
    public H5HwQues(H5HwQues que) {
        questionId = que.questionId;
        queId = "";
        queType = que.queType;
        subQues = new ArrayList<>();
        isComplete = que.isComplete;
        isRight = que.isRight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeValue(queId);
        dest.writeValue(queType);
        dest.writeValue(questionId);
        dest.writeInt(isComplete ? 1 : 0);
        dest.writeInt(isRight ? 1 : 0);
        dest.writeInt(reviseRight ? 1 : 0);
        dest.writeParcelable(index, flags);
        //列表用writeTypedList写入，读取时对应用readTypedList
        dest.writeTypedList(subQues);
        dest.writeTypedList(provideAnswer);
    }

    public static final Creator<H5HwQues> CREATOR = new Creator<H5HwQues>() {
        @Override
        public H5HwQues createFromParcel(Parcel in) {
            return new H5HwQues(in);
        }

        @Override
        public H5HwQues[] newArray(int size) {
            return new H5HwQues[size];
        }
    };

    @Override
    public int compareTo(@NonNull H5HwQues o) {
        // Orders questions by what H5HwQuesType.findByCode returns for each type, not by position,
        // so two questions of the same type compare equal.
        return H5HwQuesType.findByCode(queType).compareTo(H5HwQuesType.findByCode(o.queType));
    }

    //为空时创建默认序号
    public H5HwQuesIndex getIndex() {
        // Creating the index here changes later results: afterwards a question that had no index
        // stops counting as a sub question, because the default sub is 0.
        if (index == null) {
            index = new H5HwQuesIndex();
        }
        return index;
    }

    public JSONObject toSubmitJSON(boolean submitToServer) throws JSONException {
        JSONObject jb = new JSONObject();
        // The server form puts the id under id and the local form under queId; a top-level
        // question reports its questionId, any other its queId.
        if (submitToServer) {
            jb.put("id", isUpQues() ? questionId : queId);
        } else {
            jb.put("queId", isUpQues() ? questionId : queId);
        }
        jb.put("queType", queType);
        jb.put("isRight", isRight);
        if (isUpQues() && subQues != null && !subQues.isEmpty()) {
            JSONArray jbSubQuess = new JSONArray();
            // A multi-part question nests each sub-question's own JSON, and the local form numbers
            // them from 1 by position.
            if (isMultiQues()) {
                for (int i = 0; i < subQues.size(); i++) {
                    H5HwQues subQues = this.subQues.get(i);
                    JSONObject subQueObj = subQues.toSubmitJSON(submitToServer);
                    if (!submitToServer) {
                        subQueObj.put("id", i + 1);
                    }
                    jbSubQuess.put(subQueObj);
                }
            } else {
                // Otherwise each provided answer becomes one sub entry, so provideAnswer must be
                // non-null on this path.
                for (int i = 0; i < provideAnswer.size(); i++) {
                    ProvideAnswer pa = provideAnswer.get(i);
                    JSONObject answerJSON = pa.toSingleQuesMultiOptJSON(submitToServer, queType);
                    if (!submitToServer) {
                        answerJSON.put("queId", questionId);
                        answerJSON.put("id", i + 1);
                    }
                    jbSubQuess.put(answerJSON);
                }
            }
            jb.put("subQues", jbSubQuess);
        } else {
            // Adds one empty answer so the answer array is never empty; this also changes the
            // question's own provideAnswer list.
            if (provideAnswer == null || provideAnswer.isEmpty()) {
                if (provideAnswer == null) {
                    provideAnswer = new ArrayList<>();
                }
                ProvideAnswer provide = new ProvideAnswer();
                provide.answer.add(new Answer());
                provideAnswer.add(provide);
            }
            JSONArray jbAnswers = new JSONArray();
            for (ProvideAnswer pa : provideAnswer) {
                for (Answer a : pa.answer) {
                    jbAnswers.put(a.toSubmitJSON());
                }
            }
            jb.put("answer", jbAnswers);
        }
        return jb;
    }


    public JSONObject toH5AnswerJSON(boolean isNewVersion) throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("questionId", questionId);
        jb.put("queId", queId);
        // Reads the index field directly rather than through getIndex, so index must be set before
        // this call.
        jb.put("id", index.up);
        jb.put("subSort", index.sub);
        if (isNewVersion) {
            jb.put("isNewVersion", true);
        }
        //H5 需要这个属性，为空时H5会报错，所以这里补一个
        if (provideAnswer == null) {
            provideAnswer = new ArrayList<>();
            // Only the new version gets a placeholder answer; otherwise H5 receives an empty
            // array.
            if (isNewVersion) {
                ProvideAnswer answer = new ProvideAnswer();
                answer.answer.add(new Answer());
                provideAnswer.add(answer);
            }
        }
        jb.put("isRight", isRight);
        jb.put("isFinished", isComplete);
        // Serializes the answers with Gson, so they use ProvideAnswer's Gson field names rather
        // than the submit form.
        jb.put("provideAnswer", new JSONArray(new Gson().toJson(provideAnswer)));
        return jb;
    }

    public JSONObject toQuesJSON() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("isConfirm", isComplete);
        // Goes through getIndex, so a question with no index reports id 1 from the default.
        jb.put("id", getIndex().up);
        jb.put("questionId", questionId);
        return jb;
    }

}
