/*
 * Callbacks the work-list presenter drives: start before the request, then either the returned
 * list response or the API error.
 */
package com.iflytek.icola.student.modules.vocation.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;

public interface IGetWorkDetailListView extends IAddPresenterView {
    void onGetWorkDetailStart();
    void onGetWorkDetailReturned(HomeworkListResponse response);
    void onGetWorkDetailError(ApiException exception);
}
