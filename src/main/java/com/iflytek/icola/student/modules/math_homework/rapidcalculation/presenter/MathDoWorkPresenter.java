/*
 * Loads the math homework content for a student and reports progress to an IMathDoWorkView.
 * getWorkInfo signals start, builds the request and sends it through NetWorks.commonSendRequest.
 * An MvpSafetyObserver holding the same view reference then routes the outcome to the view's
 * return or error callback.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.iview.IMathDoWorkView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.MathDoWorkServiceManager;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request.MathDoWorkRequest;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathDoWorkResponse;

import retrofit2.adapter.rxjava2.Result;

public class MathDoWorkPresenter extends BasePresenter<IMathDoWorkView> {

    public MathDoWorkPresenter(IMathDoWorkView view) {
        super(view);
    }

    /**
     * The view must still be attached when this is called, because the start callback runs before
     * the request is built.
     */
    public void getWorkInfo(String workId, String userId) {
        mView.get().onMathDoWorkStart();
        MathDoWorkRequest request = new MathDoWorkRequest(workId, userId);
        NetWorks
                .getInstance()
                .commonSendRequest(MathDoWorkServiceManager.getWorkInfo(request))
                .subscribe(new MvpSafetyObserver<Result<MathDoWorkResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<MathDoWorkResponse> mathDoWorkResponseResult) {
                        // The view may have gone while the request ran, so the body is delivered
                        // only if the view is still there.
                        if (mView.get() != null) {
                            // Passes response().body() straight through, so the view receives the
                            // parsed MathDoWorkResponse.
                            mView.get().onMathDoWorkReturn(mathDoWorkResponseResult.response().body());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The ApiException is forwarded to the view unchanged.
                        mView.get().onMathDoWorkError(e);
                    }

                    // Nothing has to run after either outcome.
                    @Override
                    protected void onDone() {

                    }
                });
    }

}
