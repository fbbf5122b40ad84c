/*
 * Requests the report-head summary for one work and one student and passes the outcome to the
 * view. getWorkReportHeadDetail first tells the view a request is starting. It then builds the
 * request from the context and ids, sends it through NetWorks' common pipeline, and subscribes an
 * MvpSafetyObserver bound to the same view reference. On success the view gets the unwrapped
 * response body, and on failure it gets the ApiException; onDone does nothing.
 */
package com.iflytek.icola.student.modules.speech_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetWorkReportHeadDetailView;
import com.iflytek.icola.student.modules.speech_homework.manager.GetWorkReportHeadDetailServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkReportHeadDetailRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 界面名称 : Rxjava + Retrofit
 * 模块名称 : 查看“报告单”摘要信息
 */

public class GetWorkReportHeadDetailPresenter extends BasePresenter<IGetWorkReportHeadDetailView> {


    /**
     * @param view 查看语音测评报告头部的详情
     */
    public GetWorkReportHeadDetailPresenter(IGetWorkReportHeadDetailView view) {
        super(view);
    }

    /**
     * 查看语音测评报告
     */
    public void getWorkReportHeadDetail(Context context, String mWorkId, String studentId) {
        // mView.get() is dereferenced here with no null check, so this method must be called while
        // the view is still attached. The start callback runs before the request is built or sent.
        mView.get().onGetWorkReportHeadDetailStart();
        GetWorkReportHeadDetailRequest request =
                new GetWorkReportHeadDetailRequest(context,mWorkId,studentId);
        NetWorks.getInstance().commonSendRequest(GetWorkReportHeadDetailServiceManager.getWorkReportHeadDetail(request))
                .subscribe(new MvpSafetyObserver<Result<SpeechReportHeadInfoResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<SpeechReportHeadInfoResponse> response) {
                        // The Retrofit Result is unwrapped twice, first to its HTTP Response and
                        // then to the parsed body, and only that body reaches the view.
                        mView.get().onGetWorkReportHeadDetailReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        mView.get().onGetWorkReportHeadDetailError(exception);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }

}
