/*
 * Callback contract for a screen waiting on automatic correction of a rapid-calculation image: it
 * receives either the parsed response or the API error.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;

public interface IMathRapidCorrectingView extends IAddPresenterView {
    void onCorrectReturn(MathRapidCorrectingResponse mathRapidCorrectingResponse);

   void onCorrectError(ApiException error);
}
