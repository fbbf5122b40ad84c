/*
 * Callbacks a screen implements to follow one prepare request: a start signal, then either the
 * parsed ReportDictationPrepareResponse or an ApiException.
 */
package com.iflytek.icola.student.modules.report_dictation.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;

public interface IReportDictationPrepareView extends IAddPresenterView {
    void onReportDictationPrepareStart();

    void onReportDictationPrepareReturned(ReportDictationPrepareResponse response);

    void onReportDictationPrepareError(ApiException apiException);
}
