/*
 * Callbacks for a request that yields an EnglishIntensiveTrainingWorkResponse: its start, the
 * returned response, or an ApiException when it fails.
 */
package com.iflytek.icola.student.modules.speech_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;

public interface IEnIntensiveTraningDoWorkView extends IAddPresenterView {
    void onEnIntensiveTrainingDoWorkStart();

    void onEnIntensiveTrainingDoWorkReturned(EnglishIntensiveTrainingWorkResponse returned);

    void onEnIntensiveTrainingDoWorkError(ApiException e);
}
