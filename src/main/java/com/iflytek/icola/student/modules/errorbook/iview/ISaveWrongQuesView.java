/*
 * Declares the three callbacks a view implements for the saveWrongQues request: one at its start,
 * one receiving the SaveWrongQuesResponse, one receiving the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.errorbook.response.response.SaveWrongQuesResponse;

public interface ISaveWrongQuesView extends IAddPresenterView {
    public void onSaveWrongQuesStart();

    public void onSaveWrongQuesReturned(SaveWrongQuesResponse response);

    public void onSaveWrongQuesError(ApiException e);
}
