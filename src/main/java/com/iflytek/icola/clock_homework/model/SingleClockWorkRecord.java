/*
 * Models one check-in record through a no-argument constructor and a setter for every field. It
 * carries the submitter's name, avatar, user id and type, the hit time, the record body, the score
 * remark, the comment count, and the lists of comments and likes. Equality covers every field,
 * comparing lists through CollectionUtil.isListEqualIgnoreEmpty and hashing them after
 * CollectionUtil.emptyToNull, so equals and hashCode handle lists in matching ways. The nested
 * RecordBean holds the text with audio, picture and video lists and follows the same pattern. Both
 * classes parcel their fields in declaration order and read them back in that order.
 */
package com.iflytek.icola.clock_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_common.model.AudioBean;
import com.iflytek.icola.lib_common.model.PictureBean;
import com.iflytek.icola.lib_common.model.VideoBean;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;
import java.util.Objects;

public class SingleClockWorkRecord implements Parcelable{
    /**
     * commentCount is stored separately from commentList, and nothing in this class keeps the two
     * in step.
     */
    private int commentCount;
    private String displayName;
    private String headPic;
    private long hitTime;
    /**
     * The record body is parcelled with writeParcelable, so a null body round-trips as null.
     */
    private RecordBean record;
    private int recordId;
    /**
     * Compared through JudgementModel.equals, so every remark field, including the
     * playback-address flag, affects record equality.
     */
    private JudgementModel scoreComment;
    private String userId;
    private int userType;
    private List<CommentBean> commentList;
    private List<FavBean> favList;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public long getHitTime() {
        return hitTime;
    }

    public void setHitTime(long hitTime) {
        this.hitTime = hitTime;
    }

    public RecordBean getRecord() {
        return record;
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public JudgementModel getScoreComment() {
        return scoreComment;
    }

    public void setScoreComment(JudgementModel scoreComment) {
        this.scoreComment = scoreComment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public List<FavBean> getFavList() {
        return favList;
    }

    public void setFavList(List<FavBean> favList) {
        this.favList = favList;
    }



    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SingleClockWorkRecord that = (SingleClockWorkRecord) obj;
        // Scalar fields are compared with ==, and nullable objects go through Objects.equals,
        // which calls RecordBean.equals and JudgementModel.equals. The comment and like lists go
        // through isListEqualIgnoreEmpty, not List.equals.
        return commentCount == that.commentCount &&
                hitTime == that.hitTime &&
                recordId == that.recordId &&
                userType == that.userType &&
                Objects.equals(displayName, that.displayName) &&
                Objects.equals(headPic, that.headPic) &&
                Objects.equals(record, that.record) &&
                Objects.equals(scoreComment, that.scoreComment) &&
                Objects.equals(userId, that.userId) &&
                CollectionUtil.isListEqualIgnoreEmpty(commentList, that.commentList) &&
                CollectionUtil.isListEqualIgnoreEmpty(favList, that.favList);
    }

    @Override
    public int hashCode() {
        // Lists pass through emptyToNull before hashing because equals compares them with
        // isListEqualIgnoreEmpty. The two treatments must stay matched so that records equal under
        // equals share a hash code, and any field added to equals must be added here too.
        return Objects.hash(commentCount, displayName, headPic, hitTime, record, recordId, scoreComment, userId, userType, CollectionUtil.emptyToNull(commentList), CollectionUtil.emptyToNull(favList));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentCount);
        dest.writeString(this.displayName);
        dest.writeString(this.headPic);
        dest.writeLong(this.hitTime);
        dest.writeParcelable(this.record, flags);
        dest.writeInt(this.recordId);
        dest.writeParcelable(this.scoreComment, flags);
        dest.writeString(this.userId);
        dest.writeInt(this.userType);
        dest.writeTypedList(this.commentList);
        dest.writeTypedList(this.favList);
    }

    /**
     * Leaves every reference null and every number 0 until the setters fill the object in.
     */
    public SingleClockWorkRecord() {
    }

    /**
     * Nested objects are read with their own class loaders, and the lists with the element
     * CREATORs, mirroring writeParcelable and writeTypedList above.
     */
    protected SingleClockWorkRecord(Parcel in) {
        this.commentCount = in.readInt();
        this.displayName = in.readString();
        this.headPic = in.readString();
        this.hitTime = in.readLong();
        this.record = in.readParcelable(RecordBean.class.getClassLoader());
        this.recordId = in.readInt();
        this.scoreComment = in.readParcelable(JudgementModel.class.getClassLoader());
        this.userId = in.readString();
        this.userType = in.readInt();
        this.commentList = in.createTypedArrayList(CommentBean.CREATOR);
        this.favList = in.createTypedArrayList(FavBean.CREATOR);
    }

    public static final Creator<SingleClockWorkRecord> CREATOR = new Creator<SingleClockWorkRecord>() {
        @Override
        public SingleClockWorkRecord createFromParcel(Parcel source) {
            return new SingleClockWorkRecord(source);
        }

        @Override
        public SingleClockWorkRecord[] newArray(int size) {
            return new SingleClockWorkRecord[size];
        }
    };

    /**
     * Body of a record: text content plus audio, picture and video lists. It is compared and
     * hashed with the same list helpers the outer class uses.
     */
    public static class RecordBean implements Parcelable{
        private String content;
        private List<AudioBean> audio;
        private List<PictureBean> picture;
        private List<VideoBean> video;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<AudioBean> getAudio() {
            return audio;
        }

        public void setAudio(List<AudioBean> audio) {
            this.audio = audio;
        }

        public List<PictureBean> getPicture() {
            return picture;
        }

        public void setPicture(List<PictureBean> picture) {
            this.picture = picture;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            RecordBean that = (RecordBean) obj;
            // content compares null-safely, and each media list goes through
            // isListEqualIgnoreEmpty, the helper the outer equals uses for comments and likes.
            return Objects.equals(content, that.content) &&
                    CollectionUtil.isListEqualIgnoreEmpty(audio, that.audio) &&
                    CollectionUtil.isListEqualIgnoreEmpty(picture, that.picture) &&
                    CollectionUtil.isListEqualIgnoreEmpty(video, that.video);
        }

        @Override
        public int hashCode() {
            // Mirrors equals by mapping each list through emptyToNull before hashing, so the hash
            // agrees with the list comparison.
            return Objects.hash(content, CollectionUtil.emptyToNull(audio), CollectionUtil.emptyToNull(picture), CollectionUtil.emptyToNull(video));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeTypedList(this.audio);
            dest.writeTypedList(this.picture);
            dest.writeTypedList(this.video);
        }

        public RecordBean() {
        }

        /**
         * Reads content and then the audio, picture and video lists; a list written as null comes
         * back null, and an empty list comes back as a new empty ArrayList.
         */
        protected RecordBean(Parcel in) {
            this.content = in.readString();
            this.audio = in.createTypedArrayList(AudioBean.CREATOR);
            this.picture = in.createTypedArrayList(PictureBean.CREATOR);
            this.video = in.createTypedArrayList(VideoBean.CREATOR);
        }

        /**
         * The framework uses this CREATOR to rebuild the nested body, including when the outer
         * readParcelable resolves RecordBean by class name.
         */
        public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
            @Override
            public RecordBean createFromParcel(Parcel source) {
                return new RecordBean(source);
            }

            @Override
            public RecordBean[] newArray(int size) {
                return new RecordBean[size];
            }
        };
    }
}
