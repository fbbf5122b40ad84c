/*
 * Carries the fields every small question shares: id, number and an unanswered flag. It writes
 * them to a Parcel, and subclasses extend that Parcel by calling this class's Parcel constructor
 * and writeToParcel first, then handling their own fields.
 */
package com.iflytek.icola.answer_card.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小题基础信息
 */
public class BaseSmallQuesModel implements Parcelable {
    private int mQuesId;//题目id
    private int mQueNum;//题目序号
    private boolean isDoNot;//是否未作答

    public BaseSmallQuesModel() {
    }

    public BaseSmallQuesModel(int quesId, int queNum, boolean isDoNot) {
        mQuesId = quesId;
        mQueNum = queNum;
        this.isDoNot = isDoNot;
    }

    /**
     * Leaves the id at 0.
     */
    public BaseSmallQuesModel(int queNum, boolean isDoNot) {
        mQueNum = queNum;
        this.isDoNot = isDoNot;
    }

    /**
     * The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back as
     * true.
     */
    protected BaseSmallQuesModel(Parcel in) {
        mQuesId = in.readInt();
        mQueNum = in.readInt();
        isDoNot = in.readByte() != 0;
    }

    public static final Creator<BaseSmallQuesModel> CREATOR = new Creator<BaseSmallQuesModel>() {
        @Override
        public BaseSmallQuesModel createFromParcel(Parcel in) {
            return new BaseSmallQuesModel(in);
        }

        @Override
        public BaseSmallQuesModel[] newArray(int size) {
            return new BaseSmallQuesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mQuesId);
        dest.writeInt(mQueNum);
        dest.writeByte((byte) (isDoNot ? 1 : 0));
    }

    public int getQueNum() {
        return mQueNum;
    }

    /**
     * AnswerCardBigQuesModel treats 0 here as unnumbered and replaces it with a position number
     * when the question is added.
     */
    public void setQueNum(int queNum) {
        mQueNum = queNum;
    }

    public boolean isDoNot() {
        return isDoNot;
    }

    public void setDoNot(boolean doNot) {
        isDoNot = doNot;
    }

    public int getQuesId() {
        return mQuesId;
    }

    public void setQuesId(int quesId) {
        mQuesId = quesId;
    }
}
