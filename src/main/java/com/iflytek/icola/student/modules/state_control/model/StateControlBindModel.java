/*
 * Carries a single code string across a Parcel. The Parcel constructor and writeToParcel read and
 * write only that string, so a round trip keeps exactly the code.
 */
package com.iflytek.icola.student.modules.state_control.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定网页通过 SucInterface.postMessageToParent 回传的结果（json），code 如 "ncet.bind.success"、"ncet.bind.return"
 */
public class StateControlBindModel implements Parcelable {
    private String code;

    public String getCode() {
        return code;
    }

    /**
     * The only constructor shown; it reads back the one string written by writeToParcel.
     */
    protected StateControlBindModel(Parcel in) {
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<StateControlBindModel> CREATOR = new Creator<StateControlBindModel>() {
        @Override
        public StateControlBindModel createFromParcel(Parcel in) {
            return new StateControlBindModel(in);
        }

        @Override
        public StateControlBindModel[] newArray(int size) {
            return new StateControlBindModel[size];
        }
    };
}
