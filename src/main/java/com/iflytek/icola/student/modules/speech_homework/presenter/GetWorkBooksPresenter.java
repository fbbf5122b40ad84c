/*
 * Requests the work books for a book and unit and reports them to an IGetWorkBooksView. The view
 * gets a start call, then either the WorkBookResponse body or the ApiException.
 */
package com.iflytek.icola.student.modules.speech_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetWorkBooksView;
import com.iflytek.icola.student.modules.speech_homework.manager.GetWorkBooksManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkBooksRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkBookResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkBooksPresenter extends BasePresenter<IGetWorkBooksView> {

    public GetWorkBooksPresenter(IGetWorkBooksView view) {
        super(view);
    }
    /**
     * Both ids go into the GetWorkBooksRequest; the view is notified of the start before the call
     * is made.
     */
    public void getWorkBooks(Context context, String bookID, String unitID){
        mView.get().onGetWorkBooksStart();
        final GetWorkBooksRequest getWorkBooksRequest = new GetWorkBooksRequest(context, bookID, unitID);
        NetWorks.getInstance().commonSendRequest(GetWorkBooksManager.getWorkBooks(getWorkBooksRequest))
                .subscribe(new MvpSafetyObserver<Result<WorkBookResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<WorkBookResponse> workBookResponseResult) {
                        // Passes on the body of the Retrofit Response held in the Result.
                        mView.get().onGetWorkBooksReturned(workBookResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures reach onGetWorkBooksError in place of the success callback.
                        mView.get().onGetWorkBooksError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }


}
