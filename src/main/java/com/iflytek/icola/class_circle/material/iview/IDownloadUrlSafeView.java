/*
 * Callback contract for one download-URL request: the view hears that it started, then receives
 * either the parsed response or the ApiException.
 */
package com.iflytek.icola.class_circle.material.iview;

import com.iflytek.icola.class_circle.material.model.response.DownloadUrlSafeResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * Extends IAddPresenterView, so a DownloadUrlSafePresenter can be attached to the view.
 */
public interface IDownloadUrlSafeView extends IAddPresenterView {

    void onDownloadUrlSafeStart();

    void onDownloadUrlSafeReturned(DownloadUrlSafeResponse response);

    void onDownloadUrlSafeError(ApiException ex);

}
