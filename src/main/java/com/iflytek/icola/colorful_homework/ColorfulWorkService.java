/*
 * Declares the Retrofit endpoints for homework comments (list, send, delete) and for the AI lesson
 * download URL. Each call is a form-encoded POST whose fields come from the caller's map. Each
 * reply is wrapped in a Result, so HTTP and network failures arrive as values instead of stream
 * errors.
 */
package com.iflytek.icola.colorful_homework;

import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.DeleteCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.GetCommentListResponse;
import com.iflytek.icola.learn_material.model.response.RecordLessonUrlResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ColorfulWorkService {
    /**
     * Paths are relative to the base URL of the Retrofit instance that builds this interface.
     */
    @POST("homeWork/commentList")
    @FormUrlEncoded
    Observable<Result<GetCommentListResponse>> getCommentList(@FieldMap Map<String, String> map);

    @POST("homeWork/sendComment")
    @FormUrlEncoded
    Observable<Result<AddNewCommentResponse>> addNewComment(@FieldMap Map<String, String> map);

    @POST("homeWork/delComment")
    @FormUrlEncoded
    Observable<Result<DeleteCommentResponse>> deleteComment(@FieldMap Map<String, String> map);

    /**
     * 获取AI微课下载地址
     */
    @POST("resource/getAIWeikeFileUrl")
    @FormUrlEncoded
    Observable<Result<RecordLessonUrlResponse>> iGetAiRecordLessonUrl(@FieldMap Map<String, String> map);


}
