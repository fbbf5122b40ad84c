/*
 * Static entry points for the interactive-lesson network calls. Each method takes a request
 * object, turns it into a parameter map with getParams, and passes the map to one shared Retrofit
 * service. The Observable of Result hands HTTP and network failures back as Result values instead
 * of stream errors.
 */
package com.iflytek.icola.student.modules.math_homework.interact.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.interact.manager.service.InteractExerciseService;
import com.iflytek.icola.student.modules.math_homework.interact.model.request.InteractExerciseReportRequest;
import com.iflytek.icola.student.modules.math_homework.interact.model.request.InteractExerciseSubmitRequest;
import com.iflytek.icola.student.modules.math_homework.interact.model.request.InteractExerciseSubmitReviseRequest;
import com.iflytek.icola.student.modules.math_homework.interact.model.request.TopicPreviewRequest;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseReportResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * 作用：互动课接口
 */

public class InteractExerciseServiceManager {
    /**
     * This field is shared by all four calls and is null until the first call creates it.
     */
    private static InteractExerciseService mInteractExerciseService;

    /**
     * Throwing here stops even reflective instantiation, so the class is usable only through its
     * static methods.
     */
    private InteractExerciseServiceManager() {
        throw new RuntimeException("you can not new InteractExerciseServiceManager!");
    }

    private static InteractExerciseService getInteractExerciseService() {
        if (mInteractExerciseService == null) {
            // The service is created on first use and then reused, so whichever Retrofit instance
            // exists at that first call sets the base URL for every endpoint.
            mInteractExerciseService = RetrofitUtils.getRetrofit().create(InteractExerciseService.class);
        }
        return mInteractExerciseService;
    }

    /**
     * @param topicPreviewRequest 互动课-做题-题目预览接口
     */
    public static Observable<Result<TopicPreviewResponse>> getInteractExerciseTopicPreviewData(TopicPreviewRequest topicPreviewRequest) {
        // Nothing is sent until the returned Observable is subscribed.
        return getInteractExerciseService().mGetInteractExerciseTopicPreviewData(topicPreviewRequest.getParams());
    }

    /**
     * @param request 互动课-做题-提交答案
     */
    public static Observable<Result<InteractExerciseSubmitResponse>> getInteractExerciseSubmitData(InteractExerciseSubmitRequest request) {
        return getInteractExerciseService().mGetInteractExerciseSubmitData(request.getParams());
    }

    /**
     * @param request 互动课-做题-提交订正
     */
    public static Observable<Result<InteractExerciseSubmitResponse>> getInteractExerciseSubmitReviseData(InteractExerciseSubmitReviseRequest request) {
        // The revision call returns the same response type as the normal submit and differs only
        // in the endpoint it posts to.
        return getInteractExerciseService().mGetInteractExerciseSubmitReviseData(request.getParams());
    }

    /**
     * @param request 互动课-做题-完成页界面数据
     */
    public static Observable<Result<InteractExerciseReportResponse>> getInteractExerciseReportData(InteractExerciseReportRequest request) {
        return getInteractExerciseService().mGetInteractExerciseReportData(request.getParams());
    }
}
