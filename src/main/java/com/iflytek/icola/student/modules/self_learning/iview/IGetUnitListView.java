/*
 * Callbacks a view implements to follow the unit list request: start, success with the parsed
 * response, or failure with an ApiException.
 */
package com.iflytek.icola.student.modules.self_learning.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.self_learning.model.response.GetUnitListResponse;

public interface IGetUnitListView extends IAddPresenterView {
    void onGetUnitListStart();

    void onGetUnitListSuc(GetUnitListResponse data);

    void onGetUnitListFai(ApiException e);
}
