/*
 * Holds one like entry as a user id and a display name. Equality is by value on both fields, and
 * it is parcelled by writing and reading the two strings in the same order.
 */
package com.iflytek.icola.clock_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class FavBean implements Parcelable {
    private String userId;
    private String displayName;

    public FavBean(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FavBean favBean = (FavBean) obj;
        // Both fields are compared null-safely, so two entries with the same user id but different
        // display names are not equal.
        return Objects.equals(userId, favBean.userId) &&
                Objects.equals(displayName, favBean.displayName);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal entries hash alike.
        return Objects.hash(userId, displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.displayName);
    }

    /**
     * Reads userId and then displayName, the order writeToParcel used.
     */
    protected FavBean(Parcel in) {
        this.userId = in.readString();
        this.displayName = in.readString();
    }

    public static final Creator<FavBean> CREATOR = new Creator<FavBean>() {
        @Override
        public FavBean createFromParcel(Parcel source) {
            return new FavBean(source);
        }

        @Override
        public FavBean[] newArray(int size) {
            return new FavBean[size];
        }
    };
}
