/*
 * Holds the fields every class-circle card shares: ids, author, post time, text, list position and
 * a reset flag. It moves them through Android Parcels. writeToParcel and the Parcel constructor
 * handle the same eight fields in the same order. Subclasses call both first and then append their
 * own fields, so any change here shifts the parcel layout of every subclass. CREATOR rebuilds only
 * this base type.
 */
package com.iflytek.icola.class_circle.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseClassCircleDataModel implements Parcelable {

    protected String circleId;
    protected int position;
    protected boolean isReset;
    protected String headPic;
    protected String userId;
    protected String userName;
    protected long createTime;
    protected String textContent;

    public BaseClassCircleDataModel(String circleId, int position, boolean isReset, String headPic, String userId, String userName, long createTime, String textContent) {
        this.circleId = circleId;
        this.position = position;
        this.isReset = isReset;
        this.headPic = headPic;
        this.userId = userId;
        this.userName = userName;
        this.createTime = createTime;
        this.textContent = textContent;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.circleId);
        dest.writeInt(this.position);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isReset ? (byte) 1 : (byte) 0);
        dest.writeString(this.headPic);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeLong(this.createTime);
        dest.writeString(this.textContent);
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them. If the order differs,
     * values land in the wrong fields, or reads fail once a string and an int are swapped.
     */
    protected BaseClassCircleDataModel(Parcel in) {
        this.circleId = in.readString();
        this.position = in.readInt();
        this.isReset = in.readByte() != 0;
        this.headPic = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.createTime = in.readLong();
        this.textContent = in.readString();
    }

    /**
     * Used when unparcelling this exact class. Each subclass declares its own CREATOR so that it
     * is not rebuilt as the base type without its extra fields.
     */
    public static final Parcelable.Creator<BaseClassCircleDataModel> CREATOR = new Parcelable.Creator<BaseClassCircleDataModel>() {
        @Override
        public BaseClassCircleDataModel createFromParcel(Parcel source) {
            return new BaseClassCircleDataModel(source);
        }

        @Override
        public BaseClassCircleDataModel[] newArray(int size) {
            return new BaseClassCircleDataModel[size];
        }
    };
}
