/*
 * Fetches one article of a journal for a screen. It signals the view that the load has started,
 * wraps journalId and articleId in a request, sends the manager's Observable through
 * NetWorks.commonSendRequest, and subscribes an MvpSafetyObserver tied to the same view. That
 * observer forwards either the response body or the ApiException to the view.
 */
package com.iflytek.icola.magazine.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.magazine.iview.IGetJournalArticleDetailView;
import com.iflytek.icola.magazine.mannager.GetJournalDetailManager;
import com.iflytek.icola.magazine.model.request.GetJournalArticleDetailRequest;
import com.iflytek.icola.magazine.model.response.GetJournalArticleDetailResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetJournalArticleDetailPresenter extends BasePresenter<IGetJournalArticleDetailView> {

    public GetJournalArticleDetailPresenter(IGetJournalArticleDetailView view) {
        super(view);
    }

    public void getJournalArticleDetail(String journalId, String articleId) {
        // Called first, so the view can show loading before the request is built and subscribed.
        mView.get().onGetJournalArticleDetailStart();
        // Both ids go into the request unchecked; null or empty values are not caught here.
        GetJournalArticleDetailRequest request = new GetJournalArticleDetailRequest(journalId, articleId);
        NetWorks.getInstance()
                .<Result<GetJournalArticleDetailResponse>>commonSendRequest(
                        GetJournalDetailManager.getJournalArticleDetail(request))
                .subscribe(new MvpSafetyObserver<Result<GetJournalArticleDetailResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<GetJournalArticleDetailResponse> response) {
                        // Unwraps Result to the HTTP response and then its parsed body, which
                        // Retrofit leaves null for non-2xx responses.
                        mView.get().onGetJournalArticleDetailReturned(response.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetJournalArticleDetailError(e);
                    }
                });
    }
}
