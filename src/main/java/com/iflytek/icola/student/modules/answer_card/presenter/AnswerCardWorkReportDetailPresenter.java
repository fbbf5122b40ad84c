/*
 * Fetches the report detail of one answer-card work by workId and sends start, result and error
 * events to an IAnswerCardWorkDetailView. The start event fires synchronously before the request
 * is built. The result or the error arrives later, through the MvpSafetyObserver subscribed to the
 * request from AnswerCardWorkHeadManager.
 */
package com.iflytek.icola.student.modules.answer_card.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardWorkDetailView;
import com.iflytek.icola.student.modules.answer_card.manager.AnswerCardWorkHeadManager;
import com.iflytek.icola.student.modules.answer_card.vo.request.AnswerCardWorkReportDetailRequest;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;

import retrofit2.adapter.rxjava2.Result;

public class AnswerCardWorkReportDetailPresenter extends BasePresenter<IAnswerCardWorkDetailView> {
    public AnswerCardWorkReportDetailPresenter(IAnswerCardWorkDetailView iView) {
        super(iView);
    }

    public void getAnswerCardDetail(Context context, String workId) {
        // Called with no check on the view reference, so the view must be attached when
        // getAnswerCardDetail runs.
        mView.get().onGetAnswerCardWorkDetailStart();

        // The request carries only the context and the workId given by the caller.
        AnswerCardWorkReportDetailRequest request = new AnswerCardWorkReportDetailRequest(context, workId);

        NetWorks.getInstance()
                .commonSendRequest(AnswerCardWorkHeadManager.getAnswerCardWorkDetail(request))
                .subscribe(new MvpSafetyObserver<Result<AnswerCardWorkReportDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AnswerCardWorkReportDetailResponse> rtResult) {
                        // The success path checks the view reference first. If the view has been
                        // cleared, the response is discarded and no callback fires.
                        if(mView.get() != null){
                            AnswerCardWorkReportDetailResponse response = rtResult.response().body();
                            mView.get().onGetAnswerCardWorkDetailReturned(response);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetAnswerCardWorkDetailError(e);
                    }

                    // No end-of-request work is done after success or error.
                    @Override
                    protected void onDone() {
                    }
                });
    }
}
