/*
 * Declares the three callbacks a view implements for the print-record-list request: one at its
 * start, one receiving the PrintRecordListResponse, one receiving the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.errorbook.response.response.PrintRecordListResponse;

public interface IPrintRecordListView extends IAddPresenterView {
    public void onPrintRecordListStart();

    public void onPrintRecordListReturned(PrintRecordListResponse response);

    public void onPrintRecordListError(ApiException e);
}
