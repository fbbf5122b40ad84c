/*
 * Callbacks telling a view that a cache-size calculation began, returned its size as a long, or
 * failed.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ICalculateCacheSizeView extends IAddPresenterView {

    void onCalculateCacheSizeStart();

    void onCalculateCacheSizeReturn(long cacheSize);

    void onCalculateCacheSizeError(Throwable e);
}
