/*
 * Callbacks for claiming the beans of a piece of work: a start signal first, then either the
 * server response or an ApiException.
 */
package com.iflytek.icola.student.modules.base.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;

public interface IReceiveWorkBeansView extends IAddPresenterView {
    void onReceiveBeansStart();

    void onReceiveBeansReturn(ReceiveWorkBeansRepsonse response);

    void onReceiveBeansError(ApiException e);
}
