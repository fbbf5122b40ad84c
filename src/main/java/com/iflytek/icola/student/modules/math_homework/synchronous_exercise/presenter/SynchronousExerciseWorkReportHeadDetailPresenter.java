/*
 * Fetches the class statistics shown at the head of a synchronous exercise report. The call tells
 * the view that loading has started and builds a SynchronousExerciseWorkHeadRequest from the
 * context, user id and work id. It sends the request through NetWorks and
 * SynchronousExerciseWorkHeadManager, then gives the body or the ApiException to the
 * ISynchronousExerciseWorkHeadView in mView.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview.ISynchronousExerciseWorkHeadView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.SynchronousExerciseWorkHeadManager;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkHeadResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.request.SynchronousExerciseWorkHeadRequest;

import retrofit2.adapter.rxjava2.Result;

public class SynchronousExerciseWorkReportHeadDetailPresenter extends BasePresenter<ISynchronousExerciseWorkHeadView> {

    public SynchronousExerciseWorkReportHeadDetailPresenter(ISynchronousExerciseWorkHeadView iSynchronousExerciseWorkHeadView) {
        super(iSynchronousExerciseWorkHeadView);
    }

    public void getSynchronousExerciseWorkReportHeadDetail(Context context, String userId, String workId) {
        // The view must be attached when this is called, since mView.get() is used here and in
        // both callbacks without a null check.
        mView.get().onSynchronousDoWorkStart();
        SynchronousExerciseWorkHeadRequest synchronousExerciseWorkHeadRequest = new SynchronousExerciseWorkHeadRequest(context, userId, workId);
        NetWorks.getInstance().commonSendRequest(SynchronousExerciseWorkHeadManager.getWorkHeadDetail(synchronousExerciseWorkHeadRequest))
                .subscribe(new MvpSafetyObserver<Result<SynchronousExerciseWorkHeadResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SynchronousExerciseWorkHeadResponse> synchronousExerciseWorkHeadResponseResult) {
                        // The parsed body is handed to the view as it comes, and no status or null
                        // check is made on it here.
                        mView.get().onSynchronousWorkReturned(synchronousExerciseWorkHeadResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A network or parse failure reaches the view as the ApiException from
                        // MvpSafetyObserver.
                        mView.get().onSynchronousDoWorkError(e);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }
}
