/*
 * Declares the three callbacks a view implements for the stuWrongBook request: one at its start,
 * one receiving the GetStuErrorBookResponse, one receiving the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.errorbook.response.response.GetStuErrorBookResponse;

public interface IGetStuErrorBookView extends IAddPresenterView {
    public void onGetStuErrorBookStart();

    public void onGetStuErrorBookReturned(GetStuErrorBookResponse response);

    public void onGetStuErrorBookError(ApiException e);
}
