/*
 * Loads the class statistics header for a rapid-calculation competition work and hands the result
 * to its view. getRapidCalcWorkHeadDetail signals start, then packs context, workId and stuId into
 * a request object. It gets the observable from GetRapidCalcCompetitionWorkHeadManager and sends
 * it through NetWorks. The anonymous observer forwards the response body on success or the
 * ApiException on error, and does nothing on completion.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview.IGetRapidCalcCompetitionWorkHeadView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.GetRapidCalcCompetitionWorkHeadManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request.GetRapidCalcCompetitionWorkHeadResquest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkHeadResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetRapidCalcCompetitionWorkHeadPresenter extends BasePresenter<IGetRapidCalcCompetitionWorkHeadView> {
    public GetRapidCalcCompetitionWorkHeadPresenter(IGetRapidCalcCompetitionWorkHeadView iGetRapidCalcCompetitionWorkHeadView) {
        super(iGetRapidCalcCompetitionWorkHeadView);
    }

    public void getRapidCalcWorkHeadDetail(Context context, String workId, String stuId) {
        mView.get().onGetRapidCalcCompetitionWorkStart();
        GetRapidCalcCompetitionWorkHeadResquest getMathWorkHeadResquest = new GetRapidCalcCompetitionWorkHeadResquest(context, workId, stuId);
        NetWorks.getInstance().commonSendRequest(GetRapidCalcCompetitionWorkHeadManager.getWorkHeadDetail(getMathWorkHeadResquest)).subscribe(new MvpSafetyObserver<Result<GetRapidCalcCompetitionWorkHeadResponse>>(mView) {
            protected void onSuccess(Result<GetRapidCalcCompetitionWorkHeadResponse> result) {
                // mView here is the presenter's inherited field, so the view is looked up when the
                // callback fires rather than when the request was sent.
                mView.get().onGetRapidCalcCompetitionWorkReturn(result.response().body());
            }

            public void onError(ApiException apiException) {
                // Errors use a separate view callback from success, so the view must clear any
                // loading state it set on start in both paths.
                mView.get().onGetRapidCalcCompetitionWorkError(apiException);
            }

            protected void onDone() {
            }
        });
    }
}
