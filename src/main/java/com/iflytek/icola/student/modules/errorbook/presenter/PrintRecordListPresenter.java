/*
 * Fetches one page of print records and hands it to an IPrintRecordListView. The page number and
 * page size go into PrintRecordListRequest, ErrorExportRecordManager supplies the call, and
 * NetWorks sends it before this presenter subscribes.
 */
package com.iflytek.icola.student.modules.errorbook.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.errorbook.iview.IPrintRecordListView;
import com.iflytek.icola.student.modules.errorbook.manager.ErrorExportRecordManager;
import com.iflytek.icola.student.modules.errorbook.response.request.PrintRecordListRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.PrintRecordListResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class PrintRecordListPresenter extends BasePresenter<IPrintRecordListView>{
    public PrintRecordListPresenter(IPrintRecordListView iPrintRecordListView) {
        super(iPrintRecordListView);
    }
    /**
     * Unlike the other presenters here, this method sends the view no start callback, so any
     * loading indicator is up to the caller. current and pageSize are passed through without range
     * checks.
     */
    public void getPrintRecordList(Context context, int current, int pageSize) {
        PrintRecordListRequest request = new PrintRecordListRequest(context, current, pageSize);
        Observable<Result<PrintRecordListResponse>> printRecordList = ErrorExportRecordManager.getPrintRecordList(request);
        NetWorks.getInstance().commonSendRequest(printRecordList).subscribe(new MvpSafetyObserver<Result<PrintRecordListResponse>>(mView) {
            @Override
            protected void onSuccess(Result<PrintRecordListResponse> res) {
                // The view gets the body of the Retrofit response. Paging across calls is left to
                // the view, since nothing here tracks the current page.
                mView.get().onPrintRecordListReturned(res.response().body());
            }

            @Override
            public void onError(ApiException mException) {
                mView.get().onPrintRecordListError(mException);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
