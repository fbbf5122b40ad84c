/*
 * Callbacks for an asynchronous file MD5 calculation: a start signal, then the digest string or
 * the error.
 */
package com.iflytek.icola.update.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ICalculateFileMD5View extends IAddPresenterView {
    void onCalculateFileMD5Start();

    void onCalculateFileMD5Returned(String fileMD5);

    void onCalculateFileMD5Error(Throwable throwable);
}
