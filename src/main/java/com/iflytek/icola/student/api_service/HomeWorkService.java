/*
 * Retrofit interface for two homework calls: setting a mastery level and reading feedback status.
 * Each posts its map as form-encoded fields and emits a Result wrapper, so failed responses reach
 * the subscriber as values.
 */
package com.iflytek.icola.student.api_service;

import com.iflytek.icola.student.modules.class_circle.material.model.response.FeedbackStatusResponse;
import com.iflytek.icola.student.modules.class_circle.material.model.response.SetMasterLevelResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeWorkService {

    /**
     * 设置掌握度
     */
    @FormUrlEncoded
    @POST("homeWork/setMasterLevel")
    Observable<Result<SetMasterLevelResponse>> setMasterLevel(@FieldMap Map<String, String> map);

    /**
     * 获取反馈状态
     */
    @FormUrlEncoded
    @POST("homeWork/feedbackStatus")
    Observable<Result<FeedbackStatusResponse>> feedbackStatus(@FieldMap Map<String, String> map);

}
