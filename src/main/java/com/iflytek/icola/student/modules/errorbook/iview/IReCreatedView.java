/*
 * Declares the three callbacks a view implements for the reCreated request: one at its start, one
 * receiving the ReCreatedResponse, one receiving the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.errorbook.response.response.ReCreatedResponse;

public interface IReCreatedView extends IAddPresenterView {
    public void onReCreatedStart();

    public void onReCreatedReturned(ReCreatedResponse response);

    public void onReCreatedError(ApiException e);
}
