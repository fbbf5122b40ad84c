package com.iflytek.icola.lib_utils.img_loader.listener;

/**
 * Hears one image load: started, then complete with the bitmap or failed. The same calls as the
 * base library's listener, so the Glide loading there serves both.
 */
public interface ImageLoadListener extends com.iflytek.base.imageloader.listener.ImageLoadListener {
}
