/*
 * Holds a question position as an overall number, a top-level number and a sub number; it is
 * parcelable and prints as a label such as 2.3.
 */
package com.iflytek.icola.h5hw.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class H5HwQuesIndex implements Parcelable {
    public int main;//总题序号
    public int up;//大题序号
    public int sub;//小题序号

    public H5HwQuesIndex() {
        // The default is main 0, up 1, sub 0: the first top-level number, and sub 0 makes H5HwQues
        // treat it as neither top-level nor sub.
        this(0, 1, 0);
    }

    public H5HwQuesIndex(int main, int up, int sub) {
        this.main = main;
        this.up = up;
        this.sub = sub;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(main);
        dest.writeInt(up);
        dest.writeInt(sub);
    }

    private H5HwQuesIndex(Parcel in) {
        main = in.readInt();
        up = in.readInt();
        sub = in.readInt();
    }

    public static final Creator<H5HwQuesIndex> CREATOR = new Creator<H5HwQuesIndex>() {
        @Override
        public H5HwQuesIndex createFromParcel(Parcel in) {
            return new H5HwQuesIndex(in);
        }

        @Override
        public H5HwQuesIndex[] newArray(int size) {
            return new H5HwQuesIndex[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        // Only a positive sub is shown; for example, up 2 with sub 3 prints 2.3, while sub 0 or -1
        // prints 2.
        if (sub > 0) {
            return up + "." + sub;
        } else {
            return String.valueOf(up);
        }
    }

    /**
     * Sets sub to -1, which H5HwQues reads as a top-level question.
     */
    public void set(int main, int up) {
        set(main, up, -1);
    }

    public void set(int main, int up, int sub) {
        this.main = main;
        this.up = up;
        this.sub = sub;
    }

    public void set(H5HwQuesIndex idx) {
        main = idx.main;
        up = idx.up;
        sub = idx.sub;
    }
}
