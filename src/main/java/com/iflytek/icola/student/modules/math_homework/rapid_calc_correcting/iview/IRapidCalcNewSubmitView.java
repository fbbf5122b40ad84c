/*
 * Callbacks a screen implements to follow a rapid-calculation submission: a start signal, the
 * parsed server response, or the failure that stopped it.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.RapidCalcNewSubmitResponse;

public interface IRapidCalcNewSubmitView extends IAddPresenterView {
    void onSubmitStart();
    void onSubmitReturned(RapidCalcNewSubmitResponse response);
    void onSubmitError(Exception error);
}
