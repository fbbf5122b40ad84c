/*
 * Retrofit endpoints for an answer-card work report: one posts form fields to fetch the work
 * detail, and the other fetches the student's class statistics header. Both wrap responses in
 * Result, so network failures arrive as values rather than as stream errors.
 */
package com.iflytek.icola.student.modules.answer_card.service;

import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkHeadResponse;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AnswerCardWorkHeadService {

	@FormUrlEncoded
	@POST("answerSheet/stu/getWorkDetail")
	Observable<Result<AnswerCardWorkReportDetailResponse>> getAnswerCardWorkDetail(@FieldMap Map<String, String> params);

	@FormUrlEncoded
	@POST("stuHomework/getStuClassStat")
	Observable<Result<AnswerCardWorkHeadResponse>> getAnswerCardWorkHeader(@FieldMap Map<String, String> params);

}
