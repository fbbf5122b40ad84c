/*
 * Loads the speech practice card list for a book and unit over the network and reports to an
 * IDoWorkView. The view is told the request has started, then gets either the response body or the
 * ApiException.
 */
package com.iflytek.icola.student.modules.speech_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.speech_homework.iview.IDoWorkView;
import com.iflytek.icola.student.modules.speech_homework.manager.DoWorkServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import retrofit2.adapter.rxjava2.Result;

public class DoWorkListPresenter extends BasePresenter<IDoWorkView> {
    public DoWorkListPresenter(IDoWorkView view) {
        super(view);
    }
    /**
     * Calls onDoWorkStart synchronously before the request is built, then subscribes; the result
     * arrives later through an observer built on the same view reference.
     */
    public void getDoWorkData(Context context, String bookID, String unitID){
        mView.get().onDoWorkStart();
        final DoWorkRequest doWorkRequest = new DoWorkRequest(context, bookID, unitID);
        NetWorks.getInstance().commonSendRequest(DoWorkServiceManager.getDoWork(doWorkRequest))
                .subscribe(new MvpSafetyObserver<Result<EnglishSpeechCardInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<EnglishSpeechCardInfoResponse> englishSpeechCardInfoResponseResult) {
                        // Hands the view the body of the Retrofit Response held in the Result.
                        mView.get().onDoWorkReturned(englishSpeechCardInfoResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures reach the view as the ApiException given to the observer, in
                        // place of a success call.
                        mView.get().onDoWorkError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
