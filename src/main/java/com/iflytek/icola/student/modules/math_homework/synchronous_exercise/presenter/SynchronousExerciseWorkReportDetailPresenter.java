/*
 * Fetches the detail of a synchronous exercise report for one user and work. The call tells the
 * view that loading has started and builds a SynchronousExerciseWorkReportDetailRequest. It sends
 * the request through NetWorks and SynchronousExerciseWorkReportDetailManager, then forwards the
 * body or the ApiException to the ISynchronousExerciseWorkDetailView held in mView.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview.ISynchronousExerciseWorkDetailView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.SynchronousExerciseWorkReportDetailManager;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.request.SynchronousExerciseWorkReportDetailRequest;

import retrofit2.adapter.rxjava2.Result;

public class SynchronousExerciseWorkReportDetailPresenter extends BasePresenter<ISynchronousExerciseWorkDetailView> {

    public SynchronousExerciseWorkReportDetailPresenter(ISynchronousExerciseWorkDetailView iSynchronousExerciseWorkDetailView) {
        super(iSynchronousExerciseWorkDetailView);
    }

    public void getRapidCalcCompetitioDetail(Context context, String userId, String workId) {
        // The view must be attached when this is called, since mView.get() is dereferenced without
        // a check before the request is sent.
        mView.get().onGetWorkDetailStart();
        SynchronousExerciseWorkReportDetailRequest synchronousExerciseWorkReportDetailRequest = new SynchronousExerciseWorkReportDetailRequest(context, userId, workId);
        NetWorks.getInstance().commonSendRequest(SynchronousExerciseWorkReportDetailManager.getSynchronousExerciseWorkDetail(synchronousExerciseWorkReportDetailRequest))
                .subscribe(new MvpSafetyObserver<Result<SynchronousExerciseWorkReportDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SynchronousExerciseWorkReportDetailResponse> synchronousExerciseWorkReportDetailResponseResult) {
                        // On success a detached view is skipped, and the body is passed on without
                        // a null or status check.
                        if (mView.get()!=null){
                            mView.get().onGetWorkDetailReturned(synchronousExerciseWorkReportDetailResponseResult.response().body());
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures go straight to the view, which must still be attached at that
                        // point.
                        mView.get().onGetWorkDetailError(e);
                    }

                    // Nothing is reset when the stream ends.
                    @Override
                    protected void onDone() {
                    }
                });
    }
}
