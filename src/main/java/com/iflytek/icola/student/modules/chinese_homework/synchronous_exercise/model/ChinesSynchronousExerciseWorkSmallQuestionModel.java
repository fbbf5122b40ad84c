/*
 * State of one small question as the student works through it: its id and type, a completion flag,
 * a sort position, and result flags for the first attempt and for any revision. It implements
 * Parcelable so instances can travel in Bundles or Intents. The parcel constructor and
 * writeToParcel must keep the same field order, because fields are read back purely by position.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChinesSynchronousExerciseWorkSmallQuestionModel implements Parcelable
{
    private String queId;//题目id
    private String queType;//题目类型
    private boolean hasComplete = false;//是否完成
    /**
     * -1 marks a question whose position has not been assigned yet; the two-argument constructor
     * leaves it at -1.
     */
    private int sort = -1;

    //订正
    private int revisestatus;//是否订正过。1--是，0--否
    /**
     * Whether the revised answer is correct; carried in the parcel as one byte, like the other
     * boolean flags.
     */
    private boolean revirightflag;
    private boolean rightflag;//小题是否正确,1:正确，0:错误

    public ChinesSynchronousExerciseWorkSmallQuestionModel()
    {
    }

    protected ChinesSynchronousExerciseWorkSmallQuestionModel(Parcel in)
    {
        queId = in.readString();
        queType = in.readString();
        // Booleans travel as a byte: any nonzero value reads back as true.
        hasComplete = in.readByte() != 0;
        sort = in.readInt();
        revisestatus = in.readInt();
        revirightflag = in.readByte() != 0;
        rightflag = in.readByte() != 0;
    }

    /**
     * Leaves hasComplete false, sort at -1 and all revision fields at their zero values.
     */
    public ChinesSynchronousExerciseWorkSmallQuestionModel(String queId, String queType)
    {
        this.queId = queId;
        this.queType = queType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(queId);
        dest.writeString(queType);
        // The order here must match the parcel constructor: two strings, a byte, two ints, then
        // two bytes.
        dest.writeByte((byte) (hasComplete ? 1 : 0));
        dest.writeInt(sort);
        dest.writeInt(revisestatus);
        dest.writeByte((byte) (revirightflag ? 1 : 0));
        dest.writeByte((byte) (rightflag ? 1 : 0));
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<ChinesSynchronousExerciseWorkSmallQuestionModel> CREATOR = new Creator<ChinesSynchronousExerciseWorkSmallQuestionModel>()
    {
        @Override
        public ChinesSynchronousExerciseWorkSmallQuestionModel createFromParcel(Parcel in)
        {
            return new ChinesSynchronousExerciseWorkSmallQuestionModel(in);
        }

        @Override
        public ChinesSynchronousExerciseWorkSmallQuestionModel[] newArray(int size)
        {
            return new ChinesSynchronousExerciseWorkSmallQuestionModel[size];
        }
    };

    public int getRevisestatus()
    {
        return revisestatus;
    }

    public void setRevisestatus(int revisestatus)
    {
        this.revisestatus = revisestatus;
    }

    public boolean isRevirightflag()
    {
        return revirightflag;
    }

    public void setRevirightflag(boolean revirightflag)
    {
        this.revirightflag = revirightflag;
    }

    public boolean isRightflag()
    {
        return rightflag;
    }

    public void setRightflag(boolean rightflag)
    {
        this.rightflag = rightflag;
    }

    public int getSort()
    {
        return sort;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public String getQueId()
    {
        return queId;
    }

    public void setQueId(String queId)
    {
        this.queId = queId;
    }

    public String getQueType()
    {
        return queType;
    }

    public void setQueType(String queType)
    {
        this.queType = queType;
    }

    public boolean isHasComplete()
    {
        return hasComplete;
    }

    public void setHasComplete(boolean hasComplete)
    {
        this.hasComplete = hasComplete;
    }
}
