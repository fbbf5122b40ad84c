/*
 * Callbacks a view implements to follow a book-list request: a start notice, then either the
 * response or an ApiException.
 */
package com.iflytek.icola.teach_material.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.teach_material.model.response.GetAllBooksResponse;

public interface IGetAllBooksView extends IAddPresenterView {
    void onGetAllBooksStart();

    void onGetAllBooksReturned(GetAllBooksResponse response);

    void onGetAllBooksError(ApiException t);
}
