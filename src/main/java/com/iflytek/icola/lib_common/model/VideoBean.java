/*
 * Parcelable video record of width w, height h, coverUrl, url and time with value equality. Within
 * this class the fields are filled only by the Parcel constructor; the public no-arg constructor
 * leaves the ints at 0 and the strings null. CREATOR rebuilds instances from the layout
 * writeToParcel produces.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 视频对象
 */
public class VideoBean implements Parcelable {
    private int w;
    private int h;
    private String coverUrl;
    private String url;
    private int time;

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoBean videoBean = (VideoBean) o;
        // Equal only when all five fields match; Objects.equals treats two null coverUrls or two
        // null urls as equal.
        return w == videoBean.w && h == videoBean.h && time == videoBean.time && Objects.equals(coverUrl, videoBean.coverUrl) && Objects.equals(url, videoBean.url);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal videos hash alike.
        return Objects.hash(w, h, coverUrl, url, time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order w, h, coverUrl, url, time must match the Parcel constructor's reads exactly, since
        // time read from the wrong slot would still parse as an int.
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeString(this.coverUrl);
        dest.writeString(this.url);
        dest.writeInt(this.time);
    }

    public VideoBean() {
    }

    protected VideoBean(Parcel in) {
        this.w = in.readInt();
        this.h = in.readInt();
        this.coverUrl = in.readString();
        this.url = in.readString();
        this.time = in.readInt();
    }

    public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
