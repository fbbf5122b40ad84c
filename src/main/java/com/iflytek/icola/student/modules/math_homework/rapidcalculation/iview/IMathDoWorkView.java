/*
 * Callbacks for loading a homework to work on: a start notice, then either the MathDoWorkResponse
 * or the ApiException that ended the request.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathDoWorkResponse;

public interface IMathDoWorkView extends IAddPresenterView {
    void onMathDoWorkStart();

    void onMathDoWorkReturn(MathDoWorkResponse result);

    void onMathDoWorkError(ApiException e);

}
