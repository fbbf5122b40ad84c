package com.iflytek.icola.student.modules.params;

/**
 * Receives the path of the photo taken with {@link com.iflytek.icola.student.modules.params.util.CamareUtils}.
 */
public interface PictureCallback {
    void onPhotoCompletion(String pathName);
}
