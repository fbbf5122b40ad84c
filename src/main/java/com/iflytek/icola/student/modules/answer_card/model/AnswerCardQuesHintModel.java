/*
 * Empty type that carries no data, so only its class can set it apart from other list items.
 */
package com.iflytek.icola.student.modules.answer_card.model;

public class AnswerCardQuesHintModel {
}
