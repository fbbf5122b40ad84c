/*
 * Three callbacks for submitting revised work: one with no arguments, one taking the
 * SubmitRapidCalcCompetitionWorkResponse that SubmitRapidCalcCompetitionReviseWorkManager emits,
 * and one taking an ApiException.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.SubmitRapidCalcCompetitionWorkResponse;

public interface ISubmitRapidCalcCompetitionReviseWorkView extends IAddPresenterView {

    void onSubmitRapidCalcCompetitionReviseWorkStart();
    void onSubmitRapidCalcCompetitionReviseWorkReturn(SubmitRapidCalcCompetitionWorkResponse submitRapidCalcCompetitionWorkResponse);
    void onSubmitRapidCalcCompetitionReviseWorkError(ApiException exception);
}
