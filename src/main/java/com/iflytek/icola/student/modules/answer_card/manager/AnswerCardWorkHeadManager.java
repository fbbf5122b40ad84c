/*
 * Static gateway that turns answer-card request objects into Retrofit calls, one for the report
 * head and one for the report detail. Each call returns an RxJava Observable of Result-wrapped
 * responses. Both methods share one lazily created service instance, and nothing is sent until a
 * caller subscribes.
 */
package com.iflytek.icola.student.modules.answer_card.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.answer_card.service.AnswerCardWorkHeadService;
import com.iflytek.icola.student.modules.answer_card.vo.request.AnswerCardWorkHeadRequest;
import com.iflytek.icola.student.modules.answer_card.vo.request.AnswerCardWorkReportDetailRequest;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkHeadResponse;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;

import io.reactivex.Observable;

public class AnswerCardWorkHeadManager {

    /**
     * Created on first use by getAnswerCardWorkHeadService and then reused for every later call.
     */
    private static AnswerCardWorkHeadService mAnswerCardWorkHeadService;


    /**
     * Throws so that the class, which has only static members, cannot be instantiated, even
     * through reflection.
     */
    private AnswerCardWorkHeadManager() {
        throw new RuntimeException("you cannot new AnswerCardWorkHeadManager!");
    }

    private static AnswerCardWorkHeadService getAnswerCardWorkHeadService() {
        if (mAnswerCardWorkHeadService == null) {
            mAnswerCardWorkHeadService = RetrofitUtils.getRetrofit().create(AnswerCardWorkHeadService.class);
        }
        return mAnswerCardWorkHeadService;
    }

    /**
     * The request's getParams() supplies the call arguments. Result wraps the response, so HTTP
     * and network errors reach the subscriber as data rather than through onError.
     */
    public static Observable<retrofit2.adapter.rxjava2.Result<AnswerCardWorkHeadResponse>> getAnswerCardWorkHead(AnswerCardWorkHeadRequest request) {
        return getAnswerCardWorkHeadService().getAnswerCardWorkHeader(request.getParams());
    }

    public static Observable<retrofit2.adapter.rxjava2.Result<AnswerCardWorkReportDetailResponse>> getAnswerCardWorkDetail(AnswerCardWorkReportDetailRequest request) {
        return getAnswerCardWorkHeadService().getAnswerCardWorkDetail(request.getParams());
    }

}
