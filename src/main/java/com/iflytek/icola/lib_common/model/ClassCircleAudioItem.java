/*
 * Parcelable pair of an int time length and a url, set once through the public constructor or
 * rebuilt from a Parcel by CREATOR. No setters exist, so values change only by building a new
 * instance.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassCircleAudioItem implements Parcelable {
    private int timeLength;
    private String url;

    public ClassCircleAudioItem(int timeLength, String url) {
        this.timeLength = timeLength;
        this.url = url;
    }

    public int getTimeLength() {
        return timeLength;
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
        // timeLength then url; the Parcel constructor reads them in this same order, and
        // reordering either side would misread every field after the change.
        dest.writeInt(this.timeLength);
        dest.writeString(this.url);
    }

    protected ClassCircleAudioItem(Parcel in) {
        this.timeLength = in.readInt();
        this.url = in.readString();
    }

    public static final Creator<ClassCircleAudioItem> CREATOR = new Creator<ClassCircleAudioItem>() {
        @Override
        public ClassCircleAudioItem createFromParcel(Parcel source) {
            return new ClassCircleAudioItem(source);
        }

        @Override
        public ClassCircleAudioItem[] newArray(int size) {
            return new ClassCircleAudioItem[size];
        }
    };
}
