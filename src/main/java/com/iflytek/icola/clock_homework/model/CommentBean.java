/*
 * Describes one comment with nine fields: its id, type, audio length, author id, content and
 * display name, plus a parent id, parent user id and parent display name. Equality and hashing
 * cover all nine fields, so two comments are equal only when every value matches. The object is
 * parcelled field by field in declaration order and read back in that same order.
 */
package com.iflytek.icola.clock_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CommentBean implements Parcelable {
    private int commentId;
    private int type;
    private int audioLength;
    private String userId;
    private String content;
    private int parentId;
    private String parentUserId;
    private String parentDisplayName;
    private String displayName;

    /**
     * Takes all nine fields in declaration order and stores them unchanged.
     */
    public CommentBean(int commentId, int type, int audioLength, String userId, String content, int parentId, String parentUserId, String parentDisplayName, String displayName) {
        this.commentId = commentId;
        this.type = type;
        this.audioLength = audioLength;
        this.userId = userId;
        this.content = content;
        this.parentId = parentId;
        this.parentUserId = parentUserId;
        this.parentDisplayName = parentDisplayName;
        this.displayName = displayName;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getType() {
        return type;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public String getParentDisplayName() {
        return parentDisplayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * displayName is the only field with a setter. Because it takes part in equals and hashCode,
     * changing it on an instance already held in a HashSet or used as a HashMap key leaves the
     * entry under its old hash.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Using getClass() instead of instanceof means an instance of a subclass is never equal to
        // a plain CommentBean, even when the fields match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommentBean that = (CommentBean) obj;
        // The int fields compare with ==, and the strings go through Objects.equals, so two nulls
        // count as equal and a null never throws.
        return commentId == that.commentId &&
                type == that.type &&
                audioLength == that.audioLength &&
                parentId == that.parentId &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(content, that.content) &&
                Objects.equals(parentUserId, that.parentUserId) &&
                Objects.equals(parentDisplayName, that.parentDisplayName) &&
                Objects.equals(displayName, that.displayName);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal comments always get equal
        // hash codes.
        return Objects.hash(commentId, type, audioLength, userId, content, parentId, parentUserId, parentDisplayName, displayName);
    }

    /**
     * Leaves every int 0 and every string null.
     */
    public CommentBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentId);
        dest.writeInt(this.type);
        dest.writeInt(this.audioLength);
        dest.writeString(this.userId);
        dest.writeString(this.content);
        dest.writeInt(this.parentId);
        dest.writeString(this.parentUserId);
        dest.writeString(this.parentDisplayName);
        dest.writeString(this.displayName);
    }

    protected CommentBean(Parcel in) {
        this.commentId = in.readInt();
        this.type = in.readInt();
        this.audioLength = in.readInt();
        this.userId = in.readString();
        this.content = in.readString();
        this.parentId = in.readInt();
        this.parentUserId = in.readString();
        this.parentDisplayName = in.readString();
        this.displayName = in.readString();
    }

    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
