/*
 * Parcelable model of one question in a personalized exercise, so it can be passed between Android
 * components in Intents or Bundles. It holds the question id and type, a completion flag, a sort
 * position, a revision status and two correctness flags. writeToParcel and the Parcel constructor
 * must use the same field order, and the platform rebuilds instances through CREATOR.
 */
package com.iflytek.icola.student.modules.personalized_exercise.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalizedExerciseWorkSmallQuestionModel implements Parcelable {
    /**
     * Required by Parcelable; newArray returns an array of the given size with every slot null.
     */
    public static final Creator<PersonalizedExerciseWorkSmallQuestionModel> CREATOR = new Creator<PersonalizedExerciseWorkSmallQuestionModel>() {
        @Override
        public PersonalizedExerciseWorkSmallQuestionModel createFromParcel(Parcel in) {
            return new PersonalizedExerciseWorkSmallQuestionModel(in);
        }

        @Override
        public PersonalizedExerciseWorkSmallQuestionModel[] newArray(int size) {
            return new PersonalizedExerciseWorkSmallQuestionModel[size];
        }
    };
    private String queId;
    private String queType;
    private boolean hasComplete = false;
    /**
     * Stays -1 until setSort is called, which differs from any real position starting at 0.
     */
    private int sort = -1;
    private int revisestatus;
    private boolean revirightflag;
    private boolean rightflag;

    public PersonalizedExerciseWorkSmallQuestionModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: two strings, a byte, two ints,
     * then two bytes. Changing one side alone misreads every later field. Booleans travel as one
     * byte, and any nonzero value reads as true.
     */
    protected PersonalizedExerciseWorkSmallQuestionModel(Parcel in) {
        queId = in.readString();
        queType = in.readString();
        hasComplete = in.readByte() != 0;
        sort = in.readInt();
        revisestatus = in.readInt();
        revirightflag = in.readByte() != 0;
        rightflag = in.readByte() != 0;
    }

    /**
     * Leaves hasComplete false, sort -1, revisestatus 0 and both flags false.
     */
    public PersonalizedExerciseWorkSmallQuestionModel(String queId, String queType) {
        this.queId = queId;
        this.queType = queType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queId);
        dest.writeString(queType);
        // Writes 1 or 0 because Parcel has no boolean write in this form; the constructor turns it
        // back with a nonzero check.
        dest.writeByte((byte) (hasComplete ? 1 : 0));
        dest.writeInt(sort);
        dest.writeInt(revisestatus);
        dest.writeByte((byte) (revirightflag ? 1 : 0));
        dest.writeByte((byte) (rightflag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public int getRevisestatus() {
        return revisestatus;
    }

    public void setRevisestatus(int revisestatus) {
        this.revisestatus = revisestatus;
    }

    public boolean isRevirightflag() {
        return revirightflag;
    }

    public void setRevirightflag(boolean revirightflag) {
        this.revirightflag = revirightflag;
    }

    public boolean isRightflag() {
        return rightflag;
    }

    public void setRightflag(boolean rightflag) {
        this.rightflag = rightflag;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getQueType() {
        return queType;
    }

    public void setQueType(String queType) {
        this.queType = queType;
    }

    public boolean isHasComplete() {
        return hasComplete;
    }

    public void setHasComplete(boolean hasComplete) {
        this.hasComplete = hasComplete;
    }
}
