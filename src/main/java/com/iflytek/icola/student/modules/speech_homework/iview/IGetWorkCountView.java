/*
 * Callbacks for a request that yields a GetWorkCountResponse: its start, the returned response, or
 * an ApiException when it fails.
 */
package com.iflytek.icola.student.modules.speech_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.GetWorkCountResponse;

public interface IGetWorkCountView extends IAddPresenterView {
    void onGetWorkCountStart();

    void onGetWorkCountReturned(GetWorkCountResponse returned);

    void onGetWorkCountError(ApiException e);
}
