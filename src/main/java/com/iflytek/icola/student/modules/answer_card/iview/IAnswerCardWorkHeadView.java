/*
 * Declares the callbacks a presenter-backed view receives when loading the answer-card work head:
 * a start notice, the AnswerCardWorkHeadResponse, or an ApiException on failure.
 */
package com.iflytek.icola.student.modules.answer_card.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkHeadResponse;

public interface IAnswerCardWorkHeadView extends IAddPresenterView {

    void onAnswerCardWorkHeadStart();

    void onAnswerCardWorkHeadReturned(AnswerCardWorkHeadResponse model);

    void onAnswerCardWorkHeadError(ApiException e);

}
