/*
 * Immutable record of one question on a small answer card: its position, id, type, a right flag, a
 * revise-right flag and a revise status. It can pass between Android components as a Parcelable.
 * The public constructor sets every field once, and there are no setters. writeToParcel and the
 * Parcel constructor must keep the same field order, because a Parcel stores values by position
 * and not by name.
 */
package com.iflytek.icola.student.modules.answer_card.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SmallAnswerCardQuestionModel implements Parcelable{
    private int index;
    private int queId;
    private String queType;
    private boolean rightflag;
    private boolean revirightflag;
    private int revisestatus;

    public SmallAnswerCardQuestionModel(int index, int queId, String queType, boolean rightflag, boolean revirightflag, int revisestatus) {
        this.index = index;
        this.queId = queId;
        this.queType = queType;
        this.rightflag = rightflag;
        this.revirightflag = revirightflag;
        this.revisestatus = revisestatus;
    }

    public int getIndex() {
        return index;
    }

    public int getQueId() {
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.index);
        parcel.writeInt(this.queId);
        parcel.writeString(this.queType);
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        parcel.writeByte((byte) (this.rightflag ? 1 : 0));
        parcel.writeByte((byte) (this.revirightflag ? 1 : 0));
        parcel.writeInt(this.revisestatus);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or every later value is read into the wrong field.
     */
    protected SmallAnswerCardQuestionModel(Parcel in) {
        this.index = in.readInt();
        this.queId = in.readInt();
        this.queType = in.readString();
        this.rightflag = in.readByte() != 0;
        this.revirightflag = in.readByte() != 0;
        this.revisestatus = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<SmallAnswerCardQuestionModel> CREATOR = new Creator<SmallAnswerCardQuestionModel>() {
        @Override
        public SmallAnswerCardQuestionModel createFromParcel(Parcel in) {
            return new SmallAnswerCardQuestionModel(in);
        }

        @Override
        public SmallAnswerCardQuestionModel[] newArray(int size) {
            return new SmallAnswerCardQuestionModel[size];
        }
    };
}
