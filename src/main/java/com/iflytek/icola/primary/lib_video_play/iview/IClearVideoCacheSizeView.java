package com.iflytek.icola.primary.lib_video_play.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * Told when clearing the cached videos starts, is done or fails.
 */
public interface IClearVideoCacheSizeView extends IAddPresenterView {
    void onClearVideoCacheSizeStart();

    void onClearVideoCacheSizeReturn();

    void onClearVideoCacheSizeError(Throwable e);
}
