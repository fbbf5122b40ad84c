/*
 * Holds a thumbnail and an original image reference as two strings and writes them to a Parcel, so
 * lists of items can travel in Intent extras. The Parcel constructor must read the strings in the
 * order writeToParcel writes them: the thumbnail first, then the original.
 */
package com.iflytek.icola.lib_imgpreview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image to preview: its thumbnail and its original (a URL or a file path).
 */
public class ImageItem implements Parcelable {
    private String imageThumb;
    private String imageOri;

    public ImageItem(String imageThumb, String imageOri) {
        this.imageThumb = imageThumb;
        this.imageOri = imageOri;
    }

    protected ImageItem(Parcel in) {
        imageThumb = in.readString();
        imageOri = in.readString();
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getImageOri() {
        return imageOri;
    }

    /**
     * Only the original has a setter; the thumbnail stays as it was constructed.
     */
    public void setImageOri(String imageOri) {
        this.imageOri = imageOri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageThumb);
        dest.writeString(imageOri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild items when reading them from a Parcel or Bundle.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
