/*
 * The same three compression callbacks as CompressAndUploadPicView: start, a returned list of
 * strings, or a Throwable on failure.
 */
package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface ICompressPicView extends IAddPresenterView {

    void onCompressPicStart();

    void onCompressPicReturned(List<String> fileInfoList);

    void onCompressPicError(Throwable throwable);
}
