/*
 * Submits a student's revised answers for a rapid-calculation competition work and reports the
 * outcome to its view. submitWork signals start, then packs context, workId, stuId and the answer
 * payload into a request object. It gets the observable from
 * SubmitRapidCalcCompetitionReviseWorkManager and sends it through NetWorks. The observer forwards
 * the response body or the ApiException to the view's submit callbacks.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview.ISubmitRapidCalcCompetitionReviseWorkView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.SubmitRapidCalcCompetitionReviseWorkManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request.SubmitRapidCalcCompetitionReviseWorkResquest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.SubmitRapidCalcCompetitionWorkResponse;

import retrofit2.adapter.rxjava2.Result;

public class SubmitRapidCalcCompetitionReviseWorkPresenter extends BasePresenter<ISubmitRapidCalcCompetitionReviseWorkView> {
    public SubmitRapidCalcCompetitionReviseWorkPresenter(ISubmitRapidCalcCompetitionReviseWorkView iSubmitRapidCalcCompetitionReviseWorkView) {
        super(iSubmitRapidCalcCompetitionReviseWorkView);
    }

    /**
     * data goes through untouched as the answer payload, and this method does no validation, so an
     * empty or null string reaches the request object unchanged.
     */
    public void submitWork(Context context, String workId, String stuId, String data) {
        mView.get().onSubmitRapidCalcCompetitionReviseWorkStart();
        SubmitRapidCalcCompetitionReviseWorkResquest submitRapidCalcCompetitionWorkResquest = new SubmitRapidCalcCompetitionReviseWorkResquest(context, workId, stuId, data);
        // Each call subscribes a new observer, so two calls produce two submissions and two return
        // callbacks.
        NetWorks.getInstance().commonSendRequest(SubmitRapidCalcCompetitionReviseWorkManager.submitReviseWork(submitRapidCalcCompetitionWorkResquest)).subscribe(new MvpSafetyObserver<Result<SubmitRapidCalcCompetitionWorkResponse>>(mView) {
            protected void onSuccess(Result<SubmitRapidCalcCompetitionWorkResponse> result) {
                mView.get().onSubmitRapidCalcCompetitionReviseWorkReturn(result.response().body());
            }

            public void onError(ApiException apiException) {
                mView.get().onSubmitRapidCalcCompetitionReviseWorkError(apiException);
            }

            protected void onDone() {
            }
        });
    }
}
