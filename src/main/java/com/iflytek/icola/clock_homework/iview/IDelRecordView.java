/*
 * Callbacks a view implements for deleting a record: one at start, one with the DelRecordResponse,
 * one with the ApiException on failure.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.DelRecordResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IDelRecordView extends IAddPresenterView {

    void onDelRecordStart();

    void onDelRecordReturned(DelRecordResponse response);

    void onDelRecordError(ApiException e);

}
