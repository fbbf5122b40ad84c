/*
 * Callbacks a screen implements so the all-journals presenter can report that a paged request has
 * started, returned its response body, or failed.
 */
package com.iflytek.icola.magazine.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.magazine.model.response.GetAllJournalDetailResponse;

public interface IGetAllJournalDetailView  extends IAddPresenterView {

    void onGetAllJournalDetailStart();

    void onGetAllJournalDetailReturned(GetAllJournalDetailResponse response);

    void onGetAllJournalDetailError(ApiException e);
}
