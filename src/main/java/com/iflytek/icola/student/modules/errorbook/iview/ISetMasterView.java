/*
 * Declares the three callbacks a view implements for the setMaster request: one at its start, one
 * receiving the SetMasterResponse, one receiving the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.errorbook.response.response.SetMasterResponse;

public interface ISetMasterView extends IAddPresenterView {
    public void onSetMasterStart();

    public void onSetMasterReturned(SetMasterResponse response);

    public void onSetMasterError(ApiException e);
}
