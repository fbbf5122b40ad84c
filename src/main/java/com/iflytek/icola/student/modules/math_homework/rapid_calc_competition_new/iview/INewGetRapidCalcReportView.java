/*
 * Callback contract for a view that loads the new rapid-calc report: a start notice, then either
 * the parsed report detail or the request's ApiException.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcReportDetailResponse;

/**
 * discription：获取新版本速算报告
 */
public interface INewGetRapidCalcReportView extends IAddPresenterView {
    /**
     * Called before the request begins, ahead of either result callback.
     */
    void onGetRapidCalcReportStart();

    void onGetRapidCalcReportSuc(NewGetRapidCalcReportDetailResponse data);

    void onGetRapidCalcReportFai(ApiException exception);
}
