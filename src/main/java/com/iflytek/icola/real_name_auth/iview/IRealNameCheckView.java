/*
 * Callbacks for the real-name check request: RealNameCheckPresenter calls start first, then either
 * the returned reply body or the error.
 */
package com.iflytek.icola.real_name_auth.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.real_name_auth.RealNameCheckResponse;

/**
 * 实名认证View接口
 */
public interface IRealNameCheckView extends IAddPresenterView {
    void onRealNameCheckStart();

    void onRealNameCheckReturned(RealNameCheckResponse response);
    void onRealNameCheckError(ApiException e);
}
