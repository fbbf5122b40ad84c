/*
 * Fetches one page of comments for a work and student and hands the result to the bound view.
 * onGetCommentListStart runs first, then either the success callback with the response body or the
 * failure callback with the ApiException. The request is sent through NetWorks.
 */
package com.iflytek.icola.colorful_homework.presenter;

import com.iflytek.icola.colorful_homework.ColorfulWorkServiceManager;
import com.iflytek.icola.colorful_homework.iview.IGetCommentListView;
import com.iflytek.icola.colorful_homework.model.request.GetCommentListRequest;
import com.iflytek.icola.colorful_homework.model.response.GetCommentListResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class GetCommentListPresenter extends BasePresenter<IGetCommentListView> {
    public GetCommentListPresenter(IGetCommentListView baseView) {
        super(baseView);
    }

    /**
     * pageIndex is passed straight into the request and picks the page. Callers advance it
     * themselves for each further page.
     */
    public void getCommentList(String workId, int scoreCorrect, int score, int pageIndex, String studentId) {
        mView.get().onGetCommentListStart();
        GetCommentListRequest request = new GetCommentListRequest(workId, scoreCorrect, score, pageIndex, studentId);
        NetWorks.getInstance().commonSendRequest(ColorfulWorkServiceManager.getCommentList(request))
                .subscribe(new MvpSafetyObserver<Result<GetCommentListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetCommentListResponse> getCommentListResponseResult) {
                        // Delivers the parsed body as is; any paging or list merging is left to
                        // the view.
                        mView.get().onGetCommentListSuc(getCommentListResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetCommentListFai(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
