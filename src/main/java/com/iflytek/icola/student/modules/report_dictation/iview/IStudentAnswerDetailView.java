/*
 * Callbacks for the answer-detail screen, which receives two different responses: per-student work
 * results and class statistics, plus start and error signals.
 */
package com.iflytek.icola.student.modules.report_dictation.iview;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;

public interface IStudentAnswerDetailView extends IAddPresenterView {
    void onStudentAnswerDetailStart();

    void onStudentAnswerDetailReturn(BatchViewStuWorkResponse workResponse);

    /**
     * Delivers the StuGetClassStatModel result, unlike the BatchViewStuWorkResponse delivered by
     * onStudentAnswerDetailReturn.
     */
    void onStudentDetailReturn(StuGetClassStatModel workResponse);

    void onStudentAnswerDetailError(ApiException apiException);
}
