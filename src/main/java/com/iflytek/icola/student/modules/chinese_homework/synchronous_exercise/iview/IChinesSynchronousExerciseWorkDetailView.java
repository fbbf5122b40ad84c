/*
 * Callback contract for the view that shows a finished work's report detail; a presenter signals
 * the start of the request, then passes either an ApiException or the parsed detail response.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkReportDetailResponse;

public interface IChinesSynchronousExerciseWorkDetailView extends IAddPresenterView
{
    void onGetChinesSynchronousExerciseWorkDetailStart();

    void onGetChinesSynchronousExerciseDetailError(ApiException e);

    void onGetChinesSynchronousExerciseDetailReturned(ChinesSynchronousExerciseWorkReportDetailResponse response);

}
