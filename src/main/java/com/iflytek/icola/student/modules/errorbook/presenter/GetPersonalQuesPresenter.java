/*
 * Requests the personal questions tied to one question and delivers the result to an
 * IGetPersonalQuesView. The caller supplies the question's source type, id, catalog code,
 * difficulty and type. These parameters line up one for one, by name and type, with the fields of
 * QuesDetailModel. The request goes through GetPersonalQuesManager and NetWorks, and the view
 * hears of the start, then the parsed body or the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.errorbook.iview.IGetPersonalQuesView;
import com.iflytek.icola.student.modules.errorbook.manager.GetPersonalQuesManager;
import com.iflytek.icola.student.modules.errorbook.response.request.GetPersonalQuesRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.GetPersonalQuesResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class GetPersonalQuesPresenter extends BasePresenter<IGetPersonalQuesView> {
    public GetPersonalQuesPresenter(IGetPersonalQuesView iPersonalQuesView) {
        super(iPersonalQuesView);
    }

    /**
     * All five values reach GetPersonalQuesRequest in the same order they arrive. catlogCode,
     * difficult and queType are adjacent Strings, so mixing them up at a call site still compiles
     * but sends the wrong values.
     */
    public void getPersonalQuesResponse(Context context,
                                        int workType,
                                        String queId,
                                        String catlogCode,
                                        String difficult,
                                        String queType){
        mView.get().onGetPersonalQuesStart();
        GetPersonalQuesRequest getpersonalquesrequest = new GetPersonalQuesRequest(context, workType, queId,catlogCode,difficult,queType);
        Observable<Result<GetPersonalQuesResponse>> getPersonContent = GetPersonalQuesManager.getPersonalQues(getpersonalquesrequest);
        NetWorks.getInstance().commonSendRequest(getPersonContent).subscribe(new MvpSafetyObserver<Result<GetPersonalQuesResponse>>(mView) {


            @Override
            protected void onSuccess(Result<GetPersonalQuesResponse> res) {
                mView.get().onGetPersonalQuesReturned(res.response().body());
            }

            @Override
            public void onError(ApiException mException) {
                mView.get().onGetPersonalQuesError(mException);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
