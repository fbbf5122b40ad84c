/*
 * Callbacks for the real-name authentication request: RealNameAuthPresenter calls start first,
 * then either the returned reply body or the error.
 */
package com.iflytek.icola.real_name_auth.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.real_name_auth.RealNameAuthResponse;

/**
 * 实名认证View接口
 */
public interface IRealNameAuthView extends IAddPresenterView {
    void onRealNameAuthStart();

    void onRealNameAuthReturned(RealNameAuthResponse response);
    void onRealNameAuthError(ApiException e);
}
