/*
 * Holds an H5 homework answer value and its correctness, passed between Android components as a
 * Parcelable and turned into a submit JSON object.
 */
package com.iflytek.icola.h5hw.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class H5HwAnswer implements Parcelable {
    public String value;
    public boolean isRight;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isRight is written before value, the reverse of Answer's order; the private Parcel
        // constructor reads them in this same order.
        dest.writeInt(isRight ? 1 : 0);
        dest.writeValue(value);
    }

    public static final Creator<H5HwAnswer> CREATOR = new Creator<H5HwAnswer>() {
        @Override
        public H5HwAnswer createFromParcel(Parcel in) {
            return new H5HwAnswer(in);
        }

        @Override
        public H5HwAnswer[] newArray(int size) {
            return new H5HwAnswer[size];
        }
    };

    public H5HwAnswer() {
        value = "";
        isRight = false;
    }

    private H5HwAnswer(Parcel in) {
        isRight = in.readInt() == 1;
        value = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Unlike Answer.toSubmitJSON, this does not send isRight; it sends only an empty type and the
     * value.
     */
    public JSONObject toSubmitJSON() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("type", "");
        jb.put("value", value);
        return jb;
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
