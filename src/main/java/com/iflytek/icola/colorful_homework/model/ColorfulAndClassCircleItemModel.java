/*
 * Parcelable bundle holding what is needed to show one student's work item: the homework id, the
 * list position, the current user and role flags, the work detail, and the source type used when
 * adding a comment. The constructor builds it, and workType is assigned directly afterwards. It is
 * then written to and rebuilt from a Parcel field by field in one fixed order.
 */
package com.iflytek.icola.colorful_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;

public class ColorfulAndClassCircleItemModel implements Parcelable {
    /**
     * Creator that Android's Parcel machinery uses to rebuild instances through the protected
     * Parcel constructor and to allocate typed arrays.
     */
    public static final Creator<ColorfulAndClassCircleItemModel> CREATOR = new Creator<ColorfulAndClassCircleItemModel>() {
        @Override
        public ColorfulAndClassCircleItemModel createFromParcel(Parcel source) {
            return new ColorfulAndClassCircleItemModel(source);
        }

        @Override
        public ColorfulAndClassCircleItemModel[] newArray(int size) {
            return new ColorfulAndClassCircleItemModel[size];
        }
    };
    private String mWorkId;
    private int mCurPosition;
    private String mCurUserId;
    private boolean isTeacher;
    private boolean isCanJudgeStudent;
    private boolean isReset;
    private BatchViewStuWorkResponse.DataBean mDetailBean;

    /**
     * This field is public and is not set by the constructor, so callers assign it after
     * construction. It is still carried through the Parcel as the last int.
     */
    public int workType;

    public ColorfulAndClassCircleItemModel(String workId, int curPosition, String curUserId,
                                           boolean isTeacher, boolean isCanJudgeStudent,
                                           boolean isReset, BatchViewStuWorkResponse.DataBean detailBean,
                                           @CommonAppConst.AddNewCommentType.Type int sourceType) {

        this.mWorkId = workId;
        this.mCurPosition = curPosition;
        this.mCurUserId = curUserId;
        this.isTeacher = isTeacher;
        this.isCanJudgeStudent = isCanJudgeStudent;
        this.isReset = isReset;
        this.mDetailBean = detailBean;
        this.mSourceType = sourceType;
    }

    /*
     *addNewcomment使用TYPE
     */
    @CommonAppConst.AddNewCommentType.Type
    private int mSourceType;

    /**
     * Fields are read in exactly the order writeToParcel writes them, and each boolean comes back
     * from a single byte where any nonzero value means true. Any field that is added or reordered
     * must be changed in both methods.
     */
    protected ColorfulAndClassCircleItemModel(Parcel in) {
        mWorkId = in.readString();
        mCurPosition = in.readInt();
        mCurUserId = in.readString();
        isTeacher = in.readByte() != 0;
        isCanJudgeStudent = in.readByte() != 0;
        isReset = in.readByte() != 0;
        // The detail bean's own class loader is passed in so that its Parcelable creator can be
        // found.
        mDetailBean = in.readParcelable(BatchViewStuWorkResponse.DataBean.class.getClassLoader());
        mSourceType = in.readInt();
        workType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mWorkId);
        dest.writeInt(mCurPosition);
        dest.writeString(mCurUserId);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isTeacher ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCanJudgeStudent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReset ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mDetailBean, flags);
        dest.writeInt(this.mSourceType);
        dest.writeInt(this.workType);
    }

    /**
     * Never returns null, because a missing id becomes an empty string.
     */
    public String getWorkId() {
        return mWorkId == null ? "" : mWorkId;
    }

    public int getCurPosition() {
        return mCurPosition;
    }

    public String getCurUserId() {
        return mCurUserId;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public boolean isCanJudgeStudent() {
        return isCanJudgeStudent;
    }

    public boolean isReset() {
        return isReset;
    }

    public BatchViewStuWorkResponse.DataBean getDetailBean() {
        return mDetailBean;
    }

    public int getSourceType() {
        return mSourceType;
    }
}
