/*
 * Loads the H5 homework report and hands it to an IH5HwReportView. getWorkDetail tells the view
 * that loading has started, then builds an H5HwReportPresenterRequest from the context, user id
 * and work id. It sends the request through NetWorks using H5HwApi, and an MvpSafetyObserver
 * routes the result back to the view held in mView. Unlike the other presenters here, it checks
 * the view before the request and again in each callback, and it turns an empty reply into an
 * error.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.api.H5HwApi;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview.IH5HwReportView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.H5HwReportResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.request.H5HwReportPresenterRequest;

import retrofit2.adapter.rxjava2.Result;

public class H5HwReportPresenter extends BasePresenter<IH5HwReportView> {

    public H5HwReportPresenter(IH5HwReportView iSynchronousExerciseWorkDetailView) {
        super(iSynchronousExerciseWorkDetailView);
    }

    public void getWorkDetail(Context context, String userId, String workId) {

        // With no attached view there is nobody to notify, so the method returns before
        // onGetWorkDetailStart and sends nothing.
        if (mView == null || mView.get() == null) {

            return;
        }
        mView.get().onGetWorkDetailStart();
        H5HwReportPresenterRequest h5HwDetailPresenterRequest = new H5HwReportPresenterRequest(context, userId, workId);
        NetWorks.getInstance()
                .commonSendRequest(H5HwApi.getWorkDetail2(h5HwDetailPresenterRequest))
                .subscribe(new MvpSafetyObserver<Result<H5HwReportResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<H5HwReportResponse> h5HwDetailResponseResult) {
                        // The view can go away while the request is in flight, so it is checked
                        // again before any callback touches it.
                        if (mView == null || mView.get() == null) {
                            return;
                        }
                        // A missing Result, Response or body goes to onGetWorkDetailError as an
                        // ApiException with code 0, and onGetWorkDetailReturned is not called in
                        // that case.
                        if (h5HwDetailResponseResult == null || h5HwDetailResponseResult.response() == null || h5HwDetailResponseResult.response().body() == null) {
                            mView.get().onGetWorkDetailError(new ApiException(new Throwable(""), 0));
                            return;
                        }
                        H5HwReportResponse response = h5HwDetailResponseResult.response().body();
                        // A body that is not OK still reaches onGetWorkDetailReturned below. The
                        // toast only adds the server's msg, or, when msg is empty, the formatted
                        // unknown-error string with the code, for example code 500.
                        if (!response.isOK()) {
                            int code = response.code;
                            String message = response.msg;
                            if (!TextUtils.isEmpty(message)) {
                                mView.get().showToast(message);
                            } else {
                                mView.get().showToast(mView.get().getContext().getString(R.string.send_unknown_error, code));
                            }
                        }
                        mView.get().onGetWorkDetailReturned(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The view is checked again here so that a failure arriving after the view
                        // is gone is dropped quietly.
                        if (mView == null || mView.get() == null) {
                            return;
                        }
                        mView.get().onGetWorkDetailError(e);
                    }

                    // No cleanup or loading state needs to be reset when the stream ends.
                    @Override
                    protected void onDone() {
                    }
                });
    }
}
