/*
 * Retrofit contract for the report screens: two form-encoded POSTs that take the same field map
 * and return the homework detail and the class statistics header.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.service;

import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcReportHeadResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RapidCalcService {

    /**
     * Each entry of params becomes a form field, and the parsed body arrives inside a Result.
     */
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<RapidCalcDetailResponse>> getStuHomeWorkDetail(@FieldMap Map<String, String> params);

    /**
     *
     * 获取报告头部内容
     */
    @FormUrlEncoded
    @POST("stuHomework/getStuClassStat")
    Observable<Result<RapidCalcReportHeadResponse>> getHomeworkReportHead(@FieldMap Map<String, String> params);
}
