/*
 * Callbacks for the new-beans request: start, the GetNewBeansResponse, or a Throwable describing
 * the failure.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.model.response.GetNewBeansResponse;

public interface IGetNewBeansView extends IAddPresenterView {
    void onGetNewBeansStart();

    void onGetNewBeansReturn(GetNewBeansResponse getNewBeansResponse);

    void onGetNewBeansError(Throwable e);
}
