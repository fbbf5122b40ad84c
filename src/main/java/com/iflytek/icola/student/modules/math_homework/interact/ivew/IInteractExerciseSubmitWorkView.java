/*
 * Callbacks for submitting answers: the presenter signals the start, then delivers either the
 * submit response or the ApiException that ended the request.
 */
package com.iflytek.icola.student.modules.math_homework.interact.ivew;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;

/**
 * 作用：互动课-提交答案 view
 *
 */

public interface IInteractExerciseSubmitWorkView extends IAddPresenterView {
    //提交答案开始
    void onSubmitWorkStart();

    void onSubmitWorkReturned(InteractExerciseSubmitResponse response);

    void onSubmitWorkError(ApiException e);
}
