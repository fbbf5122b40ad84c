/*
 * Callbacks a view implements to follow a configure-engine fetch: a start notice, the returned
 * GetConfigureEngineResponse, or an ApiException when the call fails.
 */
package com.iflytek.icola.student.modules.app_params_setting.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.app_params_setting.response.GetConfigureEngineResponse;

public interface IGetConfigureEngineView extends IAddPresenterView {
    void onGetConfigureEngineStart();

    void onGetConfigureEngineReturned(GetConfigureEngineResponse response);

    void onGetConfigureEngineError(ApiException ex);
}
