/*
 * Static entry point that builds form requests for the composition endpoints and returns their
 * RxJava observables. Each public method puts its arguments as fields on an anonymous BaseRequest
 * subclass and passes the map from its getParams() to a lazily created Retrofit service. That
 * service instance is cached in one static field shared by all three calls, and the class cannot
 * be instantiated, so only the static methods are used.
 */
package com.iflytek.icola.student.modules.ai_paper.manager;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.ai_paper.manager.service.AiPaperCompositionService;
import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperDoWorkResponse;
import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperOcrRecognizeResponse;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class AiPaperCompositionServiceManager {

    /**
     * Null until the first request and then kept for the life of the process.
     */
    private static AiPaperCompositionService mPaperCompositionService;

    /**
     * Throws on any call, so even code inside the class cannot create an instance.
     */
    private AiPaperCompositionServiceManager() {
        //防止手动new该类
        throw new RuntimeException("you cannot new PersonalizedExerciseServiceManager!");
    }

    private static AiPaperCompositionService getAIPaperCompositionService() {
        if (mPaperCompositionService == null) {
            // Built from the shared Retrofit instance on first use; every later request reuses it.
            mPaperCompositionService = RetrofitUtils.getRetrofit().create(AiPaperCompositionService.class);
        }
        return mPaperCompositionService;
    }

    public static Observable<retrofit2.adapter.rxjava2.Result<ReportDictationSubmitResponse>> submitAIPaperComposition(String workIdValue, String submitJsonValue) {
        // The anonymous subclass carries only these two fields as per-call data; their names
        // differ in case from the doWork request's fields, so keep each as it stands.
        return getAIPaperCompositionService().submitComposition(new BaseRequest() {
            private String workId = workIdValue;
            private String submitJson = submitJsonValue;
        }.getParams());
    }

    public static Observable<retrofit2.adapter.rxjava2.Result<AIPaperDoWorkResponse>> getDoWork(String workIdValue, String userIdValue) {
        return getAIPaperCompositionService().getDoWork(new BaseRequest() {
            private String workid = workIdValue;
            private String userid = userIdValue;
        }.getParams());
    }

    /**
     *  识别作文内容
     * @param imgBase64Code 拍照获取到的作文原文图片base64编码
     * @return 作文内容（文本）
     */
    public static Observable<Result<AIPaperOcrRecognizeResponse>> ocrRecognize(String imgBase64Code) {
        return getAIPaperCompositionService().ocrRecognize(new BaseRequest() {
            // The type field is a fixed literal; only the Base64 image string changes from call to
            // call.
            private String type = "cn_composition";
            private String base64Str = imgBase64Code;
        }.getParams());
    }


}
