package com.iflytek.icola.student.modules.speech_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;

public interface ISubmitWorkView extends IAddPresenterView {
    void onSubmitWorkStart();

    void onSubmitWorkReturned(SubmitWorkResponse returned);

    void onSubmitWorkError(ApiException e);
}
