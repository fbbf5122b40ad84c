/*
 * Callbacks for a phone-binding request: one as it starts, one carrying the BindPhoneResponse when
 * it returns, and one carrying the ApiException when it fails.
 */
package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_common.model.response.BindPhoneResponse;

public interface IBindPhoneView extends IAddPresenterView {

    void onBindPhoneStart();

    void onBindPhoneReturned(BindPhoneResponse response);

    void onBindPhoneError(ApiException e);
}
