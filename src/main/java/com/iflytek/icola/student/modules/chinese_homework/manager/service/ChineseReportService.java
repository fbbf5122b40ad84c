/*
 * Retrofit declarations of two form-encoded POSTs taking the same kind of field map:
 * stuHomework/getStuClassStat, parsed as the report head, and stuHomework/getWorkDetail, parsed as
 * the report detail.
 */
package com.iflytek.icola.student.modules.chinese_homework.manager.service;

import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportHeadResponse;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChineseReportService {

    @FormUrlEncoded
    @POST("stuHomework/getStuClassStat")
    Observable<Result<ChineseReportHeadResponse>> getChineseReportHead(@FieldMap Map<String, String> params);

    /**
     * Each reply arrives wrapped in Result, so HTTP and network failures reach the subscriber as
     * data, not as stream errors.
     */
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<ChineseReportResponse>> getChineseReport(@FieldMap Map<String, String> params);
}
