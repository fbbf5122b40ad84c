/*
 * Three callbacks for the work head request: one with no arguments, one taking the
 * GetRapidCalcCompetitionWorkHeadResponse emitted by GetRapidCalcCompetitionWorkHeadManager, and
 * one taking an ApiException.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkHeadResponse;

public interface IGetRapidCalcCompetitionWorkHeadView extends IAddPresenterView {

    void onGetRapidCalcCompetitionWorkStart();
    void onGetRapidCalcCompetitionWorkReturn(GetRapidCalcCompetitionWorkHeadResponse getWorkResponse);
    void onGetRapidCalcCompetitionWorkError(ApiException exception);
}
