/*
 * Fetches the unit list with work counts for one book and grade and passes it to an
 * IGetChineseUnitWorkView as a ChineseUnitWorksResponse. It builds a GetChineseUnitWorkRequest
 * from the context, book code and grade code, then sends it with NetWorks.commonSendRequest. The
 * view is told when the call starts, then gets either the body or the ApiException.
 */
package com.iflytek.icola.student.modules.chinese_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.chinese_homework.iview.IGetChineseUnitWorkView;
import com.iflytek.icola.student.modules.chinese_homework.manager.GetChineseUnitWorksManager;
import com.iflytek.icola.student.modules.chinese_homework.model.request.GetChineseUnitWorkRequest;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseUnitWorksResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetChineseUnitWorksPresenter extends BasePresenter<IGetChineseUnitWorkView> {

    public GetChineseUnitWorksPresenter(IGetChineseUnitWorkView view) {
        super(view);
    }

    /**
     * Each call builds a fresh request and subscription, so repeated calls run in parallel and
     * each one reports back to the view on its own.
     */
    public void getUnitWorks(Context context,String bookCode, String gradCode) {
        mView.get().onGetChineseUnitWorStart();

        GetChineseUnitWorkRequest request = new GetChineseUnitWorkRequest(context, bookCode, gradCode);

        NetWorks.getInstance().commonSendRequest(GetChineseUnitWorksManager.getUnitWorks(request)).subscribe(new MvpSafetyObserver<Result<ChineseUnitWorksResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ChineseUnitWorksResponse> response) {
                // Passes the raw HTTP body through. Retrofit's body() is null for a non-2xx
                // status, so the view can receive null.
                mView.get().onGetChineseUnitWorReturned(response.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetChineseUnitWorError(e);
            }

            @Override
            protected void onDone() {}
        });
    }
}
