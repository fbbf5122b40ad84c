/*
 * Requests the data described by a GetQueBookInfoRequest, built from a version and a package name,
 * and reports it to an IGetQueBookInfoView. submitFeedback returns early if the view is gone and
 * calls the start hook otherwise. It then sends FeedBackManager.getQueBookInfo through NetWorks
 * and hands the response body or the ApiException to the view.
 */
package com.iflytek.icola.student.modules.feedback.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.feedback.iview.IGetQueBookInfoView;
import com.iflytek.icola.student.modules.feedback.vo.FeedBackManager;
import com.iflytek.icola.student.modules.feedback.vo.request.GetQueBookInfoRequest;
import com.iflytek.icola.student.modules.feedback.vo.response.GetQueBookInfoResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetQueBookInfoPresenter extends BasePresenter<IGetQueBookInfoView> {
    public GetQueBookInfoPresenter(IGetQueBookInfoView view) {
        super(view);
    }


    /**
     * The name aside, this sends the GetQueBookInfo request rather than a feedback report.
     */
    public void submitFeedback(Context context, String version, String packageName) {
        if (mView == null || mView.get() == null) {
            return;
        }

        mView.get().onGetQueBookInfoStart();


        GetQueBookInfoRequest getQueBookInfoRequest = new GetQueBookInfoRequest(context,version, packageName);
        NetWorks.getInstance().<Result<GetQueBookInfoResponse>>commonSendRequest(
                FeedBackManager.getQueBookInfo(getQueBookInfoRequest)).subscribe(new MvpSafetyObserver<Result<GetQueBookInfoResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetQueBookInfoResponse> result) {
                // These callbacks call mView.get() without rechecking it, so the view must still
                // be attached when the reply or error arrives.
                mView.get().onGetQueBookInfoReturned(result.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                mView.get().onGetQueBookInfoError(exception);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
