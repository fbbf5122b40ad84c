/*
 * Presenter that looks up one word's details by its text and reports the lookup to an
 * IGetWordInfoView. It follows the same steps as DictionPresent: notify start, then send an
 * anonymous BaseRequest through DictionManager.getWordInfoByContent. Finally it forwards either
 * the ApiException or the parsed DicitionWordInfoResp body to the view.
 */
package com.iflytek.icola.listener_write.presenter;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.listener_write.iView.IGetWordInfoView;
import com.iflytek.icola.listener_write.manager.service.DictionManager;
import com.iflytek.icola.listener_write.model.responce.DicitionWordInfoResp;

import retrofit2.adapter.rxjava2.Result;

public class DictionWordPresent extends BasePresenter<IGetWordInfoView> {
    public DictionWordPresent(IGetWordInfoView dictionDetailView) {
        super(dictionDetailView);
    }

    public void getDictionDetail(String Content){
        mView.get().onGetWordInfoStart();
        // The field name content is the request parameter name, following the rule noted in
        // DictionPresent.
        BaseRequest baseRequest = new BaseRequest() {
            private String content = Content;
        };
        NetWorks.getInstance().commonSendRequest(DictionManager.getWordInfoByContent(baseRequest)).subscribe(
                new MvpSafetyObserver<Result<DicitionWordInfoResp>>(mView) {

                    @Override
                    public void onError(ApiException exception) {
                        DictionWordPresent.this.mView.get().onGetWordInfoError(exception);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    protected void onSuccess(Result<DicitionWordInfoResp> dictationWorkDetailRespResult) {
                        // Forwards only the body; the view receives a DicitionWordInfoResp whose
                        // data is a single source bean.
                        DictionWordPresent.this.mView.get().onGetWordInfoReturned(dictationWorkDetailRespResult.response().body());
                    }
                }
        );
    }
}
