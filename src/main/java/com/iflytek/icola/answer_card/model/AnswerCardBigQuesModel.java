/*
 * Holds one big question of an answer card: its id, title, starting small-question number, and
 * four lists of small questions (choice, judge, fill-blank and subjective). It passes them between
 * Android components as a Parcelable. The add methods create the lists lazily and number each
 * small question by its position when it arrives unnumbered. The kind of the big question is not
 * stored; it is derived from which list is non-empty, checked in the fixed order choice, judge,
 * fill-blank, subjective. getQueType, getSmallQuesCount and getNotDoQuesNumList all use that
 * order, so when several lists hold items only the first one counts.
 */
package com.iflytek.icola.answer_card.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardBigQuesModel implements Parcelable {
    private int mBigQuesId;//大题id
    private String mBigQuesTitle;//大题标题
    private int mSmallQuesStartIndex;//小题开始序号
    //大题选择小题
    private List<SmallChoiceQuesModel> mSmallChoiceQuesList;
    //大题判断小题
    private List<SmallJudgeQuesModel> mSmallJudgeQuesList;
    //大题填空小题
    private List<SmallFillBlankQuesModel> mSmallFillBlankQuesList;
    //大题主观小题
    private List<SmallSubjectiveQuesModel> mSmallSubjectiveQuesList;

    /**
     * Leaves all four lists null; they are created by the add methods or set directly.
     */
    public AnswerCardBigQuesModel() {
    }


    public AnswerCardBigQuesModel(int bigQuesId, String bigQuesTitle, int smallQuesStartIndex) {
        mBigQuesId = bigQuesId;
        mBigQuesTitle = bigQuesTitle;
        mSmallQuesStartIndex = smallQuesStartIndex;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing either side alone
     * shifts every later value. A list written as null comes back as null, so the lists may still
     * be null after unparcelling.
     */
    public AnswerCardBigQuesModel(Parcel in) {
        mBigQuesId = in.readInt();
        mBigQuesTitle = in.readString();
        mSmallQuesStartIndex = in.readInt();
        mSmallChoiceQuesList = in.createTypedArrayList(SmallChoiceQuesModel.CREATOR);
        mSmallJudgeQuesList = in.createTypedArrayList(SmallJudgeQuesModel.CREATOR);
        mSmallFillBlankQuesList = in.createTypedArrayList(SmallFillBlankQuesModel.CREATOR);
        mSmallSubjectiveQuesList = in.createTypedArrayList(SmallSubjectiveQuesModel.CREATOR);
    }

    public static final Creator<AnswerCardBigQuesModel> CREATOR = new Creator<AnswerCardBigQuesModel>() {
        @Override
        public AnswerCardBigQuesModel createFromParcel(Parcel in) {
            return new AnswerCardBigQuesModel(in);
        }

        @Override
        public AnswerCardBigQuesModel[] newArray(int size) {
            return new AnswerCardBigQuesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor field for field.
        dest.writeInt(mBigQuesId);
        dest.writeString(mBigQuesTitle);
        dest.writeInt(mSmallQuesStartIndex);
        dest.writeTypedList(mSmallChoiceQuesList);
        dest.writeTypedList(mSmallJudgeQuesList);
        dest.writeTypedList(mSmallFillBlankQuesList);
        dest.writeTypedList(mSmallSubjectiveQuesList);
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it affect this
     * model; the other list getters do the same.
     */
    public List<SmallChoiceQuesModel> getSmallChoiceQuesList() {
        return mSmallChoiceQuesList;
    }

    public void setSmallChoiceQuesList(List<SmallChoiceQuesModel> smallChoiceQuesList) {
        mSmallChoiceQuesList = smallChoiceQuesList;
    }

    public List<SmallJudgeQuesModel> getSmallJudgeQuesList() {
        return mSmallJudgeQuesList;
    }

    public void setSmallJudgeQuesList(List<SmallJudgeQuesModel> smallJudgeQuesList) {
        mSmallJudgeQuesList = smallJudgeQuesList;
    }

    public List<SmallFillBlankQuesModel> getSmallFillBlankQuesList() {
        return mSmallFillBlankQuesList;
    }

    public void setSmallFillBlankQuesList(List<SmallFillBlankQuesModel> smallFillBlankQuesList) {
        mSmallFillBlankQuesList = smallFillBlankQuesList;
    }

    public List<SmallSubjectiveQuesModel> getSmallSubjectiveQuesList() {
        return mSmallSubjectiveQuesList;
    }

    public void setSmallSubjectiveQuesList(List<SmallSubjectiveQuesModel> smallSubjectiveQuesList) {
        mSmallSubjectiveQuesList = smallSubjectiveQuesList;
    }

    /**
     * 是否选择类型
     */
    public boolean isChoiceQuesType() {
        // A list counts as this kind only when CollectionUtil reports it non-empty; the three
        // checks below apply the same rule to their own lists.
        return !CollectionUtil.isEmpty(mSmallChoiceQuesList);
    }

    /**
     * 是否判断题类型
     */
    public boolean isJudgeQuesType() {
        return !CollectionUtil.isEmpty(mSmallJudgeQuesList);
    }

    /**
     * 是否填空题类型
     */
    public boolean isFillBlankQuesType() {
        return !CollectionUtil.isEmpty(mSmallFillBlankQuesList);
    }

    /**
     * 是否主观题类型
     */
    public boolean isSubjectiveQuesType() {
        return !CollectionUtil.isEmpty(mSmallSubjectiveQuesList);
    }

    public void setBigQuesId(int bigQuesId) {
        mBigQuesId = bigQuesId;
    }

    public void setBigQuesTitle(String bigQuesTitle) {
        mBigQuesTitle = bigQuesTitle;
    }

    public void setSmallQuesStartIndex(int smallQuesStartIndex) {
        mSmallQuesStartIndex = smallQuesStartIndex;
    }

    public int getBigQuesId() {
        return mBigQuesId;
    }

    public String getBigQuesTitle() {
        return mBigQuesTitle;
    }

    public int getSmallQuesStartIndex() {
        return mSmallQuesStartIndex;
    }

    /**
     * Ignores null. A model whose number is 0 is treated as unnumbered and gets the next position:
     * with two items already in the list it becomes number 3. A non-zero number is kept as given,
     * so numbers are not checked for duplicates or gaps. The other three add methods follow the
     * same steps for their own lists.
     */
    public void addSmallChoiceQuesModel(SmallChoiceQuesModel choiceQuesModel) {
        if (choiceQuesModel == null) {
            return;
        }
        if (mSmallChoiceQuesList == null) {
            mSmallChoiceQuesList = new ArrayList<>();
        }
        if (choiceQuesModel.getQueNum() == 0) {
            int itemNum = mSmallChoiceQuesList.size() + 1;
            choiceQuesModel.setQueNum(itemNum);
        }
        mSmallChoiceQuesList.add(choiceQuesModel);
    }

    public void addSmallJudgeQuesModel(SmallJudgeQuesModel judgeModel) {
        if (judgeModel == null) {
            return;
        }
        if (mSmallJudgeQuesList == null) {
            mSmallJudgeQuesList = new ArrayList<>();
        }
        if (judgeModel.getQueNum() == 0) {
            int itemNum = mSmallJudgeQuesList.size() + 1;
            judgeModel.setQueNum(itemNum);
        }
        mSmallJudgeQuesList.add(judgeModel);
    }

    public void addSmallFillBlankQuesModel(SmallFillBlankQuesModel fillBlankQuesModel) {
        if (fillBlankQuesModel == null) {
            return;
        }
        if (mSmallFillBlankQuesList == null) {
            mSmallFillBlankQuesList = new ArrayList<>();
        }
        if (fillBlankQuesModel.getQueNum() == 0) {
            int itemNum = mSmallFillBlankQuesList.size() + 1;
            fillBlankQuesModel.setQueNum(itemNum);
        }
        mSmallFillBlankQuesList.add(fillBlankQuesModel);
    }

    public void addSmallSubjectiveQuesModel(SmallSubjectiveQuesModel subjectiveQuesModel) {
        if (subjectiveQuesModel == null) {
            return;
        }
        if (mSmallSubjectiveQuesList == null) {
            mSmallSubjectiveQuesList = new ArrayList<>();
        }
        if (subjectiveQuesModel.getQueNum() == 0) {
            int itemNum = mSmallSubjectiveQuesList.size() + 1;
            subjectiveQuesModel.setQueNum(itemNum);
        }
        mSmallSubjectiveQuesList.add(subjectiveQuesModel);
    }

    /**
     * 获取题目类型
     */
    public String getQueType() {
        // Returns a fixed code for the first non-empty list in the order choice, judge,
        // fill-blank. When none of those has items, including when every list is empty, the last
        // code is returned.
        if (isChoiceQuesType()) {
            return "020300";
        } else if (isJudgeQuesType()) {
            return "020307";
        } else if (isFillBlankQuesType()) {
            return "020301";
        }
        return "020308";
    }

    /**
     * 获取题目标题
     */
    public String getQueTypeTitle() {
        // The display name is looked up from the code, so it follows the same precedence as
        // getQueType.
        return CommonAppConst.AnswerCardQuesType.nameOf(getQueType());
    }

    /**
     * 获取划分小题数量
     */
    public int getSmallQuesCount() {
        // Counts only the list that decides the kind: with 4 choice items and 2 judge items the
        // result is 4. When the first three lists are empty, the subjective list's size is used.
        int count = 0;
        if (isChoiceQuesType()) {//选择
            count = CollectionUtil.size(mSmallChoiceQuesList);
        } else if (isJudgeQuesType()) {//判断
            count = CollectionUtil.size(mSmallJudgeQuesList);
        } else if (isFillBlankQuesType()) {//填空
            count = CollectionUtil.size(mSmallFillBlankQuesList);
        } else {//主观
            count = CollectionUtil.size(mSmallSubjectiveQuesList);
        }
        return count;
    }

    /**
     * 返回未作答num
     */
    public List<String> getNotDoQuesNumList() {
        // Copies the first non-empty list into a list of the common base type, so one loop can
        // read the unanswered flag of any kind.
        List<String> list = new ArrayList<>();
        List<BaseSmallQuesModel> smallQuesModelList = new ArrayList<>();
        if (isChoiceQuesType()) {
            smallQuesModelList.addAll(mSmallChoiceQuesList);
        } else if (isJudgeQuesType()) {
            smallQuesModelList.addAll(mSmallJudgeQuesList);
        } else if (isFillBlankQuesType()) {
            smallQuesModelList.addAll(mSmallFillBlankQuesList);
        } else if (isSubjectiveQuesType()) {
            smallQuesModelList.addAll(mSmallSubjectiveQuesList);
        }
        // Each unanswered small question adds its number as text: for questions 1 to 3 where only
        // 2 is unanswered, the result is ["2"]. If every list is empty, no branch runs and the
        // result is empty.
        for (BaseSmallQuesModel smallQuesModel : smallQuesModelList) {
            if (smallQuesModel.isDoNot()) {
                list.add(String.valueOf(smallQuesModel.getQueNum()));
            }
        }
        return list;
    }

}
