/*
 * Declares the three callbacks a view implements for the getPersonalQues request: one at its
 * start, one receiving the GetPersonalQuesResponse, one receiving the ApiException.
 */
package com.iflytek.icola.student.modules.errorbook.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.errorbook.response.response.GetPersonalQuesResponse;

public interface IGetPersonalQuesView extends IAddPresenterView {
    public void onGetPersonalQuesStart();

    public void onGetPersonalQuesReturned(GetPersonalQuesResponse response);

    public void onGetPersonalQuesError(ApiException e);
}
