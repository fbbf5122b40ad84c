/*
 * Callbacks GetQueBookInfoPresenter drives: onGetQueBookInfoStart before the request goes out,
 * then either the response body or the ApiException that ended it.
 */
package com.iflytek.icola.student.modules.feedback.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.feedback.vo.response.GetQueBookInfoResponse;

public interface IGetQueBookInfoView extends IAddPresenterView {
    void onGetQueBookInfoStart();
    void onGetQueBookInfoReturned(GetQueBookInfoResponse response);

    void onGetQueBookInfoError(ApiException exception);
}
