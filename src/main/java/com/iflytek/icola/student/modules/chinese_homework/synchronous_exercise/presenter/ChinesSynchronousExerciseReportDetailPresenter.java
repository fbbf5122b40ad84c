/*
 * Loads the report detail of one exercise, identified only by its work result id, and passes it to
 * the bound detail view. The method signals the start to the view and sends the request through
 * the shared NetWorks instance. It then forwards either the response body or the ApiException.
 * Unlike the other presenters in this package, its success path checks that the view is still
 * present before calling it.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview.IChinesSynchronousExerciseWorkDetailView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.manager.ChinesSynchronousExerciseServiceManager;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request.ChineseSynchronousExerciseWorkReportDetailRequest;

import retrofit2.adapter.rxjava2.Result;

/**
 * 语文同步练习-报告详情
 */
public class ChinesSynchronousExerciseReportDetailPresenter extends BasePresenter<IChinesSynchronousExerciseWorkDetailView> {

    public ChinesSynchronousExerciseReportDetailPresenter(IChinesSynchronousExerciseWorkDetailView mView) {
        super(mView);

    }

    /**
     * The start callback fires before the request leaves, so the view can enter a loading state
     * before any result arrives.
     */
    public void getChinesSynchronousExerciseWorkReportDetail(Context context, String workResultId) {
        mView.get().onGetChinesSynchronousExerciseWorkDetailStart();
        ChineseSynchronousExerciseWorkReportDetailRequest req = new ChineseSynchronousExerciseWorkReportDetailRequest(context,workResultId);
        NetWorks.getInstance().commonSendRequest(
                ChinesSynchronousExerciseServiceManager.getChinesSynchronousExerciseWorkReportDetail(req)
        ).subscribe(new MvpSafetyObserver<Result<ChinesSynchronousExerciseWorkReportDetailResponse>>(mView) {
            // Left empty because completion needs no view call beyond the success or error
            // callback.
            @Override
            protected void onDone() {

            }

            @Override
            protected void onSuccess(Result<ChinesSynchronousExerciseWorkReportDetailResponse> chineseSynchronousExerciseWorkReportDetailResponseResult) {
                // A result that arrives once mView.get() returns null is dropped instead of being
                // forwarded.
                if(mView.get() != null) {
                    mView.get().onGetChinesSynchronousExerciseDetailReturned(chineseSynchronousExerciseWorkReportDetailResponseResult.response().body());
                }
            }

            // The error reaches the view unchanged, as the ApiException the observer receives.
            @Override
            public void onError(ApiException e) {
                mView.get().onGetChinesSynchronousExerciseDetailError(e);
            }
        });
    }
}
