/*
 * Parcelable record of an image's width, height, thumbnail string and url, filled once through the
 * constructor or rebuilt by CREATOR from a Parcel written by writeToParcel. There are no setters,
 * and unlike PictureBean it defines no equals or hashCode, so two items with the same values still
 * compare by identity.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassCircleImageItem implements Parcelable {
    private int width;
    private int height;
    private String thumbnail;
    private String url;

    /**
     * Both leading parameters are ints and both trailing ones are Strings, so swapping width with
     * height or thumbnail with url still compiles.
     */
    public ClassCircleImageItem(int width, int height, String thumbnail, String url) {
        this.width = width;
        this.height = height;
        this.thumbnail = thumbnail;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is width, height, thumbnail, url, matching the Parcel constructor's reads one for
        // one.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.thumbnail);
        dest.writeString(this.url);
    }

    protected ClassCircleImageItem(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.thumbnail = in.readString();
        this.url = in.readString();
    }

    public static final Creator<ClassCircleImageItem> CREATOR = new Creator<ClassCircleImageItem>() {
        @Override
        public ClassCircleImageItem createFromParcel(Parcel source) {
            return new ClassCircleImageItem(source);
        }

        @Override
        public ClassCircleImageItem[] newArray(int size) {
            return new ClassCircleImageItem[size];
        }
    };
}
