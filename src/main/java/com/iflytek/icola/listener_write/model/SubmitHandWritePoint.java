/*
 * Parcelable holder of three float fields and one long field, so a point can travel in an Intent
 * or a Bundle.
 */
package com.iflytek.icola.listener_write.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitHandWritePoint implements Parcelable {

    public float x;
    public float y;
    public float w;
    public long t;

    public SubmitHandWritePoint() {

    }

    /**
     * Reads in the same order that writeToParcel writes: x, y, w, then t. Changing the order on
     * one side without the other mixes up the values.
     */
    public SubmitHandWritePoint(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        w = in.readFloat();
        t = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(w);
        dest.writeLong(t);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<SubmitHandWritePoint> CREATOR = new Creator<SubmitHandWritePoint>() {
        @Override
        public SubmitHandWritePoint createFromParcel(Parcel in) {
            return new SubmitHandWritePoint(in);
        }

        @Override
        public SubmitHandWritePoint[] newArray(int size) {
            return new SubmitHandWritePoint[size];
        }
    };
}
