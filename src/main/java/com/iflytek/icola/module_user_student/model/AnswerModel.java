package com.iflytek.icola.module_user_student.model;

import java.io.Serializable;
import java.util.List;

/**
 * 口算竞赛一题的作答
 */
public class AnswerModel implements Serializable {

    public static class QueAnswerArrayBean implements Serializable {

        public static class ProvideAnswerBean implements Serializable {
        }
    }
}
