/*
 * Holds one question's answer state: its position, id, type, original and revised correctness
 * flags, and revision status. It has only getters and can be passed between Android components as
 * a Parcelable.
 */
package com.iflytek.icola.synchronous_exercise.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SmallAnswerQuestion implements Parcelable {

    private int index;
    private String queId;
    private String queType;//题目类型
    private boolean rightflag;//原题作答状态
    private boolean revirightflag;
    private int revisestatus;

    public SmallAnswerQuestion(int index, String queId, String queType, boolean rightflag, boolean revirightflag, int revisestatus) {
        this.index = index;
        this.queId = queId;
        this.queType = queType;
        this.rightflag = rightflag;
        this.revirightflag = revirightflag;
        this.revisestatus = revisestatus;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other would assign values to the wrong fields. Booleans come back from single bytes, and any
     * nonzero byte means true.
     */
    protected SmallAnswerQuestion(Parcel in) {
        index = in.readInt();
        queId = in.readString();
        queType = in.readString();
        rightflag = in.readByte() != 0;
        revirightflag = in.readByte() != 0;
        revisestatus = in.readInt();
    }

    public int getIndex() {
        return index;
    }

    public String getQueId() {
        return queId;
    }

    public String getQueType() {
        return queType;
    }

    public boolean isRightflag() {
        return rightflag;
    }

    public boolean isRevirightflag() {
        return revirightflag;
    }

    public int getRevisestatus() {
        return revisestatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(queId);
        dest.writeString(queType);
        // Each boolean is written as one byte, 1 or 0, to match the nonzero test on the read side.
        dest.writeByte((byte) (rightflag ? 1 : 0));
        dest.writeByte((byte) (revirightflag ? 1 : 0));
        dest.writeInt(revisestatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this: Android calls createFromParcel to rebuild an object and newArray
     * for typed arrays.
     */
    public static final Creator<SmallAnswerQuestion> CREATOR = new Creator<SmallAnswerQuestion>() {
        @Override
        public SmallAnswerQuestion createFromParcel(Parcel in) {
            return new SmallAnswerQuestion(in);
        }

        @Override
        public SmallAnswerQuestion[] newArray(int size) {
            return new SmallAnswerQuestion[size];
        }
    };
}
