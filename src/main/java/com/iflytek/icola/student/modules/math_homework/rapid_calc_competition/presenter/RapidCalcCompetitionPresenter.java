/*
 * Loads the questions for a rapid-calculation competition work, in either its first-attempt form
 * or its revision form, and delivers them to one view. Both public methods follow the same
 * sequence: signal start, wrap context, workId and stuId in a RapidCalcCompetitionRequest, send
 * the manager's observable through NetWorks and subscribe an observer. They report through the
 * same start, return and error view callbacks. The view therefore cannot tell from a callback
 * alone which request answered, and callers that issue both must track which one they made.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview.IRapidCalcCompetitionView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.RapidCalcCompetitionManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request.RapidCalcCompetitionRequest;

import retrofit2.adapter.rxjava2.Result;

public class RapidCalcCompetitionPresenter extends BasePresenter<IRapidCalcCompetitionView> {
    public RapidCalcCompetitionPresenter(IRapidCalcCompetitionView iRapidCalcCompetitionView) {
        super(iRapidCalcCompetitionView);
    }

    public void getRapidCalcCompetitionDetail(Context context, String workId, String stuId) {
        mView.get().onGetRapidCalcCompetitionWorkStart();
        RapidCalcCompetitionRequest getMathWorkDetailRequest = new RapidCalcCompetitionRequest(context, workId, stuId);
        NetWorks.getInstance().commonSendRequest(RapidCalcCompetitionManager.getDoWork(getMathWorkDetailRequest)).subscribe(new MvpSafetyObserver<Result<RapidCalcCompetitionWorkResponse>>(mView) {
            protected void onSuccess(Result<RapidCalcCompetitionWorkResponse> result) {
                // The result is delivered only while mView.get() still yields a view; if it yields
                // null, the response is dropped without any callback.
                if (RapidCalcCompetitionPresenter.this.mView.get() != null) {
                    RapidCalcCompetitionPresenter.this.mView.get().onGetRapidCalcCompetitionWorkReturn(result.response().body());
                }
            }

            public void onError(ApiException apiException) {
                RapidCalcCompetitionPresenter.this.mView.get().onGetRapidCalcCompetitionWorkError(apiException);
            }

            protected void onDone() {
            }
        });
    }

    /**
     * This method differs from getRapidCalcCompetitionDetail only in asking
     * RapidCalcCompetitionManager.getReviseWork for the observable. Both feed the same view
     * callbacks with the same response type.
     */
    public void getRapidCalcCompetitionReviseDetail(Context context, String workId, String stuId) {
        mView.get().onGetRapidCalcCompetitionWorkStart();
        RapidCalcCompetitionRequest getMathWorkReviseDetailRequest = new RapidCalcCompetitionRequest(context, workId, stuId);
        NetWorks.getInstance().commonSendRequest(RapidCalcCompetitionManager.getReviseWork(getMathWorkReviseDetailRequest)).subscribe(new MvpSafetyObserver<Result<RapidCalcCompetitionWorkResponse>>(mView) {
            protected void onSuccess(Result<RapidCalcCompetitionWorkResponse> result) {
                if (RapidCalcCompetitionPresenter.this.mView.get() != null) {
                    RapidCalcCompetitionPresenter.this.mView.get().onGetRapidCalcCompetitionWorkReturn(result.response().body());
                }
            }

            public void onError(ApiException apiException) {
                RapidCalcCompetitionPresenter.this.mView.get().onGetRapidCalcCompetitionWorkError(apiException);
            }

            protected void onDone() {
            }
        });
    }
}
