/*
 * Presenter that fetches the dictation work detail for one work and student and reports progress
 * to its view. getDictionDetail first tells the view the request started. It then sends an
 * anonymous BaseRequest through DictionManager and routes the outcome to the view's error or
 * returned callback via MvpSafetyObserver.
 */
package com.iflytek.icola.listener_write.presenter;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.listener_write.iView.GetDictionDetailView;
import com.iflytek.icola.listener_write.manager.service.DictionManager;
import com.iflytek.icola.listener_write.model.responce.DictationWorkDetailResp;

import retrofit2.adapter.rxjava2.Result;

public class DictionPresent extends BasePresenter<GetDictionDetailView> {
    public DictionPresent(GetDictionDetailView getDictionDetailView) {
        super(getDictionDetailView);
    }

    public void getDictionDetail(String workid, String studentid){
        // The view is notified before the request is built and sent.
        mView.get().onGetDictionDetailStart();
        // 字段名即请求参数名
        BaseRequest baseRequest = new BaseRequest() {
            private String workId = workid; private String studentId = studentid;
        };
        NetWorks.getInstance().commonSendRequest(DictionManager.getOLDictationWorkDetail(baseRequest)).subscribe(
                new MvpSafetyObserver<Result<DictationWorkDetailResp>>(mView) {

                    @Override
                    public void onError(ApiException exception) {
                        DictionPresent.this.mView.get().onGetDictionDetailError(exception);
                    }

                    @Override
                    protected void onDone() {
                        
                    }

                    @Override
                    protected void onSuccess(Result<DictationWorkDetailResp> dictationWorkDetailRespResult) {
                        // Hands the view the parsed body of the Retrofit Result rather than the
                        // wrapper itself.
                        DictionPresent.this.mView.get().onGetDictionDetailReturned(dictationWorkDetailRespResult.response().body());
                    }
                }
        );
    }

}
