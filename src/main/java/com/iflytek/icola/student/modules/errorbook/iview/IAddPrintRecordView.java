/*
 * Declares the three callbacks a view implements for the add-print-record request: one at its
 * start, one receiving the AddPrintRecordResponse, one receiving the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.errorbook.response.response.AddPrintRecordResponse;

public interface IAddPrintRecordView extends IAddPresenterView {
    public void onAddPrintRecordStart();

    public void onAddPrintRecordReturned(AddPrintRecordResponse response);

    public void onAddPrintRecordError(ApiException e);
}
