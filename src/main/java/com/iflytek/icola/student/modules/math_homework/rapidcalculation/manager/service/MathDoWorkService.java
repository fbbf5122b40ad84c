/*
 * Retrofit contract for the math homework calls. Each method posts form-encoded fields from a
 * string map to a path relative to the Retrofit base URL and emits a Result wrapping the parsed
 * body. MathDoWorkServiceManager builds the proxy that implements it.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.service;

import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathSubmitResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MathDoWorkService {

    /**
     * FormUrlEncoded is required for FieldMap; each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("stuHomework/submitWork")
    Observable<Result<MathSubmitResponse>> submitHomeWork(@FieldMap Map<String, String> params);

    /**
     * This path is under configure, while the other two are under stuHomework.
     */
    @FormUrlEncoded
    @POST("configure/getAITestResult")
    Observable<Result<MathRapidCorrectingResponse>> getAiResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stuHomework/doWork")
    Observable<Result<MathDoWorkResponse>> getWorkInfo(@FieldMap Map<String, String> params);

}
