/*
 * Callbacks for loading the list of students' submissions: start, the LookWorkResponse, or an
 * ApiException.
 */
package com.iflytek.icola.student.modules.report_dictation.iview;

import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IStudentSubmitNamesDetailView extends IAddPresenterView {
    void onSubmitNamesDetailStart();

    void onSubmitNamesDetailReturn(LookWorkResponse workResponse);

    void onSubmitNamesDetailError(ApiException apiException);
}
