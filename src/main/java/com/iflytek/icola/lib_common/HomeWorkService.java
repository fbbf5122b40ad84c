/*
 * Declares the Retrofit endpoints for homework class-circle features: likes, the circle list,
 * deleting posts, reading, adding and deleting comments, download-link authorization, student
 * lists by class and the time endpoint. Each is a form-encoded POST whose fields are taken from a
 * string map. Its path is resolved against the base URL of the Retrofit instance that builds the
 * implementation. Each returns an `Observable` of Retrofit's `Result` wrapper, so HTTP error codes
 * and network failures reach subscribers as values to inspect rather than as stream errors.
 */
package com.iflytek.icola.lib_common;

import com.iflytek.icola.class_circle.material.model.response.DownloadUrlSafeResponse;
import com.iflytek.icola.class_circle.model.response.AddCommentResponse;
import com.iflytek.icola.class_circle.model.response.GetClassCircleCommentsResponse;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.class_circle.model.response.RemoveClassCircleResponse;
import com.iflytek.icola.class_circle.model.response.RemoveCommentResponse;
import com.iflytek.icola.lib_common.model.response.GetStuListByClassIdResponse;
import com.iflytek.icola.lib_common.model.response.GetTimeVeiDooResponse;
import com.iflytek.icola.lib_common.model.response.SetLikeResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 作业计划的API
 */

public interface HomeWorkService {
    /**
     * 点赞/取消点赞
     */
    @FormUrlEncoded
    @POST("homeWork/setLike")
    Observable<Result<SetLikeResponse>> setLike(@FieldMap Map<String, String> params);

    /**
     * 获取班级圈列表
     */
    @FormUrlEncoded
    @POST("homeWork/v1.8/getClassCircleList")
    Observable<Result<GetClassCircleListResponse>> getClassCircleList(@FieldMap Map<String, String> params);

    /**
     * 删除班级圈内容
     */
    @FormUrlEncoded
    @POST("homeWork/removeClassCircle")
    Observable<Result<RemoveClassCircleResponse>> removeClassCircle(@FieldMap Map<String, String> params);

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("homeWork/getClassCircleComments")
    Observable<Result<GetClassCircleCommentsResponse>> getClassCircleComments(@FieldMap Map<String, String> params);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("homeWork/removeComment")
    Observable<Result<RemoveCommentResponse>> removeComment(@FieldMap Map<String, String> params);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("homeWork/addComment")
    Observable<Result<AddCommentResponse>> addComment(@FieldMap Map<String, String> params);

    /**
     * 下载链接鉴权
     */
    @FormUrlEncoded
    @POST("homeWork/downloadUrlSafe")
    Observable<Result<DownloadUrlSafeResponse>> downloadUrlSafe(@FieldMap Map<String, String> params);

    /**
     * 根据班级ID获取学生列表
     */
    @FormUrlEncoded
    @POST("homeWork/getStuListByClassIds")
    Observable<Result<GetStuListByClassIdResponse>> getStuListByClassId(@FieldMap Map<String, String> params);

    /**
     * Posts the given fields to `homeWork/timeVeidoo`. As with the other endpoints, nothing is
     * sent until the returned `Observable` is subscribed.
     */
    @FormUrlEncoded
    @POST("homeWork/timeVeidoo")
    Observable<Result<GetTimeVeiDooResponse>> getTimeVeiDoo(@FieldMap Map<String, String> params);
}
