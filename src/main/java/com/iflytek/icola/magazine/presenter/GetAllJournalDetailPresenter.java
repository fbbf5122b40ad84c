/*
 * Runs the paged all-journals fetch for a screen. It tells the view the load has started, builds a
 * request from page and pageSize, and passes the manager's Observable through
 * NetWorks.commonSendRequest. It then subscribes an MvpSafetyObserver built on the same view,
 * which hands the view either the response body or the ApiException.
 */
package com.iflytek.icola.magazine.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.magazine.iview.IGetAllJournalDetailView;
import com.iflytek.icola.magazine.mannager.GetJournalDetailManager;
import com.iflytek.icola.magazine.model.request.GetAllJournalDetailRequest;
import com.iflytek.icola.magazine.model.response.GetAllJournalDetailResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetAllJournalDetailPresenter extends BasePresenter<IGetAllJournalDetailView> {

    public GetAllJournalDetailPresenter(IGetAllJournalDetailView view) {
        super(view);
    }

    public void getAllJournal(int page, int pageSize) {
        // Runs before the request is built or subscribed, so the start callback comes ahead of
        // either result callback.
        mView.get().onGetAllJournalDetailStart();
        GetAllJournalDetailRequest request = new GetAllJournalDetailRequest(page, pageSize);
        NetWorks.getInstance()
                .<Result<GetAllJournalDetailResponse>>commonSendRequest(
                        GetJournalDetailManager.getAllJournal(request))
                .subscribe(new MvpSafetyObserver<Result<GetAllJournalDetailResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<GetAllJournalDetailResponse> response) {
                        // response() is the HTTP response inside the Result, and body() is its
                        // parsed payload; Retrofit leaves body() null for non-2xx responses.
                        mView.get().onGetAllJournalDetailReturned(response.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetAllJournalDetailError(e);
                    }
                });
    }
}
