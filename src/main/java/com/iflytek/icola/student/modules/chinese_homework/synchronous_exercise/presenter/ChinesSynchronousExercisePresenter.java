/*
 * Loads the data a student needs to work on a Chinese synchronous exercise and hands it to the
 * bound view. getDoWorkData first tells the view that loading has started. It then builds a
 * request from the context and both ids and sends it through the shared NetWorks instance. The
 * outcome goes back to the view: the response body on success, or the ApiException on failure.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview.IChinesSynchronousExerciseDoWorkView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.manager.ChinesSynchronousExerciseServiceManager;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request.ChinesSynchronousExerciseRequest;

import retrofit2.adapter.rxjava2.Result;

/**
 * 语文同步练习-做题presenter
 */
public class ChinesSynchronousExercisePresenter extends BasePresenter<IChinesSynchronousExerciseDoWorkView> {

    /**
     * The view is handed to BasePresenter, and the calls below read it back through mView.get().
     */
    public ChinesSynchronousExercisePresenter(IChinesSynchronousExerciseDoWorkView mView) {
        super(mView);
    }

    /**
     * View calls happen in a fixed order: the start callback runs synchronously before the request
     * is sent, and the returned or error callback follows when the observer is notified.
     */
    public void getDoWorkData(Context context,String workId, String workResultId) {
        mView.get().onChinesSynchronousExerciseDoWorkStart();
        ChinesSynchronousExerciseRequest request = new ChinesSynchronousExerciseRequest(context, workId, workResultId);
        NetWorks.getInstance().commonSendRequest(
                ChinesSynchronousExerciseServiceManager.geChinesSynchronousExerciseWork(request)
        ).subscribe(new MvpSafetyObserver<Result<ChinesSynchronousExerciseWorkResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ChinesSynchronousExerciseWorkResponse> chineseSynchronousExerciseWorkResponseResult) {
                // Only the parsed body is forwarded, so the view never sees the Retrofit Result
                // wrapper or the HTTP response.
                mView.get().onChinesSynchronousExerciseWorkReturned(chineseSynchronousExerciseWorkResponseResult.response().body());
            }

            // Left empty, so no view callback follows the success or error callback.
            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onChinesSynchronousExerciseDoWorkError(e);
            }
        });
    }
}
