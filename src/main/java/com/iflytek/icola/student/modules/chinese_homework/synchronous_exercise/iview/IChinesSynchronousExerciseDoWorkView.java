/*
 * Callback contract through which a presenter reports a work-loading request to its view: a start
 * signal, then either an ApiException on failure or the returned work response.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;

public interface IChinesSynchronousExerciseDoWorkView extends IAddPresenterView
{
    void onChinesSynchronousExerciseDoWorkStart();

    void onChinesSynchronousExerciseDoWorkError(ApiException e);

    void onChinesSynchronousExerciseWorkReturned(ChinesSynchronousExerciseWorkResponse response);
}
