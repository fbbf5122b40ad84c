/*
 * Carries a question's numeric id, its question id string and a confirm flag, under the JSON keys
 * id, isConfirm and questionId. It writes them to a Parcel in the order int, byte, string. After
 * construction only the confirm flag can change, through setConfirm.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewDoRapidCalcQuesModel implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("isConfirm")
    private boolean isConfirm;

    @SerializedName("questionId")
    private String mQuesId;


    public NewDoRapidCalcQuesModel(int mId, boolean isConfirm, String mQuesId) {
        this.mId = mId;
        this.isConfirm = isConfirm;
        this.mQuesId = mQuesId;
    }

    /**
     * Reads in the order writeToParcel writes: int, then one byte for the flag (nonzero means
     * true), then the string. Adding a field means adding it at the same position in both methods.
     */
    protected NewDoRapidCalcQuesModel(Parcel in) {
        mId = in.readInt();
        isConfirm = in.readByte() != 0;
        mQuesId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeByte((byte) (isConfirm ? 1 : 0));
        dest.writeString(mQuesId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewDoRapidCalcQuesModel> CREATOR = new Creator<NewDoRapidCalcQuesModel>() {
        @Override
        public NewDoRapidCalcQuesModel createFromParcel(Parcel in) {
            return new NewDoRapidCalcQuesModel(in);
        }

        @Override
        public NewDoRapidCalcQuesModel[] newArray(int size) {
            return new NewDoRapidCalcQuesModel[size];
        }
    };

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }
}
