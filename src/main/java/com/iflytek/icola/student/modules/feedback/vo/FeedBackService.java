/*
 * Retrofit declaration of four form-encoded POST endpoints. Each method sends its map entries as
 * form fields and wraps the reply in Result, so HTTP and network failures reach subscribers as
 * values instead of Observable errors.
 */
package com.iflytek.icola.student.modules.feedback.vo;

import com.iflytek.icola.student.modules.feedback.vo.response.FeedbackReSponse;
import com.iflytek.icola.student.modules.feedback.vo.response.GetQueBookInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedBackService {

    /**
     * getFeedback and getNewFeedback have the same shape and differ only in path.
     */
    @FormUrlEncoded
    @POST("feedback/saveFeedback")
    Observable<Result<FeedbackReSponse>> getFeedback(@FieldMap Map<String, String> request);

    @FormUrlEncoded
    @POST("feedback/saveFeedback2")
    Observable<Result<FeedbackReSponse>> getNewFeedback(@FieldMap Map<String, String> request);

    @FormUrlEncoded
    @POST("homeWork/getQueBookInfo")
    Observable<Result<GetQueBookInfoResponse>> getQueBookInfo(@FieldMap Map<String, String> request);

    @FormUrlEncoded
    @POST("feedback/saveRes")
    Observable<Result<FeedbackReSponse>> getResourceFeedback(@FieldMap Map<String, String> request);
}
