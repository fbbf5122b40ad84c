/*
 * Parcelable record of one small question's answer-card state. It holds the question's id and
 * type, two ordering values, a revise status, and flags for correctness, ignoring, the deadline
 * and whether a revision answer was given. Instances can be passed between Android components. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.iflytek.icola.student.modules.answer_card.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerCardDoWorkSmallQuestionModel implements Parcelable {

    private int queId ;//题目id
    private String queType;//题目类型
    /**
     * sort and index default to -1 rather than 0. An instance built with the no-argument
     * constructor and never set can therefore be told apart from one at position 0.
     */
    private int sort = -1;//题目顺序
    private int index = -1;//题目顺序
    private int revisestatus;//订正结果
    private boolean rightflag;//答题的答案是否全对
    private boolean revirightflag;//订正的答案是否全对
    private boolean isIgnore;//是否忽略
    private boolean isOverEndTime;//当前时间点是否已经超作业结束时间点
    private boolean notAllRight;//答题的答案不全对时使用
    private boolean reviseNotAllRight;//订正的答案不全对时使用
    private boolean isReviseAnswerNotEmpty;//订正的答案是否为空

    public AnswerCardDoWorkSmallQuestionModel() {
    }

    /**
     * Reads four ints and one string, then seven booleans, each stored as a byte where any
     * non-zero value means true. The order must match writeToParcel field by field; otherwise
     * values shift into the wrong fields.
     */
    protected AnswerCardDoWorkSmallQuestionModel(Parcel in) {
        queId = in.readInt();
        queType = in.readString();
        sort = in.readInt();
        index = in.readInt();
        revisestatus = in.readInt();
        rightflag = in.readByte() != 0;
        revirightflag = in.readByte() != 0;
        isIgnore = in.readByte() != 0;
        isOverEndTime = in.readByte() != 0;
        notAllRight = in.readByte() != 0;
        reviseNotAllRight = in.readByte() != 0;
        isReviseAnswerNotEmpty = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array of
     * the given size whose slots are all null.
     */
    public static final Creator<AnswerCardDoWorkSmallQuestionModel> CREATOR = new Creator<AnswerCardDoWorkSmallQuestionModel>() {
        @Override
        public AnswerCardDoWorkSmallQuestionModel createFromParcel(Parcel in) {
            return new AnswerCardDoWorkSmallQuestionModel(in);
        }

        @Override
        public AnswerCardDoWorkSmallQuestionModel[] newArray(int size) {
            return new AnswerCardDoWorkSmallQuestionModel[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getQueId() {
        return queId;
    }

    public void setQueId(int queId) {
        this.queId = queId;
    }

    public String getQueType() {
        return queType;
    }

    public void setQueType(String queType) {
        this.queType = queType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getRevisestatus() {
        return revisestatus;
    }

    public void setRevisestatus(int revisestatus) {
        this.revisestatus = revisestatus;
    }

    public boolean isRightflag() {
        return rightflag;
    }

    public void setRightflag(boolean rightflag) {
        this.rightflag = rightflag;
    }

    public boolean isIgnore() {
        return isIgnore;
    }

    public void setIgnore(boolean ignore) {
        isIgnore = ignore;
    }

    public boolean isRevirightflag() {
        return revirightflag;
    }

    public void setRevirightflag(boolean revirightflag) {
        this.revirightflag = revirightflag;
    }

    public boolean isOverEndTime() {
        return isOverEndTime;
    }

    public void setOverEndTime(boolean overEndTime) {
        isOverEndTime = overEndTime;
    }

    public boolean isNotAllRight() {
        return notAllRight;
    }

    public void setNotAllRight(boolean notAllRight) {
        this.notAllRight = notAllRight;
    }

    public boolean isReviseNotAllRight() {
        return reviseNotAllRight;
    }

    public void setReviseNotAllRight(boolean reviseNotAllRight) {
        this.reviseNotAllRight = reviseNotAllRight;
    }

    public boolean isReviseAnswerNotEmpty() {
        return isReviseAnswerNotEmpty;
    }

    public void setReviseAnswerNotEmpty(boolean reviseAnswerNotEmpty) {
        isReviseAnswerNotEmpty = reviseAnswerNotEmpty;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes queId, queType, sort, index and revisestatus, then the seven flags as bytes 1 or 0.
     * queType may be null, since Parcel.writeString accepts null and readString gives it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(queId);
        dest.writeString(queType);
        dest.writeInt(sort);
        dest.writeInt(index);
        dest.writeInt(revisestatus);
        dest.writeByte((byte) (rightflag ? 1 : 0));
        dest.writeByte((byte) (revirightflag ? 1 : 0));
        dest.writeByte((byte) (isIgnore ? 1 : 0));
        dest.writeByte((byte) (isOverEndTime ? 1 : 0));
        dest.writeByte((byte) (notAllRight ? 1 : 0));
        dest.writeByte((byte) (reviseNotAllRight ? 1 : 0));
        dest.writeByte((byte) (isReviseAnswerNotEmpty ? 1 : 0));
    }
}
