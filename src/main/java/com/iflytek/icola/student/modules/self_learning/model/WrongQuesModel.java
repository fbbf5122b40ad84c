/*
 * Holds the wrong questions of one practice, each with its id and the answers given, where every
 * answer keeps its value and whether it was right. All fields are set through constructors, and
 * only the answer's value and flag can be read back.
 */
package com.iflytek.icola.student.modules.self_learning.model;

import java.util.List;

/** The questions the student got wrong in one self-learning practice, with the answers given. */
public class WrongQuesModel {
    private List<QueListBean> queList;

    public WrongQuesModel(List<QueListBean> queList) {
        this.queList = queList;
    }

    public static class QueListBean {
        private String queId;
        private List<AnswerBean> answer;

        public QueListBean(String queId, List<AnswerBean> answer) {
            this.queId = queId;
            this.answer = answer;
        }

        public static class AnswerBean {
            private String value;
            private boolean isRight;

            /**
             * The flag is fixed here and has no setter.
             */
            public AnswerBean(String value, boolean isRight) {
                this.value = value;
                this.isRight = isRight;
            }

            public String getValue() {
                return value;
            }

            public boolean isRight() {
                return isRight;
            }
        }
    }
}
