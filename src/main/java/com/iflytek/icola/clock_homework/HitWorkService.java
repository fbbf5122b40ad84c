/*
 * Declares the Retrofit endpoints for clock-in homework: submitting a check-in, reading day info,
 * record lists and per-date counts, liking and deleting records, and listing, sending and deleting
 * comments. Every call is a form-encoded POST whose fields come from a caller-built string map.
 * Every reply is an Observable of Retrofit's Result, so transport failures arrive as a Result
 * carrying the error rather than through onError.
 */
package com.iflytek.icola.clock_homework;

import com.iflytek.icola.clock_homework.model.response.CommentListResponse;
import com.iflytek.icola.clock_homework.model.response.DelCommentResponse;
import com.iflytek.icola.clock_homework.model.response.DelRecordResponse;
import com.iflytek.icola.clock_homework.model.response.GetTodayHitCountResponse;
import com.iflytek.icola.clock_homework.model.response.HitCardDayDetailResponse;
import com.iflytek.icola.clock_homework.model.response.HitCardDayInfoResponse;
import com.iflytek.icola.clock_homework.model.response.HitWorkRecordOutMineWithDateResponse;
import com.iflytek.icola.clock_homework.model.response.SendCommentResponse;
import com.iflytek.icola.clock_homework.model.response.SetRecordLikeResponse;
import com.iflytek.icola.clock_homework.model.response.SubmitClockWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths are relative, so they resolve against the base URL of whichever Retrofit instance builds
 * the proxy. getHitWorkRecordOutMineWithDate and getHitCardDayInfo post to the same
 * hitWork/hitWorkDayInfo path and differ only in the response type the body is converted into.
 * Each returned Observable is cold, so the request is sent only when it is subscribed.
 */
public interface HitWorkService {

    /**
     * 提交打卡
     */
    @FormUrlEncoded
    @POST("hitWork/submitHitWork")
    Observable<Result<SubmitClockWorkResponse>> submitWork
    (@FieldMap Map<String, String> params);


    /**
     * 根据打卡日期获取我的打卡
     */
    @FormUrlEncoded
    @POST("hitWork/hitWorkDayInfo")
    Observable<Result<HitWorkRecordOutMineWithDateResponse>> getHitWorkRecordOutMineWithDate
    (@FieldMap Map<String, String> params);

    /**
     * 获取打卡详情
     */
    @FormUrlEncoded
    @POST("hitWork/hitWorkDayInfo")
    Observable<Result<HitCardDayInfoResponse>> getHitCardDayInfo
    (@FieldMap Map<String, String> params);


    /**
     * 获取打卡记录列表
     */
    @FormUrlEncoded
    @POST("hitWork/hitWorkDayRecordList")
    Observable<Result<HitCardDayDetailResponse>> getHitCardDayDetail
    (@FieldMap Map<String, String> params);

    /**
     * 根据日期获取打卡和评论数目
     */
    @FormUrlEncoded
    @POST("hitWork/checkHitByDate")
    Observable<Result<GetTodayHitCountResponse>> getTodayHitCount
    (@FieldMap Map<String, String> params);


    /**
     * 获取详情评论列表
     */
    @FormUrlEncoded
    @POST("hitWork/commentList")
    Observable<Result<CommentListResponse>> commentList
    (@FieldMap Map<String, String> params);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("hitWork/setRecordLike")
    Observable<Result<SetRecordLikeResponse>> setRecordLike
    (@FieldMap Map<String, String> params);

    /**
     * 删除记录
     */
    @FormUrlEncoded
    @POST("hitWork/delRecord")
    Observable<Result<DelRecordResponse>> delRecord
    (@FieldMap Map<String, String> params);


    /**
     * 发送评论
     */
    @FormUrlEncoded
    @POST("hitWork/sendComment")
    Observable<Result<SendCommentResponse>> sendComment
    (@FieldMap Map<String, String> params);


    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("hitWork/delComment")
    Observable<Result<DelCommentResponse>> delComment
    (@FieldMap Map<String, String> params);

}
