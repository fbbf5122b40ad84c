/*
 * Declares the callbacks a presenter-backed view receives when loading an answer-card work report
 * detail: a start notice, the AnswerCardWorkReportDetailResponse, or an ApiException on failure.
 */
package com.iflytek.icola.student.modules.answer_card.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;

public interface IAnswerCardWorkDetailView extends IAddPresenterView {

    void onGetAnswerCardWorkDetailStart();

    void onGetAnswerCardWorkDetailReturned(AnswerCardWorkReportDetailResponse model);

    void onGetAnswerCardWorkDetailError(ApiException e);

}
