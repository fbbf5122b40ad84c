/*
 * Describes one comment on a class-circle post, including the id, user id and name of the comment
 * it replies to. It supports Parcel transport and value equality. There are no setters, so values
 * come from the full constructor, the empty constructor or a Parcel. writeToParcel and the Parcel
 * constructor share one field order. equals and hashCode both use all nine fields, so equal
 * comments always hash alike.
 */
package com.iflytek.icola.class_circle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CommentBean implements Parcelable {

    private int id;
    private int type;
    private int audiolength;
    private String userid;
    private String content;
    private int parentid;
    private String parentuserid;
    private String parentusername;
    private String username;

    /**
     * Takes every field in the same order as the parcel layout.
     */
    public CommentBean(int id, int type, int audiolength, String userid, String content, int parentid, String parentuserid, String parentusername, String username) {
        this.id = id;
        this.type = type;
        this.audiolength = audiolength;
        this.userid = userid;
        this.content = content;
        this.parentid = parentid;
        this.parentuserid = parentuserid;
        this.parentusername = parentusername;
        this.username = username;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getAudiolength() {
        return audiolength;
    }

    public String getUserid() {
        return userid;
    }

    public String getContent() {
        return content;
    }

    public int getParentid() {
        return parentid;
    }

    public String getParentuserid() {
        return parentuserid;
    }

    public String getParentusername() {
        return parentusername;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.audiolength);
        dest.writeString(this.userid);
        dest.writeString(this.content);
        dest.writeInt(this.parentid);
        dest.writeString(this.parentuserid);
        dest.writeString(this.parentusername);
        dest.writeString(this.username);
    }

    /**
     * Leaves every int at 0 and every string null, and nothing here fills them in later.
     */
    public CommentBean() {
    }

    /**
     * Reads the nine fields in the same order writeToParcel wrote them; the ints and strings must
     * stay in step.
     */
    protected CommentBean(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.audiolength = in.readInt();
        this.userid = in.readString();
        this.content = in.readString();
        this.parentid = in.readInt();
        this.parentuserid = in.readString();
        this.parentusername = in.readString();
        this.username = in.readString();
    }

    public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means an instance of a subclass never
        // equals a plain CommentBean.
        if (o == null || getClass() != o.getClass()) return false;
        CommentBean that = (CommentBean) o;
        // The ints compare with ==, and the strings with Objects.equals, so two null values count
        // as equal and a null never throws.
        return id == that.id &&
                type == that.type &&
                audiolength == that.audiolength &&
                parentid == that.parentid &&
                Objects.equals(userid, that.userid) &&
                Objects.equals(content, that.content) &&
                Objects.equals(parentuserid, that.parentuserid) &&
                Objects.equals(parentusername, that.parentusername) &&
                Objects.equals(username, that.username);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so two equal beans always return the
        // same hash code. For example, two beans that differ only in content normally land in
        // different buckets.
        return Objects.hash(id, type, audiolength, userid, content, parentid, parentuserid, parentusername, username);
    }
}
