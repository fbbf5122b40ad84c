/*
 * Describes one question to present: a numeric id, a confirmed flag and the question id string.
 * The fragment sends a list of these to the page as JSON under the keys id, isConfirm and
 * questionId. It also passes the list between components as parcels.
 */
package com.iflytek.icola.student.modules.self_learning.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//该类用来用来保存基本的题目信息
public class SelfLearningDoWorkQuesModel implements Parcelable {

    @SerializedName("id")
    private int mId;
    @SerializedName("isConfirm")
    private boolean isConfirm;
    @SerializedName("questionId")
    private String mQuesId;


    public SelfLearningDoWorkQuesModel(int id, boolean isConfirm, String quesId) {
        mId = id;
        this.isConfirm = isConfirm;
        mQuesId = quesId;
    }

    /**
     * Reads id, flag byte and question id in the same order writeToParcel writes them; any
     * non-zero byte reads back as true.
     */
    protected SelfLearningDoWorkQuesModel(Parcel in) {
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

    public static final Creator<SelfLearningDoWorkQuesModel> CREATOR = new Creator<SelfLearningDoWorkQuesModel>() {
        @Override
        public SelfLearningDoWorkQuesModel createFromParcel(Parcel in) {
            return new SelfLearningDoWorkQuesModel(in);
        }

        @Override
        public SelfLearningDoWorkQuesModel[] newArray(int size) {
            return new SelfLearningDoWorkQuesModel[size];
        }
    };

    public String getQuesId() {
        return mQuesId;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }
}
