/*
 * Loads the data for doing a colorful homework, identified by class and repeat id, and reports
 * start, result or error to the view. The request is built from the Android context plus both ids
 * and sent through the shared NetWorks instance. The response body is taken out of the Retrofit
 * Result and passed to the view.
 */
package com.iflytek.icola.student.modules.colorful_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulDoWorkView;
import com.iflytek.icola.student.modules.colorful_homework.manager.ColorfulDoWorkServiceManager;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import retrofit2.adapter.rxjava2.Result;

public class ColorfulDoWorkPresenter extends BasePresenter<IColorfulDoWorkView> {

    public ColorfulDoWorkPresenter(IColorfulDoWorkView colorfulDoWorkView) {
        super(colorfulDoWorkView);
    }

    public void getDoWorkData(Context context, String classId, String repeatId) {
        // The view is dereferenced here without a detach check, so getDoWorkData expects the view
        // to still be attached when it is called.
        mView.get().onColorfulDoWorkStart();
        DoWorkRequest request = new DoWorkRequest(context, classId, repeatId);

        NetWorks.getInstance().commonSendRequest(ColorfulDoWorkServiceManager.getDoWork(request)).subscribe(new MvpSafetyObserver<Result<ColorfulDoWorkResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ColorfulDoWorkResponse> colorfulDoWorkResponseResult) {
                // On success only the body of the wrapped Response reaches the view.
                mView.get().onColorfulDoWorkReturned(colorfulDoWorkResponseResult.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                mView.get().onColorfulDoWorkError(apiException);
            }

            @Override
            protected void onDone() {

            }
        });

    }
}
