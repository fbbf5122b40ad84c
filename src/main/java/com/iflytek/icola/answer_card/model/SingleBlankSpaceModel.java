/*
 * Describes one blank of a fill-blank question: its position number, the reference answer text,
 * the user's answer, and whether the blank may be deleted or edited. It is Parcelable. getAnswers
 * turns the reference text into a list of accepted answers, one per line.
 */
package com.iflytek.icola.answer_card.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个填空项
 */
public class SingleBlankSpaceModel implements Parcelable {
    public static final int BLANK_CONTENT_MAX_COUNT = 1000;
    public static final int MAX_ANSWER_COUNT =5;

    private int mBlankNum;//填空序号 1.2.3序号
    private String mAnswerStr;//解析答案
    private String mMyAnswer;//我的答案
    private boolean isDelete;//是否可以删除
    private boolean isCanEdit;//是否可以编辑答案

    public SingleBlankSpaceModel() {
    }

    public SingleBlankSpaceModel(int blankNum, String answerStr, boolean isDelete, boolean isCanEdit) {
        mBlankNum = blankNum;
        mAnswerStr = answerStr;
        this.isDelete = isDelete;
        this.isCanEdit = isCanEdit;
    }

    public SingleBlankSpaceModel(int blankNum, String answerStr, String mMyAnswer, boolean isDelete, boolean isCanEdit) {
        mBlankNum = blankNum;
        mAnswerStr = answerStr;
        this.mMyAnswer = mMyAnswer;
        this.isDelete = isDelete;
        this.isCanEdit = isCanEdit;
    }

    /**
     * Fields are read in the order writeToParcel writes them, and the two flags take one byte
     * each.
     */
    protected SingleBlankSpaceModel(Parcel in) {
        mBlankNum = in.readInt();
        mAnswerStr = in.readString();
        mMyAnswer = in.readString();
        isDelete = in.readByte() != 0;
        isCanEdit = in.readByte() != 0;
    }

    public static final Creator<SingleBlankSpaceModel> CREATOR = new Creator<SingleBlankSpaceModel>() {
        @Override
        public SingleBlankSpaceModel createFromParcel(Parcel in) {
            return new SingleBlankSpaceModel(in);
        }

        @Override
        public SingleBlankSpaceModel[] newArray(int size) {
            return new SingleBlankSpaceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBlankNum);
        dest.writeString(mAnswerStr);
        dest.writeString(mMyAnswer);
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeByte((byte) (isCanEdit ? 1 : 0));
    }

    public int getBlankNum() {
        return mBlankNum;
    }

    public void setBlankNum(int blankNum) {
        mBlankNum = blankNum;
    }

    /**
     * 获取答案列表
     */
    public List<String> getAnswers() {
        // Splits the reference text on line breaks, trims each piece and drops pieces left empty:
        // " a \n\n b " gives ["a", "b"]. A null or empty text gives an empty list.
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(mAnswerStr)) {
            return list;
        }
        if (mAnswerStr.contains("\n")) {
            String[] answers = mAnswerStr.split("\n");
            for (int i = 0; i < answers.length; i++) {
                String answer = answers[i].trim();
                answers[i] = answer;
                if (TextUtils.isEmpty(answers[i])) {
                    continue;
                }
                list.add(answers[i]);
            }
        } else {
            // With no line break, the whole text is trimmed and the trimmed value is stored back
            // into the field, so getAnswerStr afterwards returns it without surrounding spaces.
            // The multi-line branch leaves the field unchanged.
            mAnswerStr = mAnswerStr.trim();
            list.add(mAnswerStr);
        }
        return list;
    }


    public String getMyAnswer() {
        return mMyAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        mMyAnswer = myAnswer;
    }

    public String getAnswerStr() {
        return mAnswerStr;
    }

    public void setAnswerStr(String answerStr) {
        mAnswerStr = answerStr;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }
}
