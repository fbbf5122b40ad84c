/*
 * Callbacks a view implements: BannerPresenter reports the request's start, then either the
 * response body or an ApiException.
 */
package com.iflytek.icola.banner.iview;

import com.iflytek.icola.banner.model.BannerResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IBannerView extends IAddPresenterView {

    void onBannerStart();

    void onBannerReturned(BannerResponse response);

    void onBannerError(ApiException exception);

}
