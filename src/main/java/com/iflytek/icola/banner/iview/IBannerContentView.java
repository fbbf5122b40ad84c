/*
 * Callbacks a view implements: BannerContentPresenter reports the request's start, then either the
 * response body or an ApiException.
 */
package com.iflytek.icola.banner.iview;

import com.iflytek.icola.banner.model.BannerContentResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IBannerContentView extends IAddPresenterView {

    void onBannerContentStart();

    void onBannerContentReturned(BannerContentResponse response);

    void onBannerContentError(ApiException exception);

}
