/*
 * Sets the mastered state of one question on the server and reports to an ISetMasterView.
 * getSetMaster notifies the view, then builds a SetMasterRequest from the context, question id and
 * status. It takes the call from SetMasterManager.getSetMasterService and subscribes through
 * NetWorks.
 */
package com.iflytek.icola.student.modules.errorbook.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.errorbook.iview.ISetMasterView;
import com.iflytek.icola.student.modules.errorbook.manager.SetMasterManager;
import com.iflytek.icola.student.modules.errorbook.response.request.SetMasterRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.SetMasterResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class SetMasterPresenter extends BasePresenter<ISetMasterView> {

    public SetMasterPresenter(ISetMasterView iSetMasterView) {
        super(iSetMasterView);
    }
    /**
     * queId and status are sent as given with no checks, and the presenter keeps no copy of them.
     * If several calls overlap, the view must match each reply to its question itself.
     */
    public void getSetMaster(Context context, String queId, int status){
        mView.get().onSetMasterStart();
        SetMasterRequest setmasterrequest = new SetMasterRequest(context, queId, status);
        Observable<Result<SetMasterResponse>> getSetMaster = SetMasterManager.getSetMasterService(setmasterrequest);
        NetWorks.getInstance().commonSendRequest(getSetMaster).subscribe(new MvpSafetyObserver<Result<SetMasterResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SetMasterResponse> res) {
                mView.get().onSetMasterReturned(res.response().body());
            }

            @Override
            public void onError(ApiException mException) {
                // Errors reach the view as the ApiException handed to the observer.
                mView.get().onSetMasterError(mException);
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
