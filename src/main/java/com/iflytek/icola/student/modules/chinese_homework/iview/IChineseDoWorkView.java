/*
 * Callback contract a view implements to hear that a do-work request has started, has returned a
 * speech card response, or has failed with an ApiException.
 */
package com.iflytek.icola.student.modules.chinese_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;

public interface IChineseDoWorkView extends IAddPresenterView {

    void onDoWorkStart();
    void onDoWorkReturned(ChineseSpeechCardInfoResponse response);
    void onDoWorkError(ApiException e);

}
