/*
 * Caches the correction result of one rapid-calculation photo: the regions returned by correction,
 * the correct and total counts, the image url, a correction state and a trace id. The nested
 * converter lets greenDAO keep the whole object in one string column as GsonUtils JSON. Only data
 * is set by the constructor; the other fields are filled by setters afterwards.
 */
package com.iflytek.icola.module_user_student.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageCorrectingModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * <p>
 *  口算纠正结果模型，用于缓存
 * </p>
 */
@SuppressWarnings("unused")
public class RapidCalcNewAnswer {

    private int correctCount;
    private int totalCount;

    private String url;

    private ImageCorrectingModel.CorrectState state;
    private String traceId;

    public List<MathRapidCorrectingResponse.Region> getData() {
        return data;
    }

    public void setData(List<MathRapidCorrectingResponse.Region> data) {
        this.data = data;
    }

    private List<MathRapidCorrectingResponse.Region> data;

    /**
     * There is no no-argument constructor here; code building an instance must pass the data list.
     */
    public RapidCalcNewAnswer(List<MathRapidCorrectingResponse.Region> data){
        this.data = data;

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


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public ImageCorrectingModel.CorrectState getState() {
        return state;
    }

    public void setState(ImageCorrectingModel.CorrectState state) {
        this.state = state;
    }

    public static final class RapidCalcNewAnswerConverter implements PropertyConverter<RapidCalcNewAnswer, String> {

        @Override
        public RapidCalcNewAnswer convertToEntityProperty(String databaseValue) {
            // A null or empty column reads back as null, not as an object with empty fields.
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            // The TypeToken gives GsonUtils the target type, and the result is cast to this class.
            return (RapidCalcNewAnswer) GsonUtils.fromJson(databaseValue, new TypeToken<RapidCalcNewAnswer>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(RapidCalcNewAnswer entityProperty) {
            // A null object becomes a null column, so null survives the round trip as null.
            return entityProperty == null ? null : GsonUtils.toJson(entityProperty);
        }
    }
}
