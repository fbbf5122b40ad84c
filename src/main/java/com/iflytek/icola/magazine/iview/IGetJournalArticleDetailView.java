/*
 * Callbacks through which the article presenter tells its screen that a journal article request
 * has begun, returned a response body, or failed with an ApiException.
 */
package com.iflytek.icola.magazine.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.magazine.model.response.GetJournalArticleDetailResponse;

public interface IGetJournalArticleDetailView extends IAddPresenterView {

    void onGetJournalArticleDetailStart();

    void onGetJournalArticleDetailReturned(GetJournalArticleDetailResponse response);

    void onGetJournalArticleDetailError(ApiException e);
}
