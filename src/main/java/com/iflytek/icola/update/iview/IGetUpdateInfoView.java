/*
 * Callbacks for the update-info request: a start signal before sending, then the parsed response
 * or an ApiException.
 */
package com.iflytek.icola.update.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

public interface IGetUpdateInfoView extends IAddPresenterView {

    void onGetUpdateInfoStart();

    void onGetUpdateInfoReturned(GetUpdateInfoResponse response);

    void onGetUpdateInfoError(ApiException e);
}
