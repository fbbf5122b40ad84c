/*
 * Callbacks for a rapid-calculation report. The head and the detail arrive through separate
 * methods, while one error method serves both; the view also shows and dismisses a loading dialog
 * whose title may be null.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.iview;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcReportHeadResponse;

public interface IRapidCalcDetailView extends IAddPresenterView {
    void onGetReportHeadReturned(RapidCalcReportHeadResponse result);

    void onGetReportDetailReturned(RapidCalcDetailResponse result);

    void onGetReportError(ApiException e);

    void showLoadingDialog(@Nullable String title);

    void dismissLoadingDialog();
}
