/*
 * Callbacks for submitting a composition: a start signal, then either the submit response body,
 * typed as the dictation report's submit response, or the API exception.
 */
package com.iflytek.icola.student.modules.ai_paper.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;

public interface IAiPaperUploadView extends IAddPresenterView {

    void onUploadStart();

    void onUploadSuccess(ReportDictationSubmitResponse response);

    void onUploadError(ApiException exception);
}
