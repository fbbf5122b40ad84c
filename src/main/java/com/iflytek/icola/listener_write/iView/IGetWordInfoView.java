/*
 * Callbacks for a word-info request: a start notice, the DicitionWordInfoResp on return, or an
 * ApiException on failure.
 */
package com.iflytek.icola.listener_write.iView;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.listener_write.model.responce.DicitionWordInfoResp;

public interface IGetWordInfoView extends IAddPresenterView {

    void onGetWordInfoStart();

    void onGetWordInfoReturned(DicitionWordInfoResp resp);

    void onGetWordInfoError(ApiException exception);
}
