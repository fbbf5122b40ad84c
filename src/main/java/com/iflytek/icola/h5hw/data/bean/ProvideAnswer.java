/*
 * Holds one question's id and its list of Answer entries, and can cross a Parcel, which writes the
 * id first and then the answers. toSubmitJSON turns the answers into an array for submission.
 * toSingleQuesMultiOptJSON wraps them in one object whose isRight is true only when every answer
 * is right.
 */
package com.iflytek.icola.h5hw.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvideAnswer implements Parcelable {
    public static final Creator<ProvideAnswer> CREATOR = new Creator<ProvideAnswer>() {
        @Override
        public ProvideAnswer createFromParcel(Parcel in) {
            return new ProvideAnswer(in);
        }

        @Override
        public ProvideAnswer[] newArray(int size) {
            return new ProvideAnswer[size];
        }
    };
    /**
     * id:问题的id编号
     */
    public String id = "";
    /**
     * answer:问题答案集合
     */
    public List<Answer> answer = new ArrayList<>();

    /**
     * Reads in the order writeToParcel writes: the id via readValue, then the typed answer list.
     */
    private ProvideAnswer(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        answer = new ArrayList<>();
        in.readTypedList(answer, Answer.CREATOR);
    }

    public ProvideAnswer() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also accepts a null id, which readValue returns as null.
        dest.writeValue(id);
        dest.writeTypedList(answer);
    }

    // 提交作业用数据格式
    public JSONArray toSubmitJSON() throws JSONException {
        // Puts one element per Answer in list order; an empty list gives an empty array.
        JSONArray jArr = new JSONArray();
        for (Answer opt : answer) {
            JSONObject jObj = opt.toSubmitJSON();
            jArr.put(jObj);
        }
        return jArr;
    }

    // 单题多选项的提交数据，所有选项都正确时才为正确
    public JSONObject toSingleQuesMultiOptJSON(boolean withId, String queType) throws JSONException {
        // Example: two answers with the second wrong give isRight false, while an empty answer
        // list leaves it true.
        JSONObject jobject = new JSONObject();
        JSONArray jArr = new JSONArray();
        boolean isRight = true;
        for (Answer opt : answer) {
            JSONObject jObj = opt.toSubmitJSON();
            jArr.put(jObj);
            if (isRight && !opt.isRight) {
                isRight = false;
            }
        }
        // The id is included only when withId is set; queType, isRight and answer are always
        // written.
        if (withId) {
            jobject.put("id", id);
        }
        jobject.put("queType", queType);
        jobject.put("isRight", isRight);
        jobject.put("answer", jArr);
        return jobject;
    }
}
