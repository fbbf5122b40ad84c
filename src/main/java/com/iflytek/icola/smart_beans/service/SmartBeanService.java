/*
 * Retrofit interface with two form-encoded POST endpoints, one for students and one for teachers.
 * Both return the same record response wrapped in a Result, so an unsuccessful response reaches
 * the subscriber as a value rather than as a stream error.
 */
package com.iflytek.icola.smart_beans.service;

import com.iflytek.icola.smart_beans.response.SmartBeanAccessRecordResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmartBeanService {
    /**
     * 智能豆使用记录
     */
    @FormUrlEncoded
    @POST("stuHomework/getStuBeans")
    Observable<Result<SmartBeanAccessRecordResponse>> smartStuBeanAccessRecord(@FieldMap Map<String, String> map);
    /**
     * 智能豆使用记录
     */
    @FormUrlEncoded
    @POST("TeaHomeWork/getStuBeans")
    Observable<Result<SmartBeanAccessRecordResponse>> smartTeaBeanAccessRecord(@FieldMap Map<String, String> map);

}
