/*
 * Declares the callbacks for a work-detail request: a start callback, one taking the
 * PersonalizedExerciseWorkReportDetailResponse, and onGePersonalizedExerciseDetailError, whose
 * exact name implementers must match.
 */
package com.iflytek.icola.student.modules.personalized_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkReportDetailResponse;

public interface IPersonalizedExerciseWorkDetailView extends IAddPresenterView {
    void onGetPersonalizedExerciseWorkDetailStart();

    void onGetPersonalizedExerciseDetailReturned(PersonalizedExerciseWorkReportDetailResponse workDetailResponse);

    void onGePersonalizedExerciseDetailError(ApiException e);
}
