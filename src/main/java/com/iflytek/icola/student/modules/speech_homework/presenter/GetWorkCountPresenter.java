/*
 * Requests a work count for a book and reports it to an IGetWorkCountView. Unlike the other speech
 * homework presenters, it takes only a book id. The view gets a start call, then either the
 * GetWorkCountResponse body or the ApiException.
 */
package com.iflytek.icola.student.modules.speech_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetWorkCountView;
import com.iflytek.icola.student.modules.speech_homework.manager.GetWorkCountServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkCountRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.GetWorkCountResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkCountPresenter extends BasePresenter<IGetWorkCountView> {
    public GetWorkCountPresenter(IGetWorkCountView view) {
        super(view);
    }
    /**
     * onGetWorkCountStart runs synchronously first, then the request built from the context and
     * book id is sent.
     */
    public void getWorkCount(Context context,String bookID){
        mView.get().onGetWorkCountStart();
        GetWorkCountRequest getWorkCountRequest = new GetWorkCountRequest(context, bookID);
        NetWorks.getInstance().commonSendRequest(GetWorkCountServiceManager.getWorkCount(getWorkCountRequest))
                .subscribe(new MvpSafetyObserver<Result<GetWorkCountResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetWorkCountResponse> getWorkCountResponseResult) {
                        // Passes on the body of the Retrofit Response held in the Result.
                        mView.get().onGetWorkCountReturned(getWorkCountResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures reach onGetWorkCountError in place of the success callback.
                        mView.get().onGetWorkCountError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
        
    }
}
