/*
 * Callbacks for the class-statistics request that feeds the head section of the report: start,
 * ApiException failure, and the returned SynchronousExerciseWorkHeadResponse body, which the
 * presenter forwards unchecked.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkHeadResponse;

public interface ISynchronousExerciseWorkHeadView extends IAddPresenterView {
    void onSynchronousDoWorkStart();

    void onSynchronousDoWorkError(ApiException e);

    void onSynchronousWorkReturned(SynchronousExerciseWorkHeadResponse response);
}
