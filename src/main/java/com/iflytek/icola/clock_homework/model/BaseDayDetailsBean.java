/*
 * Records one day's check-in state as a date string, a hit count and a hit status, parcelled in
 * that order. The date is fixed once the object is built, while the count and status can be
 * changed through setters.
 */
package com.iflytek.icola.clock_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseDayDetailsBean implements Parcelable {
    private String dateStr;
    private int hitCount;
    private int hitStatus;

    public String getDateStr() {
        return dateStr;
    }
    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getHitStatus() {
        return hitStatus;
    }

    public void setHitStatus(int hitStatus) {
        this.hitStatus = hitStatus;
    }

    /**
     * Leaves dateStr null and both numbers 0, so hasHitted returns false until a status is set.
     */
    public BaseDayDetailsBean() {

    }

    public BaseDayDetailsBean(String dateStr, int hitCount, int hitStatus){
        this.dateStr = dateStr;
        this.hitCount = hitCount;
        this.hitStatus = hitStatus;
    }

    /**
     * Any non-zero status counts as hit and only 0 means not hit; for example, hitStatus 1 or -1
     * both give true.
     */
    public boolean hasHitted() {
        return hitStatus != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateStr);
        dest.writeInt(this.hitCount);
        dest.writeInt(this.hitStatus);
    }

    /**
     * Reads the date, the count and the status in the order writeToParcel wrote them; changing
     * either method alone misaligns the fields.
     */
    protected BaseDayDetailsBean(Parcel in) {
        this.dateStr = in.readString();
        this.hitCount = in.readInt();
        this.hitStatus = in.readInt();
    }

    public static final Parcelable.Creator<BaseDayDetailsBean> CREATOR = new Parcelable.Creator<BaseDayDetailsBean>() {
        @Override
        public BaseDayDetailsBean createFromParcel(Parcel source) {
            return new BaseDayDetailsBean(source);
        }

        @Override
        public BaseDayDetailsBean[] newArray(int size) {
            return new BaseDayDetailsBean[size];
        }
    };
}
