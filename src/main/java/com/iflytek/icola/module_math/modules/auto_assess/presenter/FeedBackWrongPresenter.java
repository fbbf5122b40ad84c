/*
 * Sends wrong-answer feedback for one work, student and question id through FeedBackServiceManager
 * and relays the outcome to IFeedBackWrongView. onFeedBackWrongStart is called synchronously
 * before the request is built, so the view is told the request has started even if it then fails
 * at once.
 */
package com.iflytek.icola.module_math.modules.auto_assess.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_math.FeedBackServiceManager;
import com.iflytek.icola.module_math.modules.auto_assess.iview.IFeedBackWrongView;
import com.iflytek.icola.module_math.modules.auto_assess.vo.request.FeedBackWrongRequest;
import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackWrongResponse;

import retrofit2.adapter.rxjava2.Result;

public class FeedBackWrongPresenter extends BasePresenter<IFeedBackWrongView> {

    public FeedBackWrongPresenter(IFeedBackWrongView iView) {
        super(iView);
    }

    /**
     * The three ids are passed into FeedBackWrongRequest without any null or empty check here.
     */
    public void feedbackWrong(String workId, String studentId, String questionId) {
        mView.get().onFeedBackWrongStart();
        FeedBackWrongRequest request = new FeedBackWrongRequest(workId, studentId, questionId);
        NetWorks.getInstance()
                .commonSendRequest(FeedBackServiceManager.feedbackWrong(request))
                .subscribe(new MvpSafetyObserver<Result<FeedBackWrongResponse>>(mView) {

            @Override
            protected void onSuccess(Result<FeedBackWrongResponse> result) {
                // Only the response body is handed on; the status and headers held in the Result
                // are dropped.
                FeedBackWrongPresenter.this.mView.get().onFeedBackWrongReturn(result.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                FeedBackWrongPresenter.this.mView.get().onFeedBackWrongFailed(exception);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
