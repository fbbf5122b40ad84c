/*
 * Callbacks marking the start, completion or failure of clearing the cache; completion carries no
 * value.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IClearCacheSizeView extends IAddPresenterView {
    void onClearCacheSizeStart();

    void onClearCacheSizeReturn();

    void onClearCacheSizeError(Throwable e);
}
