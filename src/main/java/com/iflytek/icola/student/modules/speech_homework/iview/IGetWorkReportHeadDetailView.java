/*
 * Callbacks for a request that yields a SpeechReportHeadInfoResponse: its start, the returned
 * report head, or an ApiException when it fails.
 */
package com.iflytek.icola.student.modules.speech_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;

public interface IGetWorkReportHeadDetailView extends IAddPresenterView {
    void onGetWorkReportHeadDetailStart();

    void onGetWorkReportHeadDetailReturned(SpeechReportHeadInfoResponse returned);

    void onGetWorkReportHeadDetailError(ApiException e);
}
