/*
 * Callbacks a view implements: AddViewCountPresenter reports the request's start, then either the
 * response body or an ApiException.
 */
package com.iflytek.icola.banner.iview;

import com.iflytek.icola.banner.model.AddViewCountResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IAddViewCountView extends IAddPresenterView {

    void onAddViewCountStart();

    void onAddViewCountReturned(AddViewCountResponse response);

    void onAddViewCountError(ApiException exception);

}
