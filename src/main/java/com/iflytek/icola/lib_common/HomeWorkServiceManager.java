/*
 * Static facade over `HomeWorkService`. Each method turns a typed request object into its
 * form-field map with `getParams()` and forwards it to the matching endpoint. The Observable is
 * returned untouched, so callers choose threads and subscription. The class is abstract and holds
 * only static members, so it is used without an instance.
 */
package com.iflytek.icola.lib_common;

import com.iflytek.icola.class_circle.material.model.request.DownloadUrlSafeRequest;
import com.iflytek.icola.class_circle.material.model.response.DownloadUrlSafeResponse;
import com.iflytek.icola.class_circle.model.request.AddCommentRequest;
import com.iflytek.icola.class_circle.model.request.GetClassCircleCommentsRequest;
import com.iflytek.icola.class_circle.model.request.GetClassCircleListRequest;
import com.iflytek.icola.class_circle.model.request.RemoveClassCircleRequest;
import com.iflytek.icola.class_circle.model.request.RemoveCommentRequest;
import com.iflytek.icola.class_circle.model.response.AddCommentResponse;
import com.iflytek.icola.class_circle.model.response.GetClassCircleCommentsResponse;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.class_circle.model.response.RemoveClassCircleResponse;
import com.iflytek.icola.class_circle.model.response.RemoveCommentResponse;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_common.model.request.GetStuListByClassIdRequest;
import com.iflytek.icola.lib_common.model.request.GetTimeVeiDooRequest;
import com.iflytek.icola.lib_common.model.request.SetLikeRequest;
import com.iflytek.icola.lib_common.model.response.GetStuListByClassIdResponse;
import com.iflytek.icola.lib_common.model.response.GetTimeVeiDooResponse;
import com.iflytek.icola.lib_common.model.response.SetLikeResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * 作业计划服务管理器
 */

public abstract class HomeWorkServiceManager {

    /**
     * The fully qualified class name, passed with the interface type to
     * `RetrofitUtils.getServices` on every lookup.
     */
    private static final String TAG = HomeWorkServiceManager.class.getName();

    /**
     * Looked up on each call rather than held in a field, so each request uses whatever
     * implementation `RetrofitUtils` returns at that moment.
     */
    private static HomeWorkService getHomeWorkService() {
        return RetrofitUtils.getServices(TAG, HomeWorkService.class);
    }

    /**
     * `request` must be non-null; its parameter map becomes the form body of the like or unlike
     * call.
     */
    public static Observable<Result<SetLikeResponse>> setLike(SetLikeRequest request) {
        return getHomeWorkService().setLike(request.getParams());
    }

    /**
     * Paging and filter fields, if any, travel only inside the request's parameter map.
     */
    public static Observable<Result<GetClassCircleListResponse>> getClassCircleList(GetClassCircleListRequest request) {
        return getHomeWorkService().getClassCircleList(request.getParams());
    }

    /**
     * Building the Observable sends nothing; the deletion happens when it is subscribed.
     */
    public static Observable<Result<RemoveClassCircleResponse>> removeClassCircle(RemoveClassCircleRequest request) {
        return getHomeWorkService().removeClassCircle(request.getParams());
    }

    /**
     * Same forwarding pattern as the other methods, reaching `homeWork/getClassCircleComments`.
     */
    public static Observable<Result<GetClassCircleCommentsResponse>> getClassCircleComments(GetClassCircleCommentsRequest request) {
        return getHomeWorkService().getClassCircleComments(request.getParams());
    }

    public static Observable<Result<RemoveCommentResponse>> removeComment(RemoveCommentRequest request) {
        return getHomeWorkService().removeComment(request.getParams());
    }

    /**
     * Subscribing twice to the returned Observable issues the request twice.
     */
    public static Observable<Result<AddCommentResponse>> addComment(AddCommentRequest request) {
        return getHomeWorkService().addComment(request.getParams());
    }

    /**
     * Returns the server's authorization result for a download URL described by the request's
     * fields.
     */
    public static Observable<Result<DownloadUrlSafeResponse>> downloadUrlSafe(DownloadUrlSafeRequest request) {
        return getHomeWorkService().downloadUrlSafe(request.getParams());
    }

    /**
     * Forwards the class id fields to `homeWork/getStuListByClassIds`.
     */
    public static Observable<Result<GetStuListByClassIdResponse>> getStuListByClassId(GetStuListByClassIdRequest request) {
        return getHomeWorkService().getStuListByClassId(request.getParams());
    }

    /**
     * Has no matching doc on the interface; it forwards to `homeWork/timeVeidoo`.
     */
    public static Observable<Result<GetTimeVeiDooResponse>> getTimeVeiDoo(GetTimeVeiDooRequest request) {
        return getHomeWorkService().getTimeVeiDoo(request.getParams());
    }
}
