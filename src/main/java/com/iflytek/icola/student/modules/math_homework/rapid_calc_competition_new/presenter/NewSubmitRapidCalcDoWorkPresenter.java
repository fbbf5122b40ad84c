/*
 * Uploads a student's answers for a rapid-calculation work, either as a first submission or as a
 * revision. Each method signals start to the view and packs the work id and result string into the
 * same request type. It sends that request through the manager's submit or revise-submit call via
 * the shared network layer, then forwards the response body or the ApiException to the view. Both
 * methods share one set of view callbacks, so the view must track which kind of submission it
 * started.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.NewRapidCalcCompetitionManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview.INewSubmitRapidCalcDoWorkView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request.NewSubmitDoRapidCalcHomeworkRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewSubmitDoRapidCalcHomeworkResponse;

import retrofit2.adapter.rxjava2.Result;

public class NewSubmitRapidCalcDoWorkPresenter extends BasePresenter<INewSubmitRapidCalcDoWorkView> {

    public NewSubmitRapidCalcDoWorkPresenter(INewSubmitRapidCalcDoWorkView iView) {
        super(iView);
    }

    /**
     * result goes into the request unchanged, so any encoding of the answers must already be done
     * by the caller.
     */
    public void submitDoWorkData(String workId, String result) {
        mView.get().onSubmitNewRapidCalcDoWorkStart();
        NetWorks.getInstance()
                .commonSendRequest(NewRapidCalcCompetitionManager.submitDoWorkData(new NewSubmitDoRapidCalcHomeworkRequest(workId, result)))
                .subscribe(new MvpSafetyObserver<Result<NewSubmitDoRapidCalcHomeworkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<NewSubmitDoRapidCalcHomeworkResponse> byteResult) {
                        // Passes only the response body to the view, not the Result envelope.
                        mView.get().onSubmitNewRapidCalcDoWorkSuc(byteResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onSubmitNewRapidCalcDoWorkFai(e);
                    }

                    // Empty completion hook, so no cleanup happens here after either success or
                    // failure.
                    @Override
                    protected void onDone() {

                    }
                });
    }


    /**
     * Reuses NewSubmitDoRapidCalcHomeworkRequest for revisions; only the manager call differs from
     * submitDoWorkData.
     */
    public void submitReviseDoWorkData(String workId, String result) {
        mView.get().onSubmitNewRapidCalcDoWorkStart();
        NetWorks.getInstance()
                .commonSendRequest(NewRapidCalcCompetitionManager.submitReviseDoWorkData(new NewSubmitDoRapidCalcHomeworkRequest(workId, result)))
                .subscribe(new MvpSafetyObserver<Result<NewSubmitDoRapidCalcHomeworkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<NewSubmitDoRapidCalcHomeworkResponse> byteResult) {
                        mView.get().onSubmitNewRapidCalcDoWorkSuc(byteResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onSubmitNewRapidCalcDoWorkFai(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
