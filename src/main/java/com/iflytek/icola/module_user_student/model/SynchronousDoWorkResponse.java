/*
 * Models the synchronous-practice reply: a list of questions, each with its id, type, the
 * student's saved answer and a completion flag.
 */
package com.iflytek.icola.module_user_student.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 同步练习作业内容（stuHomework/doWork）
 */
public class SynchronousDoWorkResponse extends BaseResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<QuesBean> ques;

        public List<QuesBean> getQues() {
            return ques;
        }

        public static class QuesBean implements Serializable {
            private String queId;
            private String queType;
            /**
             * The answer already saved for this question, as one string.
             */
            private String myAnswer;
            /**
             * Tells whether the question was marked done.
             */
            private boolean hasComplete;

            public String getQueId() {
                return queId;
            }

            public String getQueType() {
                return queType;
            }

            public String getMyAnswer() {
                return myAnswer;
            }

            public boolean isHasComplete() {
                return hasComplete;
            }
        }
    }
}
