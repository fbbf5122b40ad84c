/*
 * View contract: receive an H5HwResult and start the timer.
 */
package com.iflytek.icola.h5hw.ui.contract;

import com.iflytek.icola.h5hw.data.bean.H5HwResult;

public interface H5HwDoWorkView {
    void updateResult(H5HwResult result);
    void startTimer();
}
