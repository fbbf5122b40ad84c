/*
 * Contract the presenter calls back into for start, progress and result-path events.
 */
package com.iflytek.compress.xiaoxue.compress.video.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ICyxxVideoCompressView extends IAddPresenterView {
    void onProgress(int progress);

    void onStart();

    void onCompressSuccess(String outPath);
}
