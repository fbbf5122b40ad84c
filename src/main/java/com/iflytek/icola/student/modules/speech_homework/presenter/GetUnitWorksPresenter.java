/*
 * Requests the works of one unit in a book and reports to an IGetUnitWorkView. The view is told
 * the request has started, then receives either a UnitWorksVoResponse body or the ApiException.
 */
package com.iflytek.icola.student.modules.speech_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetUnitWorkView;
import com.iflytek.icola.student.modules.speech_homework.manager.GetUnitWorksManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetUnitWorkRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.UnitWorksVoResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetUnitWorksPresenter extends BasePresenter<IGetUnitWorkView> {

    public GetUnitWorksPresenter(IGetUnitWorkView view) {
        super(view);
    }

    /**
     * onGetUnitWorkStart fires before the request is built; the reply comes later through an
     * observer tied to the same view reference.
     */
    public void getUnitWorks(Context context, String bookID, String unitID){
        mView.get().onGetUnitWorkStart();
        final GetUnitWorkRequest getUnitWorkRequest = new GetUnitWorkRequest(context, bookID, unitID);
        NetWorks.getInstance().commonSendRequest(GetUnitWorksManager.getUnitWorks(getUnitWorkRequest))
                .subscribe(new MvpSafetyObserver<Result<UnitWorksVoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<UnitWorksVoResponse> unitWorksVoResponseResult) {
                        // Passes on the body of the Retrofit Response held in the Result.
                        mView.get().onGetUnitWorkReturned(unitWorksVoResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures go to onGetUnitWorkError in place of the success callback.
                        mView.get().onGetUnitWorkError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

}
