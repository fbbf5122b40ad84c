/*
 * Holds the data for one homework card item: the submitter's identity, the text, audio, image and
 * video in the submission, the likes, the comments and their total, and the score-and-remark
 * entry. Every value is set once through the constructor and read back through getters, since the
 * class has no setters. The object passes between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR is the entry point the framework calls.
 */
package com.iflytek.icola.clock_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;

import java.util.List;

public class BaseClockHomeworkCardItemDataModel implements Parcelable {
    /**
     * recordId, workId, position and isReset are carried through the parcel unchanged; nothing in
     * this class derives or checks them.
     */
    private int recordId;
    private String workId;
    private int position;
    private boolean isReset;


    /**
     * 作业提交者头像
     */
    private String headPic;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户类型
     */
    private int userType;


    /**
     * 展示名
     */
    private String userName;
    /**
     * Stored as a long and parcelled with writeLong and readLong, so the full 64-bit value
     * round-trips.
     */
    private long createTime;

    /**
     * 作业文字
     */
    private String textContent;
    /**
     * 作业音频
     */
    private ClassCircleAudioItem classCircleAudioItem;


    /**
     * 图片统一对象数组
     */
    private List<ClassCircleImageItem> imageList;

    /**
     * 视频统一对象
     */
    private ClassCircleVideoItem classCircleVideoItem;
    /**
     * 点赞人员列表
     */
    private List<FavBean> favList;

    /**
     * 评论数量
     */
    private int commentTotalNum;

    /**
     * 评论集合
     */
    private List<CommentBean> commentList;

    /**
     * 打分批注实体
     */
    private JudgementModel judgementModel;


    public int getRecordId() {
        return recordId;
    }

    public String getWorkId() {
        return workId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isReset() {
        return isReset;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public ClassCircleAudioItem getClassCircleAudioItem() {
        return classCircleAudioItem;
    }

    public List<ClassCircleImageItem> getImageList() {
        return imageList;
    }

    public ClassCircleVideoItem getClassCircleVideoItem() {
        return classCircleVideoItem;
    }

    public List<FavBean> getFavList() {
        return favList;
    }

    public int getCommentTotalNum() {
        return commentTotalNum;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public JudgementModel getJudgementModel() {
        return judgementModel;
    }

    /**
     * Stores each argument as given. Lists and nested models are kept by reference, so later
     * changes to a passed-in list show through getImageList, getFavList and getCommentList.
     */
    public BaseClockHomeworkCardItemDataModel(int recordId, String workId, int position,
                                              boolean isReset, String headPic, String userId,
                                              int userType, String userName, long createTime,
                                              String textContent, ClassCircleAudioItem classCircleAudioItem,
                                              List<ClassCircleImageItem> imageList,
                                              ClassCircleVideoItem classCircleVideoItem,
                                              List<FavBean> favList, int commentTotalNum,
                                              List<CommentBean> commentList,
                                              JudgementModel judgementModel) {
        this.recordId = recordId;
        this.workId = workId;
        this.position = position;
        this.isReset = isReset;
        this.headPic = headPic;
        this.userId = userId;
        this.userType = userType;
        this.userName = userName;
        this.createTime = createTime;
        this.textContent = textContent;
        this.classCircleAudioItem = classCircleAudioItem;
        this.imageList = imageList;
        this.classCircleVideoItem = classCircleVideoItem;
        this.favList = favList;
        this.commentTotalNum = commentTotalNum;
        this.commentList = commentList;
        this.judgementModel = judgementModel;
    }

    @Override
    public int describeContents() {
        // Returns 0, so the parcelled contents are reported as having no special objects such as
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.recordId);
        dest.writeString(this.workId);
        dest.writeInt(this.position);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isReset ? (byte) 1 : (byte) 0);
        dest.writeString(this.headPic);
        dest.writeString(this.userId);
        dest.writeInt(this.userType);
        dest.writeString(this.userName);
        dest.writeLong(this.createTime);
        dest.writeString(this.textContent);
        // writeParcelable stores the concrete class name before the data, and a null audio, video
        // or judgement item is written as a null marker that reads back as null.
        dest.writeParcelable(this.classCircleAudioItem, flags);
        // writeTypedList writes the element count and then each element, without class names. A
        // null list is written as count -1 and comes back as null, while an empty list comes back
        // as a new empty ArrayList.
        dest.writeTypedList(this.imageList);
        dest.writeParcelable(this.classCircleVideoItem, flags);
        dest.writeTypedList(this.favList);
        dest.writeInt(this.commentTotalNum);
        dest.writeTypedList(this.commentList);
        dest.writeParcelable(this.judgementModel, flags);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel by reading exactly the sequence
     * written there, so both methods must change together.
     */
    protected BaseClockHomeworkCardItemDataModel(Parcel in) {
        this.recordId = in.readInt();
        this.workId = in.readString();
        this.position = in.readInt();
        this.isReset = in.readByte() != 0;
        this.headPic = in.readString();
        this.userId = in.readString();
        this.userType = in.readInt();
        this.userName = in.readString();
        this.createTime = in.readLong();
        this.textContent = in.readString();
        // Each nested type's class loader is passed so that readParcelable can resolve the class
        // name that writeParcelable stored.
        this.classCircleAudioItem = in.readParcelable(ClassCircleAudioItem.class.getClassLoader());
        // The element CREATOR tells createTypedArrayList how to rebuild each item, because
        // writeTypedList stored no class names.
        this.imageList = in.createTypedArrayList(ClassCircleImageItem.CREATOR);
        this.classCircleVideoItem = in.readParcelable(ClassCircleVideoItem.class.getClassLoader());
        this.favList = in.createTypedArrayList(FavBean.CREATOR);
        this.commentTotalNum = in.readInt();
        this.commentList = in.createTypedArrayList(CommentBean.CREATOR);
        this.judgementModel = in.readParcelable(JudgementModel.class.getClassLoader());
    }

    /**
     * The Android framework looks up this field by the name CREATOR to unparcel the type, and
     * newArray lets it allocate typed arrays.
     */
    public static final Creator<BaseClockHomeworkCardItemDataModel> CREATOR = new Creator<BaseClockHomeworkCardItemDataModel>() {
        @Override
        public BaseClockHomeworkCardItemDataModel createFromParcel(Parcel source) {
            return new BaseClockHomeworkCardItemDataModel(source);
        }

        @Override
        public BaseClockHomeworkCardItemDataModel[] newArray(int size) {
            return new BaseClockHomeworkCardItemDataModel[size];
        }
    };
}
