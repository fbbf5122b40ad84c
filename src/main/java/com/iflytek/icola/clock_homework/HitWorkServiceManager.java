/*
 * Static entry points that turn request objects into calls on the HitWorkService proxy. Each
 * method fetches the proxy from RetrofitUtils under this class's name and flattens its request
 * into a form field map with getParams. It then hands back the resulting Observable unchanged,
 * with no threading, mapping or error handling added here.
 */
package com.iflytek.icola.clock_homework;

import com.iflytek.icola.clock_homework.model.request.CommentListRequest;
import com.iflytek.icola.clock_homework.model.request.DelCommentRequest;
import com.iflytek.icola.clock_homework.model.request.DelRecordRequest;
import com.iflytek.icola.clock_homework.model.request.GetTodayHitCountRequest;
import com.iflytek.icola.clock_homework.model.request.HitCardDayDetailRequest;
import com.iflytek.icola.clock_homework.model.request.HitCardDayInfoRequest;
import com.iflytek.icola.clock_homework.model.request.HitWorkRecordOutMineWithDateRequest;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.model.request.SetRecordLikeRequest;
import com.iflytek.icola.clock_homework.model.request.SubmitClockWorkRequest;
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
import com.iflytek.icola.lib_base.net.RetrofitUtils;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * Abstract with a private constructor, so it cannot be instantiated and is used only through its
 * static methods.
 */
public abstract class HitWorkServiceManager {

    /**
     * The full class name, used as the key passed to RetrofitUtils.getServices when the service
     * proxy is looked up.
     */
    private static final String TAG = HitWorkServiceManager.class.getName();

    private HitWorkServiceManager() {
    }

    /**
     * Called anew by every public method; whether the same proxy is reused between calls is
     * decided by RetrofitUtils, not by this class.
     */
    private static HitWorkService getHitWorkService() {
        return RetrofitUtils.getServices(TAG, HitWorkService.class);
    }

    /**
     * A null request throws NullPointerException here, before any Observable is built; the same
     * holds for every method below.
     */
    public static Observable<Result<SendCommentResponse>> sendComment(SendCommentRequest sendCommentRequest) {
        return getHitWorkService().sendComment(sendCommentRequest.getParams());
    }

    public static Observable<Result<DelCommentResponse>> delComment(DelCommentRequest delCommentRequest) {
        return getHitWorkService().delComment(delCommentRequest.getParams());
    }

    /**
     * Nothing is sent until the returned Observable is subscribed; subscribing twice sends the
     * request twice.
     */
    public static Observable<Result<CommentListResponse>> commentList(CommentListRequest commentListRequest) {
        return getHitWorkService().commentList(commentListRequest.getParams());
    }

    public static Observable<Result<SetRecordLikeResponse>> setRecordLike(SetRecordLikeRequest setRecordLikeRequest) {
        return getHitWorkService().setRecordLike(setRecordLikeRequest.getParams());
    }

    public static Observable<Result<DelRecordResponse>> delRecord(DelRecordRequest delRecordRequest) {
        return getHitWorkService().delRecord(delRecordRequest.getParams());
    }


    /**
     * The form fields posted are exactly the map SubmitClockWorkRequest.getParams returns.
     */
    public static Observable<Result<SubmitClockWorkResponse>> submitWork(SubmitClockWorkRequest submitClockWorkRequest) {
        return getHitWorkService().submitWork(submitClockWorkRequest.getParams());
    }

    public static Observable<Result<HitWorkRecordOutMineWithDateResponse>> getHitWorkRecordOutMineWithDate(HitWorkRecordOutMineWithDateRequest hitWorkRecordOutMineWithDateRequest) {
        return getHitWorkService().getHitWorkRecordOutMineWithDate(hitWorkRecordOutMineWithDateRequest.getParams());
    }

    /**
     * Shares hitWork/hitWorkDayInfo with getHitWorkRecordOutMineWithDate, so both send their
     * params to one endpoint and only the parsed response type differs.
     */
    public static Observable<Result<HitCardDayInfoResponse>> getHitCardDayInfo(HitCardDayInfoRequest hitCardDayInfoRequest) {
        return getHitWorkService().getHitCardDayInfo(hitCardDayInfoRequest.getParams());
    }

    /**
     * Posts to hitWork/hitWorkDayRecordList; which records come back is decided entirely by the
     * fields the request supplies.
     */
    public static Observable<Result<HitCardDayDetailResponse>> getHitCardDayDetail(HitCardDayDetailRequest hitCardDayDetailRequest) {
        return getHitWorkService().getHitCardDayDetail(hitCardDayDetailRequest.getParams());
    }

    /**
     * Posts to hitWork/checkHitByDate; which day is counted is set by the fields the request
     * supplies, not by this method.
     */
    public static Observable<Result<GetTodayHitCountResponse>> getTodayHitCount(GetTodayHitCountRequest getTodayHitCountRequest) {
        return getHitWorkService().getTodayHitCount(getTodayHitCountRequest.getParams());
    }

}
