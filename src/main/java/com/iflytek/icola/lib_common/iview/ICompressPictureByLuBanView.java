/*
 * Picture compression callbacks: start, success with a list of picture strings, or error carrying
 * an int error type plus the Throwable.
 */
package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface ICompressPictureByLuBanView extends IAddPresenterView {

    void onCompressPictureStart();

    void onCompressPictureSuccess(List<String> picList);

    void onCompressPictureError(int errorType, Throwable throwable);
}
