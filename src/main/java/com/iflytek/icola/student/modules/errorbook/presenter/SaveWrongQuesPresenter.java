/*
 * Saves wrong questions to the error book and reports to an ISaveWrongQuesView. The caller passes
 * all question information as one string, which goes into SaveWrongQuesRequest.
 * SaveWrongQuesManager builds the call and NetWorks sends it. The view is notified at the start,
 * then receives either the response body or the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.errorbook.iview.ISaveWrongQuesView;
import com.iflytek.icola.student.modules.errorbook.manager.SaveWrongQuesManager;
import com.iflytek.icola.student.modules.errorbook.response.request.SaveWrongQuesRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.SaveWrongQuesResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class SaveWrongQuesPresenter extends BasePresenter<ISaveWrongQuesView> {
    public SaveWrongQuesPresenter(ISaveWrongQuesView iSaveWrongQuesView) {
        super(iSaveWrongQuesView);
    }
    /**
     * queinfos is forwarded untouched, so its format is whatever SaveWrongQuesRequest and the
     * server expect; nothing here parses or checks it.
     */
    public void saveWrongQues(Context context,String queinfos){
        mView.get().onSaveWrongQuesStart();
        SaveWrongQuesRequest savewrongquesrequest = new SaveWrongQuesRequest(context, queinfos);
        Observable<Result<SaveWrongQuesResponse>> saveWrongQues = SaveWrongQuesManager.saveWrongQues(savewrongquesrequest);
        NetWorks.getInstance().commonSendRequest(saveWrongQues).subscribe(new MvpSafetyObserver<Result<SaveWrongQuesResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SaveWrongQuesResponse> res) {
                // Gives the view the parsed body taken from the Retrofit Result.
                mView.get().onSaveWrongQuesReturned(res.response().body());
            }

            @Override
            public void onError(ApiException mException) {
                mView.get().onSaveWrongQuesError(mException);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
