/*
 * Callbacks for a submit request: start, the parsed ReportDictationSubmitResponse, or a failure.
 */
package com.iflytek.icola.student.modules.report_dictation.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;

public interface IReportDictationSubmitView extends IAddPresenterView {
    void onReportDictationSubmitStart();

    void onReportDictationSubmitReturned(ReportDictationSubmitResponse response);

    /**
     * Takes any Exception rather than only ApiException, so handlers cannot assume an API error
     * code.
     */
    void onReportDictationSubmitError(Exception apiException);
}
