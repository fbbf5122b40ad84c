/*
 * Callbacks a view implements to follow a batch upload-token request: the start callback fires
 * first, then either the response or an ApiException arrives.
 */
package com.iflytek.icola.lib_oss.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_oss.model.response.BatchGetUploadTokenResponse;

public interface IBatchGetUploadTokenView extends IAddPresenterView {

    void onBatchGetUploadTokenStart();

    void onBatchGetUploadTokenReturned(BatchGetUploadTokenResponse response);

    void onBatchGetUploadTokenError(ApiException e);
}
