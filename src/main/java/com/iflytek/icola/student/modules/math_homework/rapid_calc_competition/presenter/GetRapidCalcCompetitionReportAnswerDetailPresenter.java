/*
 * Fetches the answer detail of a rapid-calculation competition report for one work and one
 * student, then passes the outcome to its view. The single public method first tells the view that
 * loading has started. It then builds a GetWorkDetailRequest, gets the request observable from
 * GetWorkDetailServiceManager, sends it through NetWorks and subscribes an observer whose
 * callbacks forward either the body or the ApiException to the view. Callers must have bound a
 * view through the constructor, since every step dereferences it.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportAnswerDetailResponse;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetRapidCalcCompetitionReportWorkDetailView;
import com.iflytek.icola.student.modules.speech_homework.manager.GetWorkDetailServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkDetailRequest;

import retrofit2.adapter.rxjava2.Result;

public class GetRapidCalcCompetitionReportAnswerDetailPresenter extends BasePresenter<IGetRapidCalcCompetitionReportWorkDetailView> {
    public GetRapidCalcCompetitionReportAnswerDetailPresenter(IGetRapidCalcCompetitionReportWorkDetailView iGetRapidCalcCompetitionReportWorkDetailView) {
        super(iGetRapidCalcCompetitionReportWorkDetailView);
    }

    public void getRapidCalcCompetitionReportAnswerDetail(Context context, String workId, String stuId) {
        // The start callback runs on the caller's thread before the request is even built.
        this.mView.get().onGetRapidCalcCompetitionReportWorkDetailStart();
        NetWorks.getInstance().commonSendRequest(GetWorkDetailServiceManager.getRapidCalcCompetitionReportAnswerDetail(new GetWorkDetailRequest(context, workId, stuId))).subscribe(new MvpSafetyObserver<Result<RapidCalcCompetitionReportAnswerDetailResponse>>(this.mView) {
            protected void onSuccess(Result<RapidCalcCompetitionReportAnswerDetailResponse> result) {
                // The body is passed on as is. Retrofit returns null for it on a non-success HTTP
                // status, so the view callback must handle a null report.
                GetRapidCalcCompetitionReportAnswerDetailPresenter.this.mView.get().onGetRapidCalcCompetitionReportWorkDetailReturned(result.response().body());
            }

            public void onError(ApiException apiException) {
                GetRapidCalcCompetitionReportAnswerDetailPresenter.this.mView.get().onGeRapidCalcCompetitionReportWorkDetailError(apiException);
            }

            protected void onDone() {
            }
        });
    }
}
