package com.iflytek.icola.student.modules.errorbook.model;

/**
 * An answer the practice page reports (parsed from its JSON) to tell the screen that a question
 * was answered; no reader looks inside it.
 */
public class ErrorPracticeAnswerModel {
}
