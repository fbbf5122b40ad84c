/*
 * Loads the question list for one book, unit and subject, and reports the outcome to the attached
 * view. The view is told loading has started, then the request goes to the service call, then the
 * NetWorks common sender, and is subscribed with an observer built on the same view holder. The
 * view gets the unwrapped body through the success callback, or an ApiException through the
 * failure callback.
 */
package com.iflytek.icola.student.modules.self_learning.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.self_learning.SelfLearningServiceManager;
import com.iflytek.icola.student.modules.self_learning.iview.IGetDoWorkQuesView;
import com.iflytek.icola.student.modules.self_learning.model.request.GetDoWorkQuesRequest;
import com.iflytek.icola.student.modules.self_learning.model.response.GetDoWorkQuesResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 获取自主学习题目列表的Presenter
 */
public class GetDoWorkQuesPresenter extends BasePresenter<IGetDoWorkQuesView> {


    public GetDoWorkQuesPresenter(IGetDoWorkQuesView view) {
        super(view);
    }


    public void getDoWorkQuesList(String bookCode, String unitCode, String subjectCode) {
        // Runs synchronously before the request is even built, so the view's start state is always
        // set before either result callback can run.
        mView.get().onGetDoWorkQuesStart();
        NetWorks.getInstance().commonSendRequest(SelfLearningServiceManager.getSelfLearningQuesList(new GetDoWorkQuesRequest(bookCode, unitCode, subjectCode))).subscribe(new MvpSafetyObserver<Result<GetDoWorkQuesResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetDoWorkQuesResponse> response) {
                // Result wraps the Retrofit Response, and only its body is passed on, so the view
                // never sees headers or status.
                mView.get().onGetDoWorkQuesSuc(response.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                mView.get().onGetDoWorkQuesFai(exception);
            }

            // Completion adds no work; the success and failure callbacks already carry every view
            // update.
            @Override
            protected void onDone() {

            }
        });
    }
}
