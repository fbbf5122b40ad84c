/*
 * Retrofit declaration of the five rapid-calculation endpoints: fetching questions for a first
 * attempt or a revision, submitting either kind of answer, and fetching the report. Every call is
 * a form-encoded POST whose fields come from the given map, with the path resolved against the
 * Retrofit base URL.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new;

import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcReportDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewSubmitDoRapidCalcHomeworkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each map entry is sent as one form field. The two question endpoints share one response type, as
 * do the two submit endpoints, so callers parse them alike.
 */
public interface NewRapidCalcCompetitionService {

    /**
     * 获取速算做题题目
     */
    @FormUrlEncoded
    @POST("newSusuan/stu/doWork")
    Observable<Result<NewGetRapidCalcDoWorkResponse>> getDoWorkData(@FieldMap Map<String, String> params);

    /**
     * 获取订证做题题目
     */
    @FormUrlEncoded
    @POST("newSusuan/doReviseWork")
    Observable<Result<NewGetRapidCalcDoWorkResponse>> getReviseDoWorkData(@FieldMap Map<String, String> params);

    /**
     * 提交速算做题
     */
    @FormUrlEncoded
    @POST("newSusuan/submitWork")
    Observable<Result<NewSubmitDoRapidCalcHomeworkResponse>> submitDoWorkData(@FieldMap Map<String, String> params);

    /**
     * 提交订正做题数据
     */
    @FormUrlEncoded
    @POST("newSusuan/submitReviseWorkNewSuSuan")
    Observable<Result<NewSubmitDoRapidCalcHomeworkResponse>> submitReviseDoWorkData(@FieldMap Map<String, String> params);

    /**
     * 获取做题报告
     */
    @FormUrlEncoded
    @POST("newSusuan/stu/getWorkDetail")
    Observable<Result<NewGetRapidCalcReportDetailResponse>> getReportDetail(@FieldMap Map<String, String> params);

}
