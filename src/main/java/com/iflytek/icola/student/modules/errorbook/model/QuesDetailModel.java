/*
 * Carries one wrong-question entry. Gson fills the fields from JSON, and the key masterFlag lands
 * in masteredStatus. The object can then be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, so a new field has to
 * be added at the same position in both.
 */
package com.iflytek.icola.student.modules.errorbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuesDetailModel implements Parcelable{
    private String queId;//题目ID
    @SerializedName("masterFlag")
    private int masteredStatus;//是否掌握
    private int workType;//题目来源类型
    private String catlogCode;//教材版本编号
    private String difficult;//题目难度
    private String queType;//题目类型

    /**
     * Reads the fields in exactly the order writeToParcel writes them: String, int, int, String,
     * String, String. Any mismatch would shift values into the wrong fields.
     */
    protected QuesDetailModel(Parcel in) {
        queId = in.readString();
        masteredStatus = in.readInt();
        workType = in.readInt();
        catlogCode = in.readString();
        difficult = in.readString();
        queType = in.readString();
    }



    public static final Creator<QuesDetailModel> CREATOR = new Creator<QuesDetailModel>() {
        @Override
        public QuesDetailModel createFromParcel(Parcel in) {
            return new QuesDetailModel(in);
        }

        @Override
        public QuesDetailModel[] newArray(int size) {
            return new QuesDetailModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queId);
        dest.writeInt(masteredStatus);
        dest.writeInt(workType);
        dest.writeString(catlogCode);
        dest.writeString(difficult);
        dest.writeString(queType);
    }

    public String getQueId() {
        return queId;
    }

    public int getMasteredStatus() {
        return masteredStatus;
    }

    public int getWorkType() {
        return workType;
    }

    public String getCatlogCode() {
        return catlogCode;
    }

    public String getDifficult() {
        return difficult;
    }

    public String getQueType() {
        return queType;
    }

}
