/*
 * Callbacks a URL-parsing presenter drives on its view: a start signal, then either the parsed
 * page model or the failure.
 */
package com.iflytek.icola.lib_base.util.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.util.model.UrlParseModel;

public interface IUrlParseView extends IAddPresenterView {

    void onUrlParseStart();

    void onUrlParseSuccess(UrlParseModel model);

    void onUrlParseError(Throwable throwable);
}
