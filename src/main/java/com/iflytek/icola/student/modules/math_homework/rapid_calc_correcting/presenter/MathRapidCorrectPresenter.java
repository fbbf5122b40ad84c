/*
 * Reads an image file from disk, Base64-encodes it and sends it with the fixed type tag
 * "math_quick_calculation" for automatic checking of a rapid-calculation exercise. The request
 * goes through the shared NetWorks sender. The outcome goes to the bound IMathRapidCorrectingView:
 * the response body to onCorrectReturn, or an ApiException to onCorrectError. No state is kept
 * between calls to getAiResult.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.presenter;

import android.util.Base64;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_math.util.FileUtil;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.iview.IMathRapidCorrectingView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request.MathCorrectingRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.MathDoWorkServiceManager;

import java.io.IOException;

import retrofit2.adapter.rxjava2.Result;

public class MathRapidCorrectPresenter extends BasePresenter<IMathRapidCorrectingView> {

    private static final String TAG = MathRapidCorrectPresenter.class.getSimpleName();

    public MathRapidCorrectPresenter(IMathRapidCorrectingView iView) {
        super(iView);
    }

    public void getAiResult(String path) {
        // Starts as an empty array so that a failed read still leaves a non-null value. The
        // IOException is only printed, and the request is still built and sent.
        byte[] file = new byte[0];
        try {
            file = FileUtil.read(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the encoding on one line with no inserted line breaks, so it fits in a
        // single request field.
        String base64 = Base64.encodeToString(file, Base64.NO_WRAP);
        MathCorrectingRequest request =
                new MathCorrectingRequest("math_quick_calculation", base64);
        NetWorks.getInstance()
                .commonSendRequest(MathDoWorkServiceManager.getAiResult(request))
                .subscribe(
                        new MvpSafetyObserver<Result<MathRapidCorrectingResponse>>(mView) {
                            @Override
                            protected void onSuccess(Result<MathRapidCorrectingResponse> result) {
                                // The view reference can be empty by the time the reply arrives,
                                // so the callback runs only while the view is still held.
                                if (mView.get() != null) {
                                    mView.get().onCorrectReturn(result.response().body());
                                }
                            }

                            @Override
                            protected void onDone() {}

                            @Override
                            public void onError(ApiException error) {
                                mView.get().onCorrectError(error);
                            }
                        });
    }
}
