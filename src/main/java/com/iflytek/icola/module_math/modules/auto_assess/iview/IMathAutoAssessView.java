/*
 * Receives the outcome of MathAutoAssessPresenter.engineAssess: the parsed AssessResponse, or an
 * ApiException with the server's code, or -1.
 */
package com.iflytek.icola.module_math.modules.auto_assess.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_math.net.vo.response.AssessResponse;

public interface IMathAutoAssessView extends IAddPresenterView {

    void engineAssessSuccess(AssessResponse assessResponse);

    void engineAssessFailed(ApiException apiException);
}
