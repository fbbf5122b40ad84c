/*
 * Declares the callbacks a presenter-backed view receives around an answer-card work request: a
 * start notice, a returned AnswerCardDoWorkResponse, or an ApiException on failure.
 */
package com.iflytek.icola.student.modules.answer_card.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardDoWorkResponse;

public interface IAnswerCardDoWorkView extends IAddPresenterView {

    void onAnswerCardDoWorkStart();

    void onAnswerCardDoWorkReturned(AnswerCardDoWorkResponse model);

    void onAnswerCardDoWorkError(ApiException e);

}
