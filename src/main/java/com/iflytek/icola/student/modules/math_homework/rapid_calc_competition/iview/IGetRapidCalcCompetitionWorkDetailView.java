/*
 * Three callbacks for the work report detail request: one with no arguments, one taking the
 * GetRapidCalcCompetitionWorkReportDetailResponse that
 * GetRapidCalcCompetitionWorkReportDetailManager emits, and one taking an ApiException.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkReportDetailResponse;

public interface IGetRapidCalcCompetitionWorkDetailView extends IAddPresenterView{

    void onGetWorkDetailStart();
    void onGetWorkDetailReturned(GetRapidCalcCompetitionWorkReportDetailResponse getRapidCalcCompetitionWorkReportDetailResponse);
    void onGetWorkDetailError(ApiException exception);
}
