package com.iflytek.icola.student.modules.speech_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.modules.speech_homework.iview.IEnIntensiveTraningDoWorkView;
import com.iflytek.icola.student.modules.speech_homework.manager.EnIntensiveTrainingDoWorkServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import retrofit2.adapter.rxjava2.Result;

/**
 * Fetches the English intensive-training homework for a book and unit and reports it to an
 * IEnIntensiveTraningDoWorkView. The callbacks come in the same order as in the other speech
 * homework presenters: start, then success or error.
 */
public class EnIntensiveTrainingDoWorkPresenter extends BasePresenter<IEnIntensiveTraningDoWorkView> {
    public EnIntensiveTrainingDoWorkPresenter(IEnIntensiveTraningDoWorkView view) {
        super(view);
    }
    /**
     * Notifies the view first, then builds a DoWorkRequest, the same request type the card list
     * uses, and sends it through the intensive-training service manager.
     */
    public void getDoWorkData(Context context, String bookID, String unitID){
        mView.get().onEnIntensiveTrainingDoWorkStart();
        final DoWorkRequest doWorkRequest = new DoWorkRequest(context, bookID, unitID);
        NetWorks.getInstance().
                commonSendRequest(EnIntensiveTrainingDoWorkServiceManager.getEnglishIntensiveTrainingDoWork(doWorkRequest))
                .subscribe(new MvpSafetyObserver<Result<EnglishIntensiveTrainingWorkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<EnglishIntensiveTrainingWorkResponse> englishIntensiveTrainingWorkResponseResult) {
                        // The view receives the body of the Retrofit Response held in the Result.
                        mView.get().onEnIntensiveTrainingDoWorkReturned(englishIntensiveTrainingWorkResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // An ApiException goes to the error callback, and the success callback is
                        // not called.
                        mView.get().onEnIntensiveTrainingDoWorkError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
