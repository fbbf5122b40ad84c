/*
 * Loads the unit list for a book and subject, filtered by a work type, and reports it to the
 * attached view. The three arguments go into a GetUnitListRequest, then the service call, then the
 * NetWorks common sender. The observer shares the presenter's view holder, so each callback
 * reaches the view through mView.get().
 */
package com.iflytek.icola.student.modules.self_learning.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.self_learning.SelfLearningServiceManager;
import com.iflytek.icola.student.modules.self_learning.iview.IGetUnitListView;
import com.iflytek.icola.student.modules.self_learning.model.request.GetUnitListRequest;
import com.iflytek.icola.student.modules.self_learning.model.response.GetUnitListResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 获取课程中单元列表的Presenter
 */
public class GetUnitListPresenter extends BasePresenter<IGetUnitListView> {

    public GetUnitListPresenter(IGetUnitListView view) {
        super(view);
    }

    public void getUnitList(String bookCode, String subjectCode, int workType) {
        // Notifies the view before sending, so the start callback always comes before the success
        // or failure callback for the same call.
        mView.get().onGetUnitListStart();
        NetWorks.getInstance().commonSendRequest(SelfLearningServiceManager.getSelfLearningUnitList(new GetUnitListRequest(bookCode, subjectCode, workType))).subscribe(new MvpSafetyObserver<Result<GetUnitListResponse>>(mView) {

            @Override
            protected void onSuccess(Result<GetUnitListResponse> response) {
                // Unwraps the Retrofit Result down to the response body; the view receives nothing
                // else from the reply.
                mView.get().onGetUnitListSuc(response.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                // Failures are delivered as ApiException and passed straight to the view.
                mView.get().onGetUnitListFai(exception);
            }

            // Completion needs no extra step here.
            @Override
            protected void onDone() {

            }
        });
    }
}
