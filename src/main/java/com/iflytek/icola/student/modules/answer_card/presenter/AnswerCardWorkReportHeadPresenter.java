/*
 * Loads the header of an answer-card work report for one exam and one student and passes it to an
 * IAnswerCardWorkHeadView. A single call does the whole sequence. It sends the start notice,
 * builds the request from the context, examId and studentId, and sends it through NetWorks. It
 * then reports either the response body or the ApiException.
 */
package com.iflytek.icola.student.modules.answer_card.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardWorkHeadView;
import com.iflytek.icola.student.modules.answer_card.manager.AnswerCardWorkHeadManager;
import com.iflytek.icola.student.modules.answer_card.vo.request.AnswerCardWorkHeadRequest;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkHeadResponse;

import retrofit2.adapter.rxjava2.Result;

public class AnswerCardWorkReportHeadPresenter extends BasePresenter<IAnswerCardWorkHeadView> {
    public AnswerCardWorkReportHeadPresenter(IAnswerCardWorkHeadView iView) {
        super(iView);
    }

    public void getAnswerCardWorkReportHead(Context context, String examId, String studentId) {
        // Fires before the request is built, and the view must be attached at this point.
        mView.get().onAnswerCardWorkHeadStart();

        // examId and studentId go into the request as given, with no checks here.
        AnswerCardWorkHeadRequest request = new AnswerCardWorkHeadRequest(context, examId, studentId);

        // The request comes from AnswerCardWorkHeadManager, the same manager the detail presenter
        // uses.
        NetWorks.getInstance()
                .commonSendRequest(AnswerCardWorkHeadManager.getAnswerCardWorkHead(request))
                .subscribe(new MvpSafetyObserver<Result<AnswerCardWorkHeadResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AnswerCardWorkHeadResponse> answerCardWorkHeadResponseResult) {
                        // Only the response body reaches the view; the status and headers are
                        // dropped.
                        AnswerCardWorkHeadResponse response = answerCardWorkHeadResponseResult.response().body();
                        mView.get().onAnswerCardWorkHeadReturned(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAnswerCardWorkHeadError(e);
                    }

                    // Left empty, so nothing runs after the success or error callback.
                    @Override
                    protected void onDone() {
                    }
                });
    }
}
