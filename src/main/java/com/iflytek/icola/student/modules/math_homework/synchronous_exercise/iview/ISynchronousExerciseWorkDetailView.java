/*
 * Callbacks a view implements to follow the report-detail request: one when it starts, one with
 * the ApiException on failure, and one with the returned detail body.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkReportDetailResponse;

public interface ISynchronousExerciseWorkDetailView extends IAddPresenterView {

    void onGetWorkDetailStart();

    void onGetWorkDetailError(ApiException e);

    void onGetWorkDetailReturned(SynchronousExerciseWorkReportDetailResponse response);
}
