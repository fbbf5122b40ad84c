/*
 * Reports an image save's outcome; neither callback carries data or error details.
 */
package com.iflytek.base.imageloader.listener;

public interface ImageSaveListener {

    void onSaveSuccess();

    void onSaveFail();
}
