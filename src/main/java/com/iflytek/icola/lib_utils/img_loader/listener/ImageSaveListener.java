package com.iflytek.icola.lib_utils.img_loader.listener;

/**
 * Hears whether an image was saved; the same calls as the base library's listener.
 */
public interface ImageSaveListener extends com.iflytek.base.imageloader.listener.ImageSaveListener {
}
