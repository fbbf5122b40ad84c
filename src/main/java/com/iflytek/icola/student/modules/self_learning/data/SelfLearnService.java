/*
 * Retrofit definition of four form-encoded POST endpoints, with paths relative to the Retrofit
 * base URL, each taking a flat string map sent as form fields. Replies come as AppNetResult with a
 * typed payload inside Retrofit's Result, which carries HTTP and network failures as values
 * instead of stream errors.
 */
package com.iflytek.icola.student.modules.self_learning.data;

import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.student.modules.self_learning.data.bean.SelfLearn;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SelfLearnService {
    /**
     * 智学: 获得智学做题题目接口
     */
    @FormUrlEncoded
    @POST("selfStudy/getSelfStudyQueByCondition")
    Observable<Result<AppNetResult<List<String>>>> getSelfLearnQues(@FieldMap Map<String, String> params);

    /**
     * 智学: 保存做错的题目接口
     */
    @FormUrlEncoded
    @POST("wrongBook/saveWrongQues")
    Observable<Result<AppNetResult<Object>>> saveWrongQues(@FieldMap Map<String, String> params);

    /**
     * 智学: 智学做题提交接口
     */
    @FormUrlEncoded
    @POST("selfStudy/submitWork")
    Observable<Result<AppNetResult<Integer>>> submitSelfLearnWork(@FieldMap Map<String, String> params);

    /**
     * 智学: 获取智学基本配置
     */
    @FormUrlEncoded
    @POST("selfStudy/getBasicCondition")
    Observable<Result<AppNetResult<SelfLearn>>> getSelfLearn(@FieldMap Map<String, String> params);
}
