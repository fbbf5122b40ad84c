/*
 * Static entry point for answer-card work calls: loading work to do or to revise, submitting work
 * or its revision, fetching one student's answer detail, and fetching the answer rule. Every
 * method goes through one lazily created AnswerCardWorkService built from the shared Retrofit
 * instance. Most methods pass the request's getParams() and return an Observable of Result-wrapped
 * responses for the caller to subscribe to. getAnswerRule instead hands its call to NetWorks and
 * returns a Disposable.
 */
package com.iflytek.icola.student.modules.answer_card.manager;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;
import com.iflytek.icola.student.modules.answer_card.service.AnswerCardWorkService;
import com.iflytek.icola.student.modules.answer_card.vo.request.AnswerCardDoWorkRequest;
import com.iflytek.icola.student.modules.answer_card.vo.request.AnswerCardReviseWorkRequest;
import com.iflytek.icola.student.modules.answer_card.vo.request.SingleAnswerStuRequest;
import com.iflytek.icola.student.modules.answer_card.vo.request.SubmitAnswerCardWorkRequest;
import com.iflytek.icola.student.modules.answer_card.vo.request.SubmitReviseAnswerCardWorkRequest;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardDoWorkResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.messagecenter.model.bean.Complex;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class AnswerCardWorkManager {

    /**
     * Built once on first use and then shared by every call below.
     */
    private static AnswerCardWorkService mAnswerCardWorkService;

    /**
     * Throws to block instantiation; the class is used only through its static methods.
     */
    private AnswerCardWorkManager() {
        throw new RuntimeException("you cannot new AnswerCardWorkManager!");
    }

    private static AnswerCardWorkService getAnswerCardDoWorkService() {
        if (mAnswerCardWorkService == null) {
            mAnswerCardWorkService = RetrofitUtils.getRetrofit().create(AnswerCardWorkService.class);
        }
        return mAnswerCardWorkService;
    }

    /**
     * Doing and revising use separate request types and service methods but share
     * AnswerCardDoWorkResponse, so one response handler can serve both.
     */
    public static Observable<retrofit2.adapter.rxjava2.Result<AnswerCardDoWorkResponse>> doAnswerCardWork(AnswerCardDoWorkRequest request) {
        return getAnswerCardDoWorkService().doAnswerCardWork(request.getParams());
    }

    public static Observable<retrofit2.adapter.rxjava2.Result<AnswerCardDoWorkResponse>> doReviseAnswerCardWork(AnswerCardReviseWorkRequest request) {
        return getAnswerCardDoWorkService().doReviseAnswerCardWork(request.getParams());
    }

    /**
     * Both submit paths, first submission and revision, reply with SubmitWorkResponse from the
     * speech-homework module.
     */
    public static Observable<retrofit2.adapter.rxjava2.Result<SubmitWorkResponse>> submitAnswerCardWork(SubmitAnswerCardWorkRequest request) {
        return getAnswerCardDoWorkService().submitAnswerCardWork(request.getParams());
    }

    public static Observable<retrofit2.adapter.rxjava2.Result<SubmitWorkResponse>> submitReviseAnswerCardWork(SubmitReviseAnswerCardWorkRequest request) {
        return getAnswerCardDoWorkService().submitReviseAnswerCardWork(request.getParams());
    }

    /**
     * Returns the same response type as the question-answer-detail module, filled from a
     * SingleAnswerStuRequest's parameters.
     */
    public static Observable<retrofit2.adapter.rxjava2.Result<SingleStudentAnswerResponse>> singleStudentAnswerDetailStuWork(SingleAnswerStuRequest request) {
        return getAnswerCardDoWorkService().singleStudentAnswerDetailStuWork(request.getParams());
    }

    /**
     * 获取答题卡作业逻辑
     */
    public static Disposable getAnswerRule(INetOut<Complex> iNetOut) {
        // Unlike the other methods, this one passes the service call and iNetOut to
        // NetWorks.simpleSendRequest and returns a Disposable, not an Observable. The caller
        // receives results through iNetOut and keeps the Disposable to cancel.
        return NetWorks.simpleSendRequest(getAnswerCardDoWorkService().getAnswerRule(), iNetOut);
    }

}
