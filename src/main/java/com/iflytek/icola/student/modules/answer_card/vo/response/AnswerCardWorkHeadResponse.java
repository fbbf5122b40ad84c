package com.iflytek.icola.student.modules.answer_card.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/** stuHomework/getStuClassStat for an answer card: the envelope alone (no screen reads more). */
public class AnswerCardWorkHeadResponse extends BaseResponse {
}
