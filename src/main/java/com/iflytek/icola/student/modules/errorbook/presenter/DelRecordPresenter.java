/*
 * Deletes one export record by id on the server and reports to an IDeleteRecordView. delRecord
 * notifies the view of the start, wraps the context and record id in a DelRecordRequest, gets the
 * call from ErrorExportRecordManager and subscribes to it via NetWorks. On success the response
 * body goes to the view; on failure the ApiException does.
 */
package com.iflytek.icola.student.modules.errorbook.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.errorbook.iview.IDeleteRecordView;
import com.iflytek.icola.student.modules.errorbook.manager.ErrorExportRecordManager;
import com.iflytek.icola.student.modules.errorbook.response.request.DelRecordRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.DeleteRecordResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class DelRecordPresenter extends BasePresenter<IDeleteRecordView>{
    public DelRecordPresenter(IDeleteRecordView idelrecordview) {
        super(idelrecordview);
    }

    /**
     * recordListId is passed through as a string without checks. The presenter holds no per-call
     * state, so each call subscribes independently.
     */
    public void delRecord(Context context, String recordListId){
        mView.get().onDeleteRecordStart();
        DelRecordRequest request = new DelRecordRequest(context, recordListId);
        Observable<Result<DeleteRecordResponse>> delrecord = ErrorExportRecordManager.delRecord(request);
        NetWorks.getInstance().commonSendRequest(delrecord).subscribe(new MvpSafetyObserver<Result<DeleteRecordResponse>>(mView){

            @Override
            protected void onSuccess(Result<DeleteRecordResponse> res) {
                mView.get().onDeleteRecordReturned(res.response().body());
            }

            @Override
            public void onError(ApiException mException) {
                mView.get().onDeleteRecordError(mException);
            }

            // Completion does nothing here; the view is updated from onSuccess and onError.
            @Override
            protected void onDone() {

            }
        });
    }

}
