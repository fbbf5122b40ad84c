/*
 * Fetches the question set for a rapid-calculation work, either for a first attempt or for a
 * revision, and reports progress to the bound view. Each public method tells the view a load is
 * starting and builds a request holding only the work id. It sends the request through the shared
 * network layer and subscribes an observer that forwards either the response body or the
 * ApiException. Both paths feed the same three view callbacks, so the view cannot tell from a
 * callback which path produced the data.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.NewRapidCalcCompetitionManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview.INewGetRapidCalcDoWorkView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request.NewGetRapidCalcDoWorkRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request.NewGetRapidCalcReviseDoWorkRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcDoWorkResponse;

import retrofit2.adapter.rxjava2.Result;

public class NewGetRapidCalcDoWorkPresenter extends BasePresenter<INewGetRapidCalcDoWorkView> {

    public NewGetRapidCalcDoWorkPresenter(INewGetRapidCalcDoWorkView iView) {
        super(iView);
    }

    /**
     * The start callback fires on the calling thread before the request is sent, so the view can
     * show loading even if the request fails at once.
     */
    public void getDoWorkData(String workId) {
        mView.get().onGetNewRapidCalcDoWorkStart();
        NetWorks.getInstance()
                .commonSendRequest(NewRapidCalcCompetitionManager.getDoWorkData(new NewGetRapidCalcDoWorkRequest(workId)))
                .subscribe(new MvpSafetyObserver<Result<NewGetRapidCalcDoWorkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<NewGetRapidCalcDoWorkResponse> byteResult) {
                        // Only the body of the wrapped Retrofit response is handed to the view;
                        // the Result envelope is dropped here.
                        mView.get().onGetNewRapidCalcDoWorkSuc(byteResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetNewRapidCalcDoWorkFai(e);
                    }

                    // Nothing runs on completion, so any loading state must be cleared by the view
                    // in its success or failure callback.
                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * Same flow as getDoWorkData but with the revise request, whose response parses into the same
     * response type and reaches the same callbacks.
     */
    public void getReviseDoWorkData(String workId) {
        mView.get().onGetNewRapidCalcDoWorkStart();
        NetWorks.getInstance()
                .commonSendRequest(NewRapidCalcCompetitionManager.getReviseDoWorkData(new NewGetRapidCalcReviseDoWorkRequest(workId)))
                .subscribe(new MvpSafetyObserver<Result<NewGetRapidCalcDoWorkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<NewGetRapidCalcDoWorkResponse> byteResult) {
                        mView.get().onGetNewRapidCalcDoWorkSuc(byteResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetNewRapidCalcDoWorkFai(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
