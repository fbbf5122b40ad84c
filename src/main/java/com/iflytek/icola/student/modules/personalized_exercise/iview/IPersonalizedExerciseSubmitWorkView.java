/*
 * Declares the callbacks for a submit request: a start callback, one receiving the
 * PersonalizedExerciseSubmitResponse and one receiving an ApiException.
 */
package com.iflytek.icola.student.modules.personalized_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;

/**
 * 提交练习
 *
 */

public interface IPersonalizedExerciseSubmitWorkView extends IAddPresenterView {

    void onSubmitWorkStart();

    void onSubmitWorkReturned(PersonalizedExerciseSubmitResponse submitWorkResponse);

    void onSubmitWorkError(ApiException e);
}
