/*
 * Declares the callbacks a presenter-backed view receives when loading one student's answer
 * detail: a start notice, a SingleStudentAnswerResponse, or an ApiException on failure.
 */
package com.iflytek.icola.student.modules.answer_card.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;

public interface IGetSingleStudentAnswerDetailStuView extends IAddPresenterView {

    void onSingleAnswerDetailStart();

    void onSingleAnswerDetailReturn(SingleStudentAnswerResponse model);

    void onSingleAnswerDetailError(ApiException e);

}
