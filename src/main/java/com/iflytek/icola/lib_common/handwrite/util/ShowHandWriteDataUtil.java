/*
 * Keeps a recognition-service Page, supplied through the constructor, in a private field.
 */
package com.iflytek.icola.lib_common.handwrite.util;

import android.graphics.Bitmap;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Page;

public class ShowHandWriteDataUtil {
  private Page mPage;

  public ShowHandWriteDataUtil(Page mPage) {
    this.mPage = mPage;
  }

  public Bitmap getOriginal() {
    return null;
  }
}
