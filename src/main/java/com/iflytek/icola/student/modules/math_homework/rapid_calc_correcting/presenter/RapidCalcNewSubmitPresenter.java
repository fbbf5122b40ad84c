/*
 * Submits a finished, automatically corrected rapid-calculation work by bundling the questionnaire
 * results, the answer sheet and the application unit id into one request. The request goes through
 * SubmitWorkServiceManager and the shared NetWorks sender. The outcome reaches the bound
 * IRapidCalcNewSubmitView either as onSubmitReturned with the response body or as onSubmitError
 * with the ApiException. Each call is independent; no state is kept in the presenter.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.iview.IRapidCalcNewSubmitView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request.RapidCalcNewSubmitRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.RapidCalcNewSubmitResponse;
import com.iflytek.icola.student.modules.speech_homework.manager.SubmitWorkServiceManager;

import retrofit2.adapter.rxjava2.Result;

public class RapidCalcNewSubmitPresenter extends BasePresenter<IRapidCalcNewSubmitView> {

    public RapidCalcNewSubmitPresenter(IRapidCalcNewSubmitView iView) {
        super(iView);
    }

    /**
     * Both JSON arguments arrive as already serialized strings, and this method neither parses nor
     * checks them before building the request.
     */
    public void submitRapidAiCorrectWork(
            String questionnaireResultJson, String answerSheetJson, String applicationUnitId) {
        RapidCalcNewSubmitRequest request =
                new RapidCalcNewSubmitRequest(
                        questionnaireResultJson, answerSheetJson, applicationUnitId);
        NetWorks.getInstance()
                .commonSendRequest(SubmitWorkServiceManager.submitRapidCalcNewWork(request))
                .subscribe(
                        new MvpSafetyObserver<Result<RapidCalcNewSubmitResponse>>(mView) {
                            @Override
                            protected void onSuccess(
                                    Result<RapidCalcNewSubmitResponse> result) {
                                // Both checks guard the callback: a Retrofit Result can carry no
                                // response when the call failed, and the view may no longer be
                                // held when the reply arrives.
                                if(result.response() != null && mView.get() != null){
                                    mView.get().onSubmitReturned(result.response().body());
                                }
                            }

                            @Override
                            protected void onDone() {}

                            @Override
                            public void onError(ApiException error) {
                                // When the view is gone the error is dropped without logging.
                                if (mView.get() != null) {
                                    mView.get().onSubmitError(error);
                                }
                            }
                        });
    }
}
