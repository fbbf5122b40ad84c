/*
 * Requests the work detail for a book and unit and reports it to an IGetWorkDetailView. The view
 * gets a start call, then either the WorkDetailResponse body or the ApiException; the question
 * list that EnglishWordsReportActivity shows uses this response's types.
 */
package com.iflytek.icola.student.modules.speech_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetWorkDetailView;
import com.iflytek.icola.student.modules.speech_homework.manager.GetWorkDetailServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkDetailRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkDetailPresenter extends BasePresenter<IGetWorkDetailView> {
    public GetWorkDetailPresenter(IGetWorkDetailView view) {
        super(view);
    }
    /**
     * Notifies the view of the start, then sends a GetWorkDetailRequest built from the context and
     * both ids through gettWorkDetail.
     */
    public void getWorkDetail(Context context,String bookID, String unitID){
        mView.get().onGetWorkDetailStart();
        final GetWorkDetailRequest getWorkDetailRequest = new GetWorkDetailRequest(context, bookID, unitID);
        NetWorks.getInstance().commonSendRequest(GetWorkDetailServiceManager.gettWorkDetail(getWorkDetailRequest))
                .subscribe(new MvpSafetyObserver<Result<WorkDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<WorkDetailResponse> workDetailResponseResult) {
                        // Passes on the body of the Retrofit Response held in the Result.
                        mView.get().onGetWorkDetailReturned(workDetailResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures reach onGetWorkDetailError in place of the success callback.
                        mView.get().onGetWorkDetailError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
