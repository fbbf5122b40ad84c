/*
 * Parcelable holder of a time value and a url with value equality. Within this class the fields
 * are filled only by the Parcel constructor; the public no-arg constructor leaves time at 0 and
 * url null, and there are no setters. CREATOR rebuilds instances from a Parcel written by
 * writeToParcel.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 音频对象
 */
public class AudioBean implements Parcelable {
    /**
     * 时长
     */
    private int time;
    private String url;

    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AudioBean audioBean = (AudioBean) o;
        // Objects.equals lets two beans whose urls are both null compare equal, and hashCode
        // hashes the same two fields so equal beans hash alike.
        return time == audioBean.time && Objects.equals(url, audioBean.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(time, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int then string; the Parcel constructor must read them in this same order, or
        // each field would be read from the wrong slot.
        dest.writeInt(this.time);
        dest.writeString(this.url);
    }

    public AudioBean() {
    }

    protected AudioBean(Parcel in) {
        this.time = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<AudioBean> CREATOR = new Parcelable.Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
