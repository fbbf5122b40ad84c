/*
 * Callbacks for a single-file upload-token request, called before it is sent and then with either
 * the response body or an ApiException.
 */
package com.iflytek.icola.lib_oss.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_oss.model.response.GetUploadTokenResponse;

public interface IGetUploadTokenView extends IAddPresenterView {

    void onGetUploadTokenStart();

    void onGetUploadTokenReturned(GetUploadTokenResponse response);

    void onGetUploadTokenError(ApiException e);
}
