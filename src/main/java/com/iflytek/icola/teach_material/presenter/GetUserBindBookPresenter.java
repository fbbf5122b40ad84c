/*
 * Fetches the textbook bound to a user and reports it to an IGetUserBindBookView. The public
 * methods differ only in how the GetUserBindBookRequest is built and which endpoint receives it: a
 * String phase, an int phase with a self-learning flag, or an int phase with a user id, where
 * phase 309 picks a second endpoint. Each calls onGetUserBindBookStart first, then sends the
 * request through NetWorks.commonSendRequest under an MvpSafetyObserver tied to the view. On
 * success the response body goes to onGetUserBindBookReturned; on failure the ApiException goes to
 * onGetUserBindBookError.
 */
package com.iflytek.icola.teach_material.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.teach_material.TeachMaterialServiceManager;
import com.iflytek.icola.teach_material.iview.IGetUserBindBookView;
import com.iflytek.icola.teach_material.model.request.GetUserBindBookRequest;
import com.iflytek.icola.teach_material.model.response.GetUserBindBookResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetUserBindBookPresenter extends BasePresenter<IGetUserBindBookView> {

    public GetUserBindBookPresenter(IGetUserBindBookView view) {
        super(view);
    }

    /**
     * Uses the request constructor that takes phase as a String; every other method here passes an
     * int phase.
     */
    public void getUserBindBook(String username, String phase) {
        mView.get().onGetUserBindBookStart();
        GetUserBindBookRequest request = new GetUserBindBookRequest(username, phase);
        NetWorks.getInstance()
                .commonSendRequest(TeachMaterialServiceManager.getUserBindBook(request))
                .subscribe(new MvpSafetyObserver<Result<GetUserBindBookResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetUserBindBookResponse> getUserBindBookResponseResult) {
                        // The presenter never calls hasBindBook or compares the error codes
                        // itself; it passes the parsed body on unchanged.
                        mView.get().onGetUserBindBookReturned(getUserBindBookResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetUserBindBookError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * Same endpoint and callbacks as getUserBindBook; only the request differs.
     */
    public void getUserBindBookBySelfLearning(String username, int phase) {
        mView.get().onGetUserBindBookStart();
        // The trailing true is the only thing that sets this request apart from the plain
        // int-phase one, and it still goes to getUserBindBook.
        GetUserBindBookRequest request = new GetUserBindBookRequest(username, phase, true);
        NetWorks.getInstance()
                .commonSendRequest(TeachMaterialServiceManager.getUserBindBook(request))
                .subscribe(new MvpSafetyObserver<Result<GetUserBindBookResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetUserBindBookResponse> getUserBindBookResponseResult) {
                        mView.get().onGetUserBindBookReturned(getUserBindBookResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetUserBindBookError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * Delegates with an empty user id, so setUserid is always called, even when the caller has no
     * id.
     */
    public void getNewUserBindBook(String username, int phase) {
        getNewUserBindBook(username, phase, "");
    }

    public void getNewUserBindBook(String username, int phase, String userId) {
        mView.get().onGetUserBindBookStart();
        GetUserBindBookRequest request = new GetUserBindBookRequest(username, phase);
        // The id goes in through a setter after construction and before the request is handed to
        // either endpoint. Both endpoints therefore see the same id.
        request.setUserid(userId);
        Observable<Result<GetUserBindBookResponse>> observable = TeachMaterialServiceManager.getUserBindBook(request);
        // Only phase 309 switches to getaicompositionUserBindBook. Any other phase, for example
        // 308 or 0, stays on getUserBindBook with the same request object.
        if (phase == 309) {
            observable = TeachMaterialServiceManager.getaicompositionUserBindBook(request);
        }

        NetWorks.getInstance()
                .commonSendRequest(observable)
                .subscribe(new MvpSafetyObserver<Result<GetUserBindBookResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetUserBindBookResponse> getUserBindBookResponseResult) {
                        mView.get().onGetUserBindBookReturned(getUserBindBookResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetUserBindBookError(e);
                    }

                    // Nothing to do on completion; both outcomes have already been reported in
                    // onSuccess or onError.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
