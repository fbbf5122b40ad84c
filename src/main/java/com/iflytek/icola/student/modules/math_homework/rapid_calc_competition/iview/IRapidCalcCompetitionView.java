/*
 * Three callbacks: one with no arguments, one taking the RapidCalcCompetitionWorkResponse that
 * both RapidCalcCompetitionManager methods emit, and one taking an ApiException.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;

public interface IRapidCalcCompetitionView extends IAddPresenterView {

    void onGetRapidCalcCompetitionWorkStart();
    void onGetRapidCalcCompetitionWorkReturn(RapidCalcCompetitionWorkResponse getWorkResponse);
    void onGetRapidCalcCompetitionWorkError(ApiException exception);
}
