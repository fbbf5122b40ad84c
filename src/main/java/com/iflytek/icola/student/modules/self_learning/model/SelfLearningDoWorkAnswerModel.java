/*
 * Holds one saved answer from the practice page: a numeric id, a question id, the list of
 * submitted answer values and two flags. Gson maps it to and from the page's JSON through the
 * SerializedName keys. Parcelable lets it travel inside Android bundles and intents. The nested
 * AnswerBean carries one answer value with its own right flag.
 */
package com.iflytek.icola.student.modules.self_learning.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 保存用户每道题的作答信息
 */
public class SelfLearningDoWorkAnswerModel implements Parcelable {
    @SerializedName("id")
    private int mId;


    @SerializedName("questionId")
    private String mQuestionId;
    /**
     * The JSON key answer holds the whole list; it stays null when the key is absent, and the
     * fragment replaces it wholesale through setAnswers.
     */
    @SerializedName("answer")
    private List<AnswerBean> mAnswers;

    @SerializedName("isRight")
    private boolean isRight;//此时是否做对  期初是false

    @SerializedName("isConfirm")
    private boolean isConfirm;//此时该题是否已经选择答案  期初是false

    public int getId() {
        return mId;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setAnswers(List<AnswerBean> answers) {
        mAnswers = answers;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public boolean isRight() {
        return isRight;
    }

    public List<AnswerBean> getAnswers() {
        return mAnswers;
    }


    /**
     * The key stuAnswer fills the value; the bean has no public constructor, so instances come
     * from Gson or from a parcel.
     */
    public static class AnswerBean implements Parcelable {
        @SerializedName("stuAnswer")
        private String mValue;
        @SerializedName("isRight")
        private boolean isRight;

        /**
         * Reads in the order writeToParcel writes: the string first, then the flag byte; a boolean
         * travels as one byte, 1 or 0, and any non-zero byte reads back as true.
         */
        protected AnswerBean(Parcel in) {
            mValue = in.readString();
            isRight = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mValue);
            dest.writeByte((byte) (isRight ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
            @Override
            public AnswerBean createFromParcel(Parcel in) {
                return new AnswerBean(in);
            }

            @Override
            public AnswerBean[] newArray(int size) {
                return new AnswerBean[size];
            }
        };

        public String getValue() {
            return mValue;
        }

        public boolean isRight() {
            return isRight;
        }
    }



    /**
     * The read order mirrors writeToParcel exactly: id, question id, typed answer list, isRight,
     * isConfirm; swapping two reads would shift every later field.
     */
    protected SelfLearningDoWorkAnswerModel(Parcel in) {
        mId = in.readInt();
        mQuestionId = in.readString();
        // Pairs with writeTypedList below and rebuilds each item through AnswerBean.CREATOR.
        mAnswers = in.createTypedArrayList(AnswerBean.CREATOR);
        isRight = in.readByte() != 0;
        isConfirm = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mQuestionId);
        dest.writeTypedList(mAnswers);
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeByte((byte) (isConfirm ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelfLearningDoWorkAnswerModel> CREATOR = new Creator<SelfLearningDoWorkAnswerModel>() {
        @Override
        public SelfLearningDoWorkAnswerModel createFromParcel(Parcel in) {
            return new SelfLearningDoWorkAnswerModel(in);
        }

        @Override
        public SelfLearningDoWorkAnswerModel[] newArray(int size) {
            return new SelfLearningDoWorkAnswerModel[size];
        }
    };
}
