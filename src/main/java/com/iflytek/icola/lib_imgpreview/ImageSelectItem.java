/*
 * Image item that adds a selection flag and a numeric id and carries both through a Parcel, so the
 * selection survives being passed between Android components.
 */
package com.iflytek.icola.lib_imgpreview;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageSelectItem extends ImageItem{

    protected ImageSelectItem(Parcel in) {
        super(in);
        // The field initializers below run right after super(in), before these reads, so the read
        // values overwrite the defaults; the reads must follow the order writeToParcel uses.
        this.mIsSelected = in.readInt();
        this.id = in.readLong();
    }
    private int mIsSelected = 0;
    /**
     * -1 means no id has been set.
     */
    private long id = -1;
    public ImageSelectItem(String imageThumb, String imageOri) {
        super(imageThumb, imageOri);
    }
    public static final Parcelable.Creator<ImageSelectItem> CREATOR = new Parcelable.Creator<ImageSelectItem>() {
        @Override
        public ImageSelectItem createFromParcel(Parcel source) {
            return new ImageSelectItem(source);
        }

        @Override
        public ImageSelectItem[] newArray(int size) {
            return new ImageSelectItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getImageThumb());
        dest.writeString(getImageOri());
        // Written after the two image strings and read back in the same order by the Parcel
        // constructor.
        dest.writeInt(this.mIsSelected);
        dest.writeLong(this.id);
    }

    public boolean isSelected() {
        // The flag is stored as an int, 1 for selected and 0 otherwise.
        return this.mIsSelected == 1;
    }

    public void setIsSelected(boolean selected) {
        if(selected) {
            this.mIsSelected = 1;
        } else {
            this.mIsSelected = 0;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
