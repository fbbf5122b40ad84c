/*
 * Callbacks a view receives as picture compression starts, returns a list of strings, or fails
 * with a Throwable.
 */
package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface CompressAndUploadPicView extends IAddPresenterView {

    void onCompressPicStart();

    void onCompressPicReturned(List<String> fileInfoList);

    void onCompressPicError(Throwable throwable);

}
