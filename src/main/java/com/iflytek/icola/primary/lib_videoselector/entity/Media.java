package com.iflytek.icola.primary.lib_videoselector.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio or video file found on the device: its path and name, when it was added (seconds),
 * its MediaStore type (2 audio, 3 video), size in bytes, id, parent folder and duration in
 * milliseconds (timeLength, the same length as an int, is what the previews take).
 */
public class Media implements Parcelable {
    public String path;
    public String name;
    public long time;
    public int mediaType;
    public long size;
    public int id;
    public String parent;
    public long duration;
    public int timeLength;

    public Media(String path, String name, long time, int mediaType, long size, int id, String parent, long duration) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.parent = parent;
        this.duration = duration;
        this.timeLength = (int) duration;
    }

    protected Media(Parcel in) {
        path = in.readString();
        name = in.readString();
        time = in.readLong();
        mediaType = in.readInt();
        size = in.readLong();
        id = in.readInt();
        parent = in.readString();
        duration = in.readLong();
        timeLength = in.readInt();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeInt(id);
        dest.writeString(parent);
        dest.writeLong(duration);
        dest.writeInt(timeLength);
    }
}
