/*
 * Callbacks for fetching the user's bound book: a start notice, then either the parsed response or
 * an ApiException describing the failure.
 */
package com.iflytek.icola.teach_material.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.teach_material.model.response.GetUserBindBookResponse;

public interface IGetUserBindBookView extends IAddPresenterView {
    void onGetUserBindBookStart();

    void onGetUserBindBookReturned(GetUserBindBookResponse response);

    void onGetUserBindBookError(ApiException t);
}
