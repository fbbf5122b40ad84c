/*
 * Parcelable picture record of width w, height h, url and thumbUrl with value equality. Within
 * this class the fields are filled only by the Parcel constructor; the public no-arg constructor
 * leaves w and h at 0 and both strings null. CREATOR rebuilds an instance from what writeToParcel
 * wrote.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 图片对象
 */
public class PictureBean implements Parcelable {
    private int w;
    private int h;
    private String url;
    private String thumbUrl;

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PictureBean that = (PictureBean) o;
        // Equal only when all four fields match; Objects.equals treats two null urls or two null
        // thumbUrls as equal.
        return w == that.w && h == that.h && Objects.equals(url, that.url) && Objects.equals(thumbUrl, that.thumbUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals compares, so equal pictures produce equal hash
        // codes.
        return Objects.hash(w, h, url, thumbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order w, h, url, thumbUrl must match the Parcel constructor's reads.
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeString(this.url);
        dest.writeString(this.thumbUrl);
    }

    public PictureBean() {
    }

    protected PictureBean(Parcel in) {
        this.w = in.readInt();
        this.h = in.readInt();
        this.url = in.readString();
        this.thumbUrl = in.readString();
    }

    public static final Parcelable.Creator<PictureBean> CREATOR = new Parcelable.Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel source) {
            return new PictureBean(source);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
