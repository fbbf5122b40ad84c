/*
 * Sends a rapid-calculation change record, given as one opaque string, to the server through
 * SubmitWorkServiceManager and the shared NetWorks sender. This method reports nothing back to the
 * bound IRapidCalcNewSubmitView. The success handler reads the response and discards it, and a
 * failure is written to the Android log under the tag "submitChangeData". Callers therefore cannot
 * learn from this class whether the change data arrived.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.presenter;

import android.util.Log;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.iview.IRapidCalcNewSubmitView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request.RapidCalcChangeDataSubmitRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.RapidCalcNewSubmitResponse;
import com.iflytek.icola.student.modules.speech_homework.manager.SubmitWorkServiceManager;

import retrofit2.adapter.rxjava2.Result;

public class RapidCalcChangeDataSubmitPresenter extends BasePresenter<IRapidCalcNewSubmitView> {
    public RapidCalcChangeDataSubmitPresenter(IRapidCalcNewSubmitView view) {
        super(view);
    }

    public void submitChangeData(String changeData) {
        // The string is passed through unchanged, so any format it needs must be produced by the
        // caller.
        RapidCalcChangeDataSubmitRequest request = new RapidCalcChangeDataSubmitRequest(changeData);
        NetWorks.getInstance()
                .commonSendRequest(SubmitWorkServiceManager.submitRapidCalcChangeData(request))
                .subscribe(
                        new MvpSafetyObserver<Result<RapidCalcNewSubmitResponse>>(mView) {
                            @Override
                            protected void onSuccess(
                                    Result<RapidCalcNewSubmitResponse> result) {
                                result.response();
                            }

                            @Override
                            protected void onDone() {}

                            @Override
                            public void onError(ApiException error) {
                                // Only the error message is logged; there is no retry and the view
                                // is not told.
                                Log.e("submitChangeData",error.getMessage());
                            }
                        });
    }
}
