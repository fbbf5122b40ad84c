/*
 * Declares the three callbacks a view implements for the delete-record request: one at its start,
 * one receiving the DeleteRecordResponse, one receiving the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.errorbook.response.response.DeleteRecordResponse;

public interface IDeleteRecordView extends IAddPresenterView {
    public void onDeleteRecordStart();

    public void onDeleteRecordReturned(DeleteRecordResponse response);

    public void onDeleteRecordError(ApiException e);
}
