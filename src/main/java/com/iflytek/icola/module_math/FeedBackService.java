/*
 * A Retrofit interface for two feedback POST endpoints, returned as RxJava Observables wrapped in
 * Result so that HTTP and network failures arrive as values instead of through onError.
 */
package com.iflytek.icola.module_math;

import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackErrorResponse;
import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackWrongResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * feedbackWrong sends form-encoded fields taken from a map. feedBackError sends a prebuilt
 * RequestBody unchanged.
 */
public interface FeedBackService {
    /**
     * 反馈错题
     */
    @FormUrlEncoded
    @POST("stuHomework/feedbackWrong")
    Observable<Result<FeedBackWrongResponse>> feedbackWrong(@FieldMap Map<String, String> params);

    /**
     * 反馈判定错误
     */
    @POST("Institute/feedBackError")
    Observable<Result<FeedBackErrorResponse>> feedBackError(@Body RequestBody body);
}
