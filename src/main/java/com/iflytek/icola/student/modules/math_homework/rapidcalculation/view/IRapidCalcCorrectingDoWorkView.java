/*
 * Callbacks a view implements to follow one correcting do-work request: when it starts, the
 * ColorfulDoWorkResponse it returns, or the ApiException it fails with.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;

public interface IRapidCalcCorrectingDoWorkView extends IAddPresenterView {

    void onRapidCalcCorrectingDoWorkStart();

    void onRapidCalcCorrectingDoWorkReturned(ColorfulDoWorkResponse rsp);

    void onRapidCalcCorrectingDoWorkError(ApiException e);

}
