/*
 * Carries one homework picture's path, its recognition JSON strings, correct and total counts and
 * logId between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the six fields in the same order and with the same types. CREATOR is what the framework
 * uses to rebuild instances.
 */
package com.iflytek.icola.module_math.modules.auto_assess.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MathPicModel implements Parcelable {

    /**
     * 作业图片
     */
    private String picPath;
    /**
     * 每个字迹的坐标和当前字体
     */
    private String jsonStr;
    /**
     * 对题数
     */
    private int correctCount;
    /**
     * 题目总数
     */
    private int totalCount;
    /**
     * 识别服务返回的logId
     */
    private String logId;
    /**
     * 云端返回json
     */
    private String oriJson;


    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getOriJson() {
        return oriJson;
    }

    public void setOriJson(String oriJson) {
        this.oriJson = oriJson;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picPath);
        dest.writeString(this.jsonStr);
        dest.writeInt(this.correctCount);
        dest.writeInt(this.totalCount);
        dest.writeString(this.logId);
        dest.writeString(this.oriJson);
    }

    public MathPicModel() {
    }

    /**
     * Only CREATOR, subclasses and same-package code can build an instance from a Parcel.
     */
    protected MathPicModel(Parcel in) {
        this.picPath = in.readString();
        this.jsonStr = in.readString();
        this.correctCount = in.readInt();
        this.totalCount = in.readInt();
        this.logId = in.readString();
        this.oriJson = in.readString();
    }

    public static final Creator<MathPicModel> CREATOR = new Creator<MathPicModel>() {
        @Override
        public MathPicModel createFromParcel(Parcel source) {
            return new MathPicModel(source);
        }

        @Override
        public MathPicModel[] newArray(int size) {
            return new MathPicModel[size];
        }
    };
}
