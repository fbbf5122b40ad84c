/*
 * Callbacks for a request that yields a WorkBookResponse: its start, the returned response, or an
 * ApiException when it fails.
 */
package com.iflytek.icola.student.modules.speech_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkBookResponse;

public interface IGetWorkBooksView extends IAddPresenterView {
    void onGetWorkBooksStart();

    void onGetWorkBooksReturned(WorkBookResponse returned);

    void onGetWorkBooksError(ApiException e);
}
