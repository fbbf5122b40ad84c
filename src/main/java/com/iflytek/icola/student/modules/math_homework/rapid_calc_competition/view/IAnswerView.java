/*
 * Contract for a view that takes a question, binds a keyboard layout of type T and reports answer
 * actions to a listener.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import com.iflytek.icola.module_user_student.imodel.IQuestion;

public interface IAnswerView<T> {

    void setQuestion(IQuestion question);

    void bindKeyboard(T keyboardEditLayout);

    void setAnswerActionListener(AnswerActionListener answerActionListener);
}
