/*
 * Callbacks for submitting homework: a start notice, then either the MathSubmitResponse or the
 * ApiException raised by the failure.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathSubmitResponse;

public interface IMathSubmitView extends IAddPresenterView {
    void onSubmitStart();

    void onSubmitReturn(MathSubmitResponse result);

    void onSubmitError(ApiException e);

}
