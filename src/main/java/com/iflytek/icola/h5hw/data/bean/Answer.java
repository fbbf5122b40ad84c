/*
 * Holds a student's answer to one question and its correctness, passed between Android components
 * as a Parcelable and turned into a submit JSON object.
 */
package com.iflytek.icola.h5hw.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Answer implements Parcelable {
    public String queId;
    public String stuAnswer;
    public boolean isRight;

    /**
     * Fields start as empty strings and false rather than null, so parceling and toSubmitJSON
     * always have defined values.
     */
    public Answer() {
        queId = "";
        stuAnswer = "";
        isRight = false;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    private Answer(Parcel in) {
        queId = (String) in.readValue(String.class.getClassLoader());
        stuAnswer = (String) in.readValue(String.class.getClassLoader());
        isRight = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(queId);
        dest.writeValue(stuAnswer);
        dest.writeInt(isRight ? 1 : 0);
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject toSubmitJSON() throws JSONException {
        JSONObject jb = new JSONObject();
        // type is always sent as an empty string, and queId is not included in the submit object.
        jb.put("type", "");
        jb.put("value", stuAnswer);
        jb.put("isRight", isRight);
        return jb;
    }
}
