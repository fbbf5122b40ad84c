/*
 * Holds a true/false question's answer as a string on top of the shared small-question fields and
 * carries it through a Parcel. writeToParcel writes the base fields first and then the answer, and
 * the Parcel constructor reads them back in that order, so the two must change together. setRight
 * and setWrong store one of two fixed strings that isRight and isWrong compare against, so a null
 * or any other answer reports neither right nor wrong.
 */
package com.iflytek.icola.answer_card.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SmallJudgeQuesModel extends BaseSmallQuesModel {

    private static final String RIGHT = "true";
    private static final String WRONG = "false";


    private String mAnswer;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mAnswer);
    }

    public SmallJudgeQuesModel(Parcel in) {
        super(in);
        this.mAnswer = in.readString();
    }

    /**
     * Unlike the constructor above, this one reads no answer string from the parcel and takes it
     * from the argument instead.
     */
    public SmallJudgeQuesModel(Parcel in, String answer) {
        super(in);
        this.mAnswer = answer;
    }

    public SmallJudgeQuesModel() {
        super();
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public SmallJudgeQuesModel(int type, boolean isTeacher, String answer) {
        super(type, isTeacher);
        mAnswer = answer;
    }

    public SmallJudgeQuesModel(int type, int blankCount, boolean isTeacher, String answer) {
        super(type, blankCount, isTeacher);
        mAnswer = answer;
    }

    public static final Parcelable.Creator<SmallJudgeQuesModel> CREATOR = new Parcelable.Creator<SmallJudgeQuesModel>() {
        @Override
        public SmallJudgeQuesModel createFromParcel(Parcel in) {
            return new SmallJudgeQuesModel(in);
        }

        @Override
        public SmallJudgeQuesModel[] newArray(int size) {
            return new SmallJudgeQuesModel[size];
        }
    };

    public void setRight() {
        mAnswer = RIGHT;
    }

    public void setWrong() {
        mAnswer = WRONG;
    }

    /**
     * RIGHT is never null, so a null answer gives false here rather than matching.
     */
    public boolean isRight() {
        return TextUtils.equals(mAnswer, RIGHT);
    }

    public boolean isWrong() {
        return TextUtils.equals(mAnswer, WRONG);
    }
}
