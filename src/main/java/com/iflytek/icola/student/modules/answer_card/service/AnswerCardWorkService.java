/*
 * Retrofit endpoints for doing and submitting answer-card work and its revision, reading one
 * student's answer detail, and fetching the answer rule. Each form-encoded call sends the caller's
 * map as POST form fields. Every method returns an Observable of Result, so HTTP or network
 * failures come through as data instead of ending the stream. The start and revise calls share
 * AnswerCardDoWorkResponse, and both submits share SubmitWorkResponse.
 */
package com.iflytek.icola.student.modules.answer_card.service;

import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardDoWorkResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.messagecenter.model.bean.Complex;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AnswerCardWorkService {
    @FormUrlEncoded
    @POST("answerSheet/stu/doWork")
    Observable<Result<AnswerCardDoWorkResponse>> doAnswerCardWork(@FieldMap
                                                                          Map<String, String> params);

    @FormUrlEncoded
    @POST("answerSheet/submitWork")
    Observable<Result<SubmitWorkResponse>> submitAnswerCardWork(@FieldMap
                                                                        Map<String, String> params);

    @FormUrlEncoded
    @POST("answerSheet/doReviseWork")
    Observable<Result<AnswerCardDoWorkResponse>> doReviseAnswerCardWork(@FieldMap
                                                                                Map<String, String> params);

    @FormUrlEncoded
    @POST("answerSheet/submitReviseWorkAnswerSheet")
    Observable<Result<SubmitWorkResponse>> submitReviseAnswerCardWork(@FieldMap
                                                                              Map<String, String> params);
    @FormUrlEncoded
    @POST("answerSheet/stuAnswerDetail")
    Observable<Result<SingleStudentAnswerResponse>> singleStudentAnswerDetailStuWork(@FieldMap
                                                                                   Map<String, String> params);

    /**
     * Sends no parameters and so has no form encoding. Unlike the other calls here, its payload is
     * wrapped once more in AppNetResult.
     */
    @POST("configure/getAnswerRule")
    Observable<Result<AppNetResult<Complex>>> getAnswerRule();

}
