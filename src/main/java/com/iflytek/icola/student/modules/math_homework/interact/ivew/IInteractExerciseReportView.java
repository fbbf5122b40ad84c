/*
 * Callbacks a presenter uses while loading the completion-page report: a start notice, then either
 * the parsed response or the ApiException that ended the request.
 */
package com.iflytek.icola.student.modules.math_homework.interact.ivew;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseReportResponse;

public interface IInteractExerciseReportView extends IAddPresenterView {
    //获取报告数据开始
    void onInteractExerciseReportStart();

    void onInteractExerciseReportReturned(InteractExerciseReportResponse response);

    void onInteractExerciseReportError(ApiException e);
}
