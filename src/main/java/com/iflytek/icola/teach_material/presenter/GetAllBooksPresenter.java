/*
 * Loads the book catalog in three ways: by subject, by subject plus work type, or by topic code.
 * Each method reports back to an IGetAllBooksView. It first calls onGetAllBooksStart on the view,
 * then builds its own request type. It hands the service observable to NetWorks.commonSendRequest
 * and subscribes with an MvpSafetyObserver bound to the view. On success the HTTP response body, a
 * GetAllBooksResponse, goes to onGetAllBooksReturned. An ApiException goes to onGetAllBooksError.
 * All three methods report through the same callbacks, so a view that starts more than one of them
 * gets answers it cannot tell apart.
 */
package com.iflytek.icola.teach_material.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.teach_material.TeachMaterialServiceManager;
import com.iflytek.icola.teach_material.iview.IGetAllBooksView;
import com.iflytek.icola.teach_material.model.request.GetAllBooksNewRequest;
import com.iflytek.icola.teach_material.model.request.GetAllBooksRequest;
import com.iflytek.icola.teach_material.model.request.GetVocationAllBooksRequest;
import com.iflytek.icola.teach_material.model.response.GetAllBooksResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetAllBooksPresenter extends BasePresenter<IGetAllBooksView> {

    public GetAllBooksPresenter(IGetAllBooksView view) {
        super(view);
    }

    /**
     * Requests books for a subject alone. The start callback fires before the request is built or
     * sent, so the view hears of the start even when the call later fails.
     */
    public void getAllBooks(String subject) {
        mView.get().onGetAllBooksStart();
        GetAllBooksRequest request = new GetAllBooksRequest(subject);
        NetWorks.getInstance()
                .commonSendRequest(TeachMaterialServiceManager.getAllBooks(request))
                .subscribe(new MvpSafetyObserver<Result<GetAllBooksResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetAllBooksResponse> getAllBooksResponseResult) {
                        // Unwraps the Retrofit Result: response() gives the HTTP response, and
                        // body() gives its parsed GetAllBooksResponse, which is handed on without
                        // further checks.
                        mView.get().onGetAllBooksReturned(getAllBooksResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetAllBooksError(e);
                    }

                    // Nothing runs when the stream ends; success and error have each already
                    // reached the view in their own callback.
                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * Same flow as getAllBooks, but the request also carries workType. That value is sent to the
     * server and also picks the endpoint below.
     */
    public void getAllBooksNew(String subject, int workType) {
        mView.get().onGetAllBooksStart();
        GetAllBooksNewRequest request = new GetAllBooksNewRequest(subject, workType);
        Observable<Result<GetAllBooksResponse>> observable = TeachMaterialServiceManager.getAllBooksNewRequest(request);
        // A CHINESE_AI_PAPER workType swaps in the getAicompositionAllBooks endpoint with the same
        // request; any other value keeps getAllBooksNewRequest. Only the chosen observable is sent.
        if (CommonAppConst.WorkType.CHINESE_AI_PAPER == workType) {
            observable = TeachMaterialServiceManager.getAicompositionAllBooks(request);
        }
        NetWorks.getInstance()
                .commonSendRequest(observable)
                .subscribe(new MvpSafetyObserver<Result<GetAllBooksResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetAllBooksResponse> getAllBooksResponseResult) {
                        // Unwraps the body from whichever endpoint was chosen above; both
                        // endpoints return the same GetAllBooksResponse type.
                        mView.get().onGetAllBooksReturned(getAllBooksResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetAllBooksError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * Loads books by topic code instead of subject, through its own request type and endpoint. It
     * still reports through the same onGetAllBooks callbacks as the other two methods.
     */
    public void getVocationAllBooks(String topicCode) {
        mView.get().onGetAllBooksStart();
        GetVocationAllBooksRequest request = new GetVocationAllBooksRequest(topicCode);
        NetWorks.getInstance()
                .commonSendRequest(TeachMaterialServiceManager.getVocationAllBooksRequest(request))
                .subscribe(new MvpSafetyObserver<Result<GetAllBooksResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetAllBooksResponse> getAllBooksResponseResult) {
                        mView.get().onGetAllBooksReturned(getAllBooksResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetAllBooksError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });

    }
}
