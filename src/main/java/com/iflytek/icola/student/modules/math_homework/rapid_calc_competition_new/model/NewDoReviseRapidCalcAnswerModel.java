/*
 * Holds one revised answer under the JSON keys id, rescode, answer and isRight: a numeric id, a
 * resource code, plain string answers and a correctness flag. It can pass through an Android
 * Parcel. Unlike NewDoRapidCalcAnswerModel, the answers are bare strings, so they are written with
 * writeStringList and read back with createStringArrayList instead of through a nested CREATOR.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewDoReviseRapidCalcAnswerModel implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("rescode")
    private String mResCode;

    @SerializedName("answer")
    private List<String> mAnswers;

    @SerializedName("isRight")
    private boolean isRight;

    public NewDoReviseRapidCalcAnswerModel(int id, String resCode, List<String> answers,
                                           boolean isRight) {
        this.mId = id;
        this.mResCode = resCode;
        this.mAnswers = answers;
        this.isRight = isRight;
    }

    /**
     * Order must mirror writeToParcel: int, string, string list, byte. A null answer list is
     * written as a null marker and read back as null.
     */
    protected NewDoReviseRapidCalcAnswerModel(Parcel in) {
        mId = in.readInt();
        mResCode = in.readString();
        mAnswers = in.createStringArrayList();
        isRight = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mResCode);
        dest.writeStringList(mAnswers);
        dest.writeByte((byte) (isRight ? 1 : 0));
    }

    public static final Creator<NewDoReviseRapidCalcAnswerModel> CREATOR =
            new Creator<NewDoReviseRapidCalcAnswerModel>() {
                @Override
                public NewDoReviseRapidCalcAnswerModel createFromParcel(Parcel in) {
                    return new NewDoReviseRapidCalcAnswerModel(in);
                }

                @Override
                public NewDoReviseRapidCalcAnswerModel[] newArray(int size) {
                    return new NewDoReviseRapidCalcAnswerModel[size];
                }
            };

    public int getId() {
        return mId;
    }

    public String getResCode() {
        return mResCode;
    }

    /**
     * The resource code is the only field with a setter; id, answers and the flag are fixed once
     * constructed.
     */
    public void setResCode(String resCode) {
        mResCode = resCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
