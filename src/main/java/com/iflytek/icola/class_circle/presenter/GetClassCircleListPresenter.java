/*
 * Loads a page of class-circle posts for a class and tracks one request observer at a time in
 * mObserver. Each call cancels the previous observer if its request is still flagged as running.
 * It then creates a new MvpSafetyCancelObserver, stores it and subscribes it. isRequesting is set
 * before sending and cleared in onDone.
 */
package com.iflytek.icola.class_circle.presenter;

import com.iflytek.icola.class_circle.iview.IGetClassCircleListView;
import com.iflytek.icola.class_circle.model.request.GetClassCircleListRequest;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyCancelObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class GetClassCircleListPresenter extends BasePresenter<IGetClassCircleListView> {
    /**
     * True from the start of getClassCircleList until the current observer's onDone runs. Together
     * with mObserver, it decides whether cancelRequest is called.
     */
    private boolean isRequesting;
    private MvpSafetyCancelObserver<Result<GetClassCircleListResponse>> mObserver;

    public GetClassCircleListPresenter(IGetClassCircleListView iView) {
        super(iView);
    }

    public void getClassCircleList(String classId, Integer orderType, int pageNum, int pageSize, List<String> commentsStuIds) {
        // On the first call mObserver is null, so nothing is cancelled. On later calls,
        // cancellation happens only while the previous request is still marked as running.
        if (mObserver != null && isRequesting) {
            mObserver.cancelRequest();
        }
        isRequesting = true;
        if (!isDetached()) {
            mView.get().onGetClassCircleListStart();
        }
        mObserver = new MvpSafetyCancelObserver<Result<GetClassCircleListResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetClassCircleListResponse> result) {
                mView.get().onGetClassCircleListReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetClassCircleListError(e);
            }

            @Override
            protected void onDone() {
                isRequesting = false;
            }
        };

        GetClassCircleListRequest request = new GetClassCircleListRequest(classId, orderType, pageNum, pageSize, commentsStuIds);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.getClassCircleList(request)).subscribe(mObserver);
    }
}
