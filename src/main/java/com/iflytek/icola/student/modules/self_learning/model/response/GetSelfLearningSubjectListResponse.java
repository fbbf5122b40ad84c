/*
 * Response holding the self-learning allowance, the open window as start and end times, and a
 * practice count for each subject, plus a time field set beside data.
 */
package com.iflytek.icola.student.modules.self_learning.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * The student's self-learning allowance (practice count and open hours) and, per subject, how many
 * practices have been done; time is the server's time.
 */
public class GetSelfLearningSubjectListResponse extends BaseResponse {
    private DataBean data;
    /**
     * It sits outside data, so getTime still returns a value when data is null.
     */
    private long time;

    public DataBean getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public static class DataBean {
        private int selfPracticeCount;
        private long startTime;
        private long endTime;
        /**
         * One entry per subject, matched by subjectCode.
         */
        private List<SubjectConditionBean> subjectCondition;

        public int getSelfPracticeCount() {
            return selfPracticeCount;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<SubjectConditionBean> getSubjectCondition() {
            return subjectCondition;
        }

        public static class SubjectConditionBean {
            private String subjectCode;
            /**
             * The count of practices done in that subject, to set against selfPracticeCount.
             */
            private int allPracticeCount;

            public String getSubjectCode() {
                return subjectCode;
            }

            public int getAllPracticeCount() {
                return allPracticeCount;
            }
        }
    }
}
