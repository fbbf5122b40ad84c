/*
 * Callbacks for a set-like request: start, the SetLikeResponse once it returns, or the
 * ApiException describing why it failed.
 */
package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_common.model.response.SetLikeResponse;

public interface ISetLikeView extends IAddPresenterView {

    void onSetLikeStart();

    void onSetLikeReturned(SetLikeResponse response);

    void onSetLikeError(ApiException e);
}
