/*
 * Callbacks through which the journal presenter reports one journal request: a start signal first,
 * then either the response body or an ApiException.
 */
package com.iflytek.icola.magazine.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.magazine.model.response.GetJournalDetailResponse;

public interface IGetJournalDetailView extends IAddPresenterView {

    void onGetJournalDetailStart();

    void onGetJournalDetailReturned(GetJournalDetailResponse response);

    void onGetJournalDetailError(ApiException e);
}
