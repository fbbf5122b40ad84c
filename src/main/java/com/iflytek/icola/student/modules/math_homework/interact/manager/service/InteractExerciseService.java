package com.iflytek.icola.student.modules.math_homework.interact.manager.service;

import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseReportResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 作用：互动课接口
 */

public interface InteractExerciseService {
    /**
     * 互动课-做题-题目预览接口
     */
    @FormUrlEncoded
    @POST("interaction/doWork")
    Observable<Result<TopicPreviewResponse>> mGetInteractExerciseTopicPreviewData(@FieldMap Map<String, String> map);

    /**
     * 互动课-做题-提交答案
     */
    @FormUrlEncoded
    @POST("interaction/submitWork")
    Observable<Result<InteractExerciseSubmitResponse>> mGetInteractExerciseSubmitData(@FieldMap Map<String, String> map);

    /**
     * 互动课-做题-提交订正
     */
    @FormUrlEncoded
    @POST("interaction/submitReviseWork")
    Observable<Result<InteractExerciseSubmitResponse>> mGetInteractExerciseSubmitReviseData(@FieldMap Map<String, String> map);

    /**
     * 互动课-做题-完成页界面数据
     */
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<InteractExerciseReportResponse>> mGetInteractExerciseReportData(@FieldMap Map<String, String> map);
}
