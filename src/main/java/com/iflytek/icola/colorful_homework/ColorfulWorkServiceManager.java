/*
 * Static entry point that turns typed request objects into the string maps ColorfulWorkService
 * expects, and returns its observables unchanged. getService fetches the service from
 * RetrofitUtils under this class's name on every call. Each wrapper only calls request.getParams()
 * and the matching endpoint, so a null request fails immediately.
 */
package com.iflytek.icola.colorful_homework;

import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.request.DeleteCommentRequest;
import com.iflytek.icola.colorful_homework.model.request.GetCommentListRequest;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.DeleteCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.GetCommentListResponse;
import com.iflytek.icola.learn_material.model.request.RecordLessonUrlRequest;
import com.iflytek.icola.learn_material.model.response.RecordLessonUrlResponse;
import com.iflytek.icola.lib_base.net.RetrofitUtils;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class ColorfulWorkServiceManager {

    private static final String TAG = ColorfulWorkServiceManager.class.getName();

    /**
     * The service is looked up per call rather than cached here, so each request uses whatever
     * RetrofitUtils currently holds under TAG.
     */
    public static ColorfulWorkService getService() {
        return RetrofitUtils.getServices(TAG, ColorfulWorkService.class);
    }

    public static Observable<Result<AddNewCommentResponse>> addNewComment(AddNewCommentRequest request) {

        // As with any Retrofit observable, nothing is sent until something subscribes.
        return getService().addNewComment(request.getParams());
    }

    public static Observable<Result<DeleteCommentResponse>> deleteComment(DeleteCommentRequest request) {

        return getService().deleteComment(request.getParams());
    }

    public static Observable<Result<GetCommentListResponse>> getCommentList(GetCommentListRequest request) {

        return getService().getCommentList(request.getParams());
    }
    /**
     * 获取AI微课下载地址
     */
    public static Observable<Result<RecordLessonUrlResponse>> getAiRecordLessonUrl(RecordLessonUrlRequest request) {
        return getService().iGetAiRecordLessonUrl(request.getParams());
    }


}
