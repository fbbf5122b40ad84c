/*
 * Stores one rapid-calculation answer: the photo's local path and online url, the result JSON, the
 * correct and total counts, a log id and the JSON returned by recognition. The nested converter
 * lets greenDAO keep a whole list of these answers in one string column by turning it into Gson
 * JSON and back.
 */
package com.iflytek.icola.module_user_student.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

@SuppressWarnings("unused")
public class RapidCalcAnswer {

    private String logId;
    // 图片本地路径，用于缓存中显示
    private String picPath;
    // 图片在线路径， 用于服务端图片识别结果显示
    private String url;

    private String jsonStr;
    private int correctCount;
    private int totalCount;
    // 识别环节返回的JSON
    private String oriJson;



    /**
     * Sets every field except url, which is set later through setUrl.
     */
    public RapidCalcAnswer(String picPath,String jsonStr,int correctCount,int totalCount,String logId,String oriJson){
        this.picPath = picPath;
        this.jsonStr = jsonStr;
        this.correctCount = correctCount;
        this.totalCount = totalCount;
        this.logId = logId;
        this.oriJson = oriJson;
    }

    public RapidCalcAnswer(){ }

    public String getPicPath() {
        return picPath;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getLogId() {
        return logId;
    }

    public String getOriJson() {
        return oriJson;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final class RapidCalcAnswerConverter implements PropertyConverter<List<RapidCalcAnswer>, String> {

        @Override
        public List<RapidCalcAnswer> convertToEntityProperty(String databaseValue) {
            // A null or empty column yields null rather than an empty list.
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // RapidCalcAnswer objects instead of generic maps.
            return new Gson().fromJson(databaseValue, new TypeToken<List<RapidCalcAnswer>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<RapidCalcAnswer> entityProperty) {
            // A null list becomes a null column, matching the read side; an empty list is written
            // as "[]" and reads back as an empty list.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
