/*
 * Callbacks a view implements to follow an engine-rule fetch: a start notice, the returned
 * GetEngineRuleResponse, or an ApiException on failure.
 */
package com.iflytek.icola.student.modules.app_params_setting.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.app_params_setting.response.GetEngineRuleResponse;

public interface IGetEngineRuleView extends IAddPresenterView {
    void onGetEngineRuleStart();

    void onGetEngineRuleReturned(GetEngineRuleResponse response);

    void onGetEngineRuleError(ApiException ex);
}
