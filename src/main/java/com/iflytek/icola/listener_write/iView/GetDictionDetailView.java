/*
 * Callbacks for a dictation-detail request. AiReportFragment opens a loading dialog on start and
 * closes it in both the returned and the error callback.
 */
package com.iflytek.icola.listener_write.iView;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.listener_write.model.responce.DictationWorkDetailResp;

public interface GetDictionDetailView extends IAddPresenterView {
    void onGetDictionDetailStart();

    void onGetDictionDetailReturned(DictationWorkDetailResp resp);

    void onGetDictionDetailError(ApiException apiException);
}
