/*
 * Declares the callbacks for a work request: one with no arguments for the start, one taking the
 * PersonalizedExerciseWorkResponse and one taking an ApiException.
 */
package com.iflytek.icola.student.modules.personalized_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;

/**
 * 做练习
 *
 */

public interface IPersonalizedExerciseDoWorkView extends IAddPresenterView {

    void onPersonalizedExerciseDoWorkStart();

    void onPersonalizedExerciseWorkReturned(PersonalizedExerciseWorkResponse personalizedExerciseWorkResponse);

    void onPersonalizedExerciseDoWorkError(ApiException e);
}
