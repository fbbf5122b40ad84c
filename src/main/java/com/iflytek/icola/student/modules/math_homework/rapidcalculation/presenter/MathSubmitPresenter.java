/*
 * Submits a student's rapid-calculation results and reports each stage to an IMathSubmitView.
 * submitHomeWork signals start and packs assignType, correctResults and userId into a
 * MathSubmitRequest. It sends the request through MathDoWorkServiceManager and
 * NetWorks.commonSendRequest, and the MvpSafetyObserver hands the parsed body or the ApiException
 * back to the view.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.iview.IMathSubmitView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.MathDoWorkServiceManager;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request.MathSubmitRequest;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathSubmitResponse;

import retrofit2.adapter.rxjava2.Result;

public class MathSubmitPresenter extends BasePresenter<IMathSubmitView> {

    public MathSubmitPresenter(IMathSubmitView view) {
        super(view);
    }

    /**
     * correctResults is passed on as a single string; its format is set by the caller and the
     * request class, not here.
     */
    public void submitHomeWork(String assignType, String correctResults, String userId) {
        mView.get().onSubmitStart();
        MathSubmitRequest request = new MathSubmitRequest(assignType, correctResults, userId);
        NetWorks
                .getInstance()
                .commonSendRequest(MathDoWorkServiceManager.submitHomeWork(request))
                .subscribe(new MvpSafetyObserver<Result<MathSubmitResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<MathSubmitResponse> mathSubmitResponseResult) {
                        // Skips delivery if the view is gone by the time the response arrives.
                        if (mView.get() != null) {
                            mView.get().onSubmitReturn(mathSubmitResponseResult.response().body());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Forwards the ApiException untouched, so the view decides how to react.
                        mView.get().onSubmitError(e);
                    }

                    // No cleanup is needed after success or error.
                    @Override
                    protected void onDone() {

                    }
                });
    }

}
