/*
 * Callbacks a view implements so the H5 report presenter can tell it when a work-detail request
 * starts, fails with an ApiException, or returns its parsed response.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.H5HwReportResponse;

public interface IH5HwReportView extends IAddPresenterView {
    void onGetWorkDetailStart();

    void onGetWorkDetailError(ApiException e);

    void onGetWorkDetailReturned(H5HwReportResponse response);
}
