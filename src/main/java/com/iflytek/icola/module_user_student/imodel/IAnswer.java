package com.iflytek.icola.module_user_student.imodel;

import java.util.List;

/**
 * 学生做练习后记录的答案
 */
public interface IAnswer {

    <T extends IAnswerItem> List<List<T>> answerList();
}
