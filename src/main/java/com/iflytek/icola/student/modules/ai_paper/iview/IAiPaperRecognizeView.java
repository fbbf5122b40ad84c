/*
 * Callbacks a view receives as an image recognition request starts, returns the recognised text,
 * or fails with an API exception.
 */
package com.iflytek.icola.student.modules.ai_paper.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IAiPaperRecognizeView extends IAddPresenterView {

    void onPicRecognizeStart();

    void onPicRecognizeSuccess(String compositionTxt);

    void onPicRecognizeFailed(ApiException exception);
}
