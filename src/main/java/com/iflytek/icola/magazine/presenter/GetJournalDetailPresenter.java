/*
 * Fetches the detail of one journal for a screen. It signals the start to the view, wraps
 * journalId in a request, and sends the manager's Observable through NetWorks.commonSendRequest.
 * An MvpSafetyObserver tied to the same view then delivers either the response body or the
 * ApiException.
 */
package com.iflytek.icola.magazine.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.magazine.iview.IGetJournalDetailView;
import com.iflytek.icola.magazine.mannager.GetJournalDetailManager;
import com.iflytek.icola.magazine.model.request.GetJournalDetailRequest;
import com.iflytek.icola.magazine.model.response.GetJournalDetailResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetJournalDetailPresenter extends BasePresenter<IGetJournalDetailView> {

    public GetJournalDetailPresenter(IGetJournalDetailView view) {
        super(view);
    }

    public void getDoWorkData(String journalId) {
        // Runs before the request is built, so the start callback precedes any result callback.
        mView.get().onGetJournalDetailStart();
        // The id is passed unchecked; null is not caught here.
        GetJournalDetailRequest request = new GetJournalDetailRequest(journalId);
        NetWorks.getInstance()
                .<Result<GetJournalDetailResponse>>commonSendRequest(
                        GetJournalDetailManager.getJournalDetail(request))
                .subscribe(new MvpSafetyObserver<Result<GetJournalDetailResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<GetJournalDetailResponse> response) {
                        // Unwraps Result to the HTTP response and then its parsed body, which
                        // Retrofit leaves null for non-2xx responses.
                        mView.get().onGetJournalDetailReturned(response.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetJournalDetailError(e);
                    }
                });
    }
}
