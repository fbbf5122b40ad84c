/*
 * Callbacks for an unbind-phone request: one at start, one with the UnBindPhoneResponse on return,
 * and one with the ApiException on failure.
 */
package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_common.model.response.UnBindPhoneResponse;

public interface IUnBindPhoneView extends IAddPresenterView {

    void onUnBindPhoneStart();

    void onUnBindPhoneReturned(UnBindPhoneResponse response);

    void onUnBindPhoneError(ApiException e);
}
