/*
 * Fetches the homework content for the rapid-calculation correcting screen by reusing the colorful
 * homework do-work call, together with the speech module's DoWorkRequest. getDoWorkData signals
 * start on the view, then sends the request through NetWorks.commonSendRequest. An
 * MvpSafetyObserver hands the ColorfulDoWorkResponse body or the ApiException to the view.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.colorful_homework.manager.ColorfulDoWorkServiceManager;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.view.IRapidCalcCorrectingDoWorkView;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import retrofit2.adapter.rxjava2.Result;

public class RapidCalcCorrectingDoWorkPresenter extends BasePresenter<IRapidCalcCorrectingDoWorkView> {

    public RapidCalcCorrectingDoWorkPresenter(IRapidCalcCorrectingDoWorkView view) {
        super(view);
    }

    /**
     * The context goes only into DoWorkRequest; the presenter keeps no reference to it.
     */
    public void getDoWorkData(Context context, String workId, String userId) {
        mView.get().onRapidCalcCorrectingDoWorkStart();

        NetWorks
                .getInstance()
                .commonSendRequest(ColorfulDoWorkServiceManager
                        .getDoWork(new DoWorkRequest(context, workId, userId)))
                .subscribe(new MvpSafetyObserver<Result<ColorfulDoWorkResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<ColorfulDoWorkResponse> colorfulDoWorkResponseResult) {
                        // Hands response().body() to the view, which receives the parsed
                        // ColorfulDoWorkResponse.
                        mView.get().onRapidCalcCorrectingDoWorkReturned(
                                colorfulDoWorkResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Passes the ApiException to the view unchanged.
                        mView.get().onRapidCalcCorrectingDoWorkError(e);
                    }

                    // Nothing runs after the request finishes.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
