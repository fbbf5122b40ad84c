/*
 * Sends a request to add a print record for the given question ids and reports progress to the
 * bound view. The view is told first that the call started. The request is then built and handed
 * to ErrorExportRecordManager, and the resulting Observable is sent through NetWorks and
 * subscribed. The outcome reaches the view through its returned or error callback.
 */
package com.iflytek.icola.student.modules.errorbook.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.errorbook.iview.IAddPrintRecordView;
import com.iflytek.icola.student.modules.errorbook.manager.ErrorExportRecordManager;
import com.iflytek.icola.student.modules.errorbook.response.request.AddPrintRecordRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.AddPrintRecordResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

/**
 * 错题本-增加打印记录
 */

public class AddPrintRecordPresenter extends BasePresenter<IAddPrintRecordView> {
    public AddPrintRecordPresenter(IAddPrintRecordView iAddPrintRecordView) {
        super(iAddPrintRecordView);
    }

    /**
     * queIds goes into the request as one string; nothing here splits or checks it.
     */
    public void addPrintRecord(Context context, String queIds) {
        mView.get().onAddPrintRecordStart();
        AddPrintRecordRequest request = new AddPrintRecordRequest(context, queIds);
        Observable<Result<AddPrintRecordResponse>> call = ErrorExportRecordManager.addPrintRecord(request);
        NetWorks.getInstance().commonSendRequest(call).subscribe(new MvpSafetyObserver<Result<AddPrintRecordResponse>>(mView) {
            @Override
            public void onError(ApiException mException) {
                mView.get().onAddPrintRecordError(mException);
            }

            @Override
            protected void onDone() {

            }

            @Override
            protected void onSuccess(Result<AddPrintRecordResponse> body) {
                // Hands the view the parsed body of the Retrofit response wrapped in the Result.
                mView.get().onAddPrintRecordReturned(body.response().body());
            }
        });
    }
}
