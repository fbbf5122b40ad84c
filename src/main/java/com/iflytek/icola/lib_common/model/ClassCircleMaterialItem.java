/*
 * Parcelable record of a material item's name, int pattern, long size, url, resource id and share
 * task id. Instances come from the six-argument constructor or from CREATOR, which reads a Parcel
 * back in the order writeToParcel wrote it. There are no setters, so each value stays as
 * constructed.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassCircleMaterialItem implements Parcelable {
    private String name;
    private int pattern;
    private long size;
    private String url;
    private String resourceId;
    private String sharetaskId;

    /**
     * Four of the six parameters are Strings, so passing url, resourceId and sharetaskId in a
     * different order compiles but stores them in the wrong fields.
     */
    public ClassCircleMaterialItem(String name, int pattern, long size, String url, String resourceId,
                                   String sharetaskId) {
        this.name = name;
        this.pattern = pattern;
        this.size = size;
        this.url = url;
        this.resourceId = resourceId;
        this.sharetaskId = sharetaskId;
    }

    public String getName() {
        return name;
    }

    public int getPattern() {
        return pattern;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getSharetaskId() {
        return sharetaskId;
    }

    /**
     * Reads string, int, long, then three strings; size must pair readLong with the writeLong
     * below, since mixing in readInt would shift every later field.
     */
    protected ClassCircleMaterialItem(Parcel in) {
        this.name = in.readString();
        this.pattern = in.readInt();
        this.size = in.readLong();
        this.url = in.readString();
        this.resourceId = in.readString();
        this.sharetaskId = in.readString();
    }

    public static final Creator<ClassCircleMaterialItem> CREATOR = new Creator<ClassCircleMaterialItem>() {
        @Override
        public ClassCircleMaterialItem createFromParcel(Parcel source) {
            return new ClassCircleMaterialItem(source);
        }

        @Override
        public ClassCircleMaterialItem[] newArray(int size) {
            return new ClassCircleMaterialItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the Parcel constructor's order: name, pattern, size, url, resourceId,
        // sharetaskId.
        dest.writeString(this.name);
        dest.writeInt(this.pattern);
        dest.writeLong(this.size);
        dest.writeString(this.url);
        dest.writeString(this.resourceId);
        dest.writeString(this.sharetaskId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
