/*
 * Retrofit declaration of three form-encoded POST endpoints under aicomposition/, each taking its
 * fields as a string map. Each emits a Result wrapper, so network failures arrive as data in the
 * stream rather than as stream errors.
 */
package com.iflytek.icola.student.modules.ai_paper.manager.service;

import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperDoWorkResponse;
import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperOcrRecognizeResponse;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AiPaperCompositionService {

    /**
     * Posts the submit fields; its response type comes from the dictation report module.
     */
    @FormUrlEncoded
    @POST("aicomposition/submitWork")
    Observable<retrofit2.adapter.rxjava2.Result<ReportDictationSubmitResponse>> submitComposition(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("aicomposition/doWork")
    Observable<Result<AIPaperDoWorkResponse>> getDoWork(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("aicomposition/getIdentifyResult")
    Observable<Result<AIPaperOcrRecognizeResponse>> ocrRecognize(@FieldMap Map<String, String> params);

}
