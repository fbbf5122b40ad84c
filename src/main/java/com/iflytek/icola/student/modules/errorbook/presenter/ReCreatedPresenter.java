/*
 * Asks the server to recreate an export from an existing record id and reports to an
 * IReCreatedView. reCreated tells the view it started, then builds a ReCreatedRequest from the
 * context and recordId. It gets the call from ErrorExportRecordManager and subscribes through
 * NetWorks.
 */
package com.iflytek.icola.student.modules.errorbook.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.errorbook.iview.IReCreatedView;
import com.iflytek.icola.student.modules.errorbook.manager.ErrorExportRecordManager;
import com.iflytek.icola.student.modules.errorbook.response.request.ReCreatedRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.ReCreatedResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class ReCreatedPresenter extends BasePresenter<IReCreatedView> {
    public ReCreatedPresenter(IReCreatedView iReCreatedView) {
        super(iReCreatedView);
    }
    /**
     * recordId is an int here, while DelRecordPresenter takes its record id as a String, so
     * callers may need to convert between the two.
     */
    public void reCreated(Context context, int recordId){
        mView.get().onReCreatedStart();
        ReCreatedRequest recreatedrequest = new ReCreatedRequest(context, recordId);
        Observable<Result<ReCreatedResponse>> reCreated = ErrorExportRecordManager.reCreated(recreatedrequest);
        NetWorks.getInstance().commonSendRequest(reCreated).subscribe(new MvpSafetyObserver<Result<ReCreatedResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ReCreatedResponse> res) {
                mView.get().onReCreatedReturned(res.response().body());
            }

            @Override
            public void onError(ApiException mException) {
                // Failures arrive as an ApiException and go to the view unchanged.
                mView.get().onReCreatedError(mException);
            }

            @Override
            protected void onDone() {

            }

        });
    }
}
