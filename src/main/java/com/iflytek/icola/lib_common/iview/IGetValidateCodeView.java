/*
 * Callbacks for fetching a validate code: one as the request starts, one with the
 * GetValidateCodeResponse on return, and one with the ApiException on error.
 */
package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_common.model.response.GetValidateCodeResponse;

public interface IGetValidateCodeView extends IAddPresenterView {

    void onGetValidateCodeStart();

    void onGetValidateCodeReturned(GetValidateCodeResponse response);

    void onGetValidateCodeError(ApiException e);
}
