/*
 * Callbacks for a request that yields an EnglishSpeechCardInfoResponse: its start, its returned
 * response, or an ApiException on failure.
 */
package com.iflytek.icola.student.modules.speech_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;

public interface IDoWorkView extends IAddPresenterView {
    void onDoWorkStart();

    void onDoWorkReturned(EnglishSpeechCardInfoResponse returned);

    void onDoWorkError(ApiException e);
}
