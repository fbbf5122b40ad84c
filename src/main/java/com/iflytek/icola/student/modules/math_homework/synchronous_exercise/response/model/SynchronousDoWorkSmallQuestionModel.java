/*
 * Describes one small question while it is worked or reviewed: id, type, completion, correctness,
 * revise state, sort order and position index. It implements Parcelable so Android can pass it
 * between components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order and with the same types, and Android rebuilds instances through CREATOR. getQuesNum turns
 * the held index into the question number shown.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.h5hw.data.bean.H5HwQuesIndex;

import org.jetbrains.annotations.NotNull;

public class SynchronousDoWorkSmallQuestionModel implements Parcelable {
    private String queId;
    private String queType;
    private boolean hasComplete = false;

    //是否做对了
    private boolean rightflag;
    private int revisestatus;
    private boolean revirightflag;

    //排序
    private int sort = -1;
    /**
     * Created eagerly so that getQuesNum and setIndex never dereference a null index on freshly
     * constructed objects.
     */
    private @NotNull
    H5HwQuesIndex index = new H5HwQuesIndex(0, 1, -1);

    public SynchronousDoWorkSmallQuestionModel() {
    }

    public SynchronousDoWorkSmallQuestionModel(String queId, String queType) {
        this.queId = queId;
        this.queType = queType;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: two strings, the hasComplete byte,
     * sort, revisestatus, the revirightflag and rightflag bytes, then the index. Any non-zero byte
     * reads as true. The final read replaces the eagerly created index object.
     */
    protected SynchronousDoWorkSmallQuestionModel(Parcel in) {
        queId = in.readString();
        queType = in.readString();
        hasComplete = in.readByte() != 0;
        sort = in.readInt();
        revisestatus = in.readInt();
        revirightflag = in.readByte() != 0;
        rightflag = in.readByte() != 0;
        index = in.readParcelable(H5HwQuesIndex.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queId);
        dest.writeString(queType);
        dest.writeByte((byte) (hasComplete ? 1 : 0));
        dest.writeInt(sort);
        dest.writeInt(revisestatus);
        dest.writeByte((byte) (revirightflag ? 1 : 0));
        dest.writeByte((byte) (rightflag ? 1 : 0));
        // The index is written last, so the Parcel constructor must read it last.
        dest.writeParcelable(index, flags);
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

    public static final Creator<SynchronousDoWorkSmallQuestionModel> CREATOR = new Creator<SynchronousDoWorkSmallQuestionModel>() {
        @Override
        public SynchronousDoWorkSmallQuestionModel createFromParcel(Parcel in) {
            return new SynchronousDoWorkSmallQuestionModel(in);
        }

        @Override
        public SynchronousDoWorkSmallQuestionModel[] newArray(int size) {
            return new SynchronousDoWorkSmallQuestionModel[size];
        }
    };

    public @NotNull
    H5HwQuesIndex getIndex() {
        return index;
    }

    /**
     * Passes the argument to set on the held index instead of replacing the reference, so the
     * object earlier returned by getIndex stays the same instance.
     */
    public void setIndex(@NotNull H5HwQuesIndex index) {
        this.index.set(index);
    }

    /**
     * For example, up 3 with sub -1 gives "3", and up 3 with sub 2 gives "3.2".
     */
    public String getQuesNum() {
        // sub 为 -1 表示没有小题号
        if (index.sub == -1) {
            return String.valueOf(index.up);
        } else {
            return index.up + "." + index.sub;
        }
    }
}
