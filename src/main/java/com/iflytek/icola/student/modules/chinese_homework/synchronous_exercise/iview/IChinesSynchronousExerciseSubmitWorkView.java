/*
 * Callback contract through which a presenter reports a work submission to its view: a start
 * signal, then either the submit response or an ApiException on failure.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;

public interface IChinesSynchronousExerciseSubmitWorkView extends IAddPresenterView
{
    void onSubmitWorkStart();

    void onSubmitWorkReturned(ChinesSynchronousExerciseSubmitResponse response);

    void onSubmitWorkError(ApiException e);
}
