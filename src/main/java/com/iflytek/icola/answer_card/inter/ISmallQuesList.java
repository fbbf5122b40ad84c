package com.iflytek.icola.answer_card.inter;

/**
 * 小题列表
 */
public interface ISmallQuesList {
}
