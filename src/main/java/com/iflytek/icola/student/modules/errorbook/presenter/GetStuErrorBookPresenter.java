/*
 * Loads the student's error book from the server and reports to an IGetStuErrorBookView. The only
 * input is the Context, which goes into GetStuErrorBookRequest. The call comes from
 * SetMasterManager.getStuErrorBook and is sent through NetWorks. The view receives a start
 * callback, then either the response body or an ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.errorbook.iview.IGetStuErrorBookView;
import com.iflytek.icola.student.modules.errorbook.manager.SetMasterManager;
import com.iflytek.icola.student.modules.errorbook.response.request.GetStuErrorBookRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.GetStuErrorBookResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class GetStuErrorBookPresenter extends BasePresenter<IGetStuErrorBookView> {
    public GetStuErrorBookPresenter(IGetStuErrorBookView iGetStuErrorBookView) {
        super(iGetStuErrorBookView);
    }
    /**
     * Despite the name getSetMaster, this method only fetches the error book; setting mastery is
     * done by SetMasterPresenter.
     */
    public void getSetMaster(Context context){
        mView.get().onGetStuErrorBookStart();
        GetStuErrorBookRequest getstuerrorbookrequest = new GetStuErrorBookRequest(context);
        Observable<Result<GetStuErrorBookResponse>> getsetmaster = SetMasterManager.getStuErrorBook(getstuerrorbookrequest);
        NetWorks.getInstance().commonSendRequest(getsetmaster).subscribe(new MvpSafetyObserver<Result<GetStuErrorBookResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetStuErrorBookResponse> res) {
                // Passes the body of the Retrofit response inside the Result straight to the view.
                mView.get().onGetStuErrorBookReturned(res.response().body());
            }

            @Override
            public void onError(ApiException mException) {
                mView.get().onGetStuErrorBookError(mException);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
