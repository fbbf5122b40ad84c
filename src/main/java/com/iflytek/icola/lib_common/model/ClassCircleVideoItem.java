/*
 * Parcelable record of a video's width, height, cover, url and transcode status. transcodeStatus
 * is the only field with a setter, so it can change after construction while the others stay as
 * built. CREATOR rebuilds instances from the Parcel layout that writeToParcel produces.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassCircleVideoItem implements Parcelable {
    private int width;
    private int height;
    private String cover;
    private String url;
    /**
     * Stays 0 when the four-argument constructor is used, until setTranscodeStatus changes it.
     */
    private int transcodeStatus;

    /**
     * Leaves transcodeStatus at its int default of 0.
     */
    public ClassCircleVideoItem(int width, int height, String cover, String url) {
        this.width = width;
        this.height = height;
        this.cover = cover;
        this.url = url;
    }

    public ClassCircleVideoItem(int width, int height, String cover, String url, int transcodeStatus) {
        this.width = width;
        this.height = height;
        this.cover = cover;
        this.url = url;
        this.transcodeStatus = transcodeStatus;
    }

    public int getTranscodeStatus() {
        return transcodeStatus;
    }

    /**
     * Only this field is mutable; a change shows up in the next writeToParcel, not in copies
     * already parceled.
     */
    public void setTranscodeStatus(int transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes width, height, cover, url, transcodeStatus. The Parcel constructor below must read exactly these
     * fields in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.cover);
        dest.writeString(this.url);
        dest.writeInt(this.transcodeStatus);
    }

    protected ClassCircleVideoItem(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.cover = in.readString();
        this.url = in.readString();
        this.transcodeStatus = in.readInt();
    }

    public static final Creator<ClassCircleVideoItem> CREATOR = new Creator<ClassCircleVideoItem>() {
        @Override
        public ClassCircleVideoItem createFromParcel(Parcel source) {
            return new ClassCircleVideoItem(source);
        }

        @Override
        public ClassCircleVideoItem[] newArray(int size) {
            return new ClassCircleVideoItem[size];
        }
    };
}
