/*
 * Loads complaint info for a view. It reports the start, builds a request from the context and
 * obtains the Observable from ApplicationComplaintsManager. NetWorks.commonSendRequest handles it,
 * and the presenter subscribes with an MvpSafetyObserver given the same mView. The view then gets
 * either the response body or the ApiException.
 */
package com.iflytek.icola.application_complaints.presenter;

import android.content.Context;

import com.iflytek.icola.application_complaints.ApplicationComplaintsResponse;
import com.iflytek.icola.application_complaints.iview.IApplicationComplaintsView;
import com.iflytek.icola.application_complaints.manager.ApplicationComplaintsManager;
import com.iflytek.icola.application_complaints.request.ApplicationComplaintsRequest;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class ApplicationComplaintsPresenter extends BasePresenter<IApplicationComplaintsView> {


    public ApplicationComplaintsPresenter(IApplicationComplaintsView view) {
        super(view);
    }

    public void getApplicationComplaints(Context context){
        // Runs synchronously before the request is built, so the view can show loading before any
        // network work begins.
        mView.get().onApplicationComplaintsStart();
        ApplicationComplaintsRequest applicationComplaintsRequest=new ApplicationComplaintsRequest(context);
        NetWorks.getInstance()
                .commonSendRequest(ApplicationComplaintsManager.ApplicationComplaints(applicationComplaintsRequest))
                .subscribe(new MvpSafetyObserver<Result<ApplicationComplaintsResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ApplicationComplaintsResponse> applicationComplaintsResponseResult) {
                        // The body comes from the Retrofit response inside the Result and is
                        // passed on as is; Retrofit gives a null body for a non-success HTTP
                        // status.
                        ApplicationComplaintsResponse applicationComplaintsResponse=applicationComplaintsResponseResult.response().body();
                        mView.get().onApplicationComplaintsReturned(applicationComplaintsResponse);
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        mView.get().onApplicationComplaintsError(apiException);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

}
