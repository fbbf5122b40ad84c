/*
 * Fetches the AI report for one student's composition within a class. loadReportData tells the
 * view that loading has begun, then posts the work, student and class ids through
 * AIPaperServiceManager.getCompositionAIReport. The parsed AIReportResp goes to the view's
 * complete callback, and an ApiException goes to its error callback.
 */
package com.iflytek.icola.ai_paper.presenter;

import com.iflytek.icola.ai_paper.iview.IAIReportResultView;
import com.iflytek.icola.ai_paper.manager.AIPaperServiceManager;
import com.iflytek.icola.ai_paper.vo.AIReportResp;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/***
 *  AI报告数据的控制类
 *
 */

public class AIReportResultPresenter extends BasePresenter<IAIReportResultView> {

    public AIReportResultPresenter(IAIReportResultView view) {
        super(view);
    }

    /***
     * 通过 workId 获取作文评语
     * @param workIdParam
     * @param studentIdParam
     * @param classIdParam
     */
    public void loadReportData(final String workIdParam,
                               final String studentIdParam,
                               final String classIdParam) {
        // Called synchronously on the caller's thread before the request is built or sent, so the
        // view can show its loading state ahead of either later callback.
        mView.get().onLoadReportDataStart();
        BaseRequest request = new BaseRequest() {
            private String workId = workIdParam;
            private String studentId = studentIdParam;
            private String classId = classIdParam;
        };

        Observable<Result<AIReportResp>> observable = AIPaperServiceManager.getCompositionAIReport(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<AIReportResp>>(mView) {
            @Override
            protected void onSuccess(Result<AIReportResp> result) {
                // The response body is handed on as it is; no check for an empty report is made
                // here.
                mView.get().onLoadReportDataComplete(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onLoadReportDataError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }


}
