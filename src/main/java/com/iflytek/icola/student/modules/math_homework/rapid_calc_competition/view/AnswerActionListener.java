/*
 * Callback raised when a question's answer is finished, with whether to move on to the next
 * question.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import com.iflytek.icola.module_user_student.imodel.IAnswer;
import com.iflytek.icola.module_user_student.imodel.IQuestion;

public interface AnswerActionListener {
    void onAnswerCompleted(IQuestion question, IAnswer answer, boolean isGotoNext);
}
