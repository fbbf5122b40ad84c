/*
 * Callbacks for a request that yields a GetTimeVeiDooResponse; unlike most sibling views here, its
 * error callback takes a plain Exception rather than ApiException.
 */
package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_common.model.response.GetTimeVeiDooResponse;

public interface IGetTimeVeidooView extends IAddPresenterView {

    void onGetTimeVeiDooStart();

    void onGetTimeVeiDooReturn(GetTimeVeiDooResponse response);

    void onGetTimeVeiDooError(Exception e);
}
