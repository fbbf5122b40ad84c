/*
 * Holds one answered question (numeric id, question id, a list of answer entries and two flags)
 * and maps it both to Gson JSON keys and to an Android Parcel. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them: int, string, typed list, then one byte per
 * boolean. The nested AnswerBean follows the same pattern for its value string and correctness
 * flag. Its list is written with writeTypedList and rebuilt through AnswerBean.CREATOR, so both
 * classes must keep their read and write orders in step.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewDoRapidCalcAnswerModel implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("queId")
    private String mQuestionId;

    @SerializedName("answer")
    private List<AnswerBean> mAnswers;

    @SerializedName("isRight")
    private boolean isRight;

    @SerializedName("isConfirm")
    private boolean isConfirm;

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
     * Reads must mirror writeToParcel one for one; swapping any two would shift every later field.
     * A null answer list written by writeTypedList comes back as null from createTypedArrayList,
     * not as an empty list.
     */
    protected NewDoRapidCalcAnswerModel(Parcel in) {
        mId = in.readInt();
        mQuestionId = in.readString();
        mAnswers = in.createTypedArrayList(AnswerBean.CREATOR);
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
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

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<NewDoRapidCalcAnswerModel> CREATOR = new Creator<NewDoRapidCalcAnswerModel>() {
        @Override
        public NewDoRapidCalcAnswerModel createFromParcel(Parcel in) {
            return new NewDoRapidCalcAnswerModel(in);
        }

        @Override
        public NewDoRapidCalcAnswerModel[] newArray(int size) {
            return new NewDoRapidCalcAnswerModel[size];
        }
    };

    public static class AnswerBean implements Parcelable {

        @SerializedName("value")
        private String mValue;

        @SerializedName("isRight")
        private boolean isRight;

        /**
         * Reads the value first and the flag second, matching writeToParcel below.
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

        public String getValue() {
            return mValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets the outer class rebuild its answer list through createTypedArrayList.
         */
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
    }
}
