/*
 * Callbacks for a request that fetches a RapidCalcCompetitionReportAnswerDetailResponse: its
 * start, the returned detail, or an ApiException. The error callback is spelled "onGe…", and
 * implementers must use that exact name.
 */
package com.iflytek.icola.student.modules.speech_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportAnswerDetailResponse;

public interface IGetRapidCalcCompetitionReportWorkDetailView extends IAddPresenterView {
    void onGetRapidCalcCompetitionReportWorkDetailStart();

    void onGetRapidCalcCompetitionReportWorkDetailReturned(RapidCalcCompetitionReportAnswerDetailResponse returned);

    void onGeRapidCalcCompetitionReportWorkDetailError(ApiException e);
}
