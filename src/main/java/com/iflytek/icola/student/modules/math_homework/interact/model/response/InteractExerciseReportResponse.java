/*
 * Holds the report for an interactive exercise: a top-level data object plus a long time, where
 * DataBean carries counts, rates, revise figures, timestamps and a per-question list of QuesBean.
 * Every class only stores and returns values. No count, rate or status is computed or
 * cross-checked here, so queCount need not equal the size of ques, and rightRate is not derived
 * from sumRight. Callers must handle a null data or a null ques, since both stay null until set.
 */
package com.iflytek.icola.student.modules.math_homework.interact.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class InteractExerciseReportResponse extends BaseResponse {

    private DataBean data;
    /**
     * This is a long kept apart from DataBean's submitTime, endTime and answerOpenTime, and
     * nothing here relates them.
     */
    private long time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public static class DataBean {

        /**
         * This is held as an int, unlike the long time fields that follow, so it cannot be mixed
         * with them without a conversion.
         */
        private int excuteTime;
        private long submitTime;
        private int queCount;
        /**
         * rightRate and reviseRightRate are doubles stored as given. This class does not fix
         * whether they run from 0 to 1 or from 0 to 100.
         */
        private double rightRate;
        private int reviseCount;
        private double reviseRightRate;
        /**
         * A plain int named reviseStatus appears both here and on each QuesBean. No constant or
         * check in this class limits its values, and the two levels are not linked.
         */
        private int reviseStatus;
        private int sumRight;
        private long endTime;
        private long answerOpenTime;
        private List<QuesBean> ques;

        public int getExcuteTime() {
            return excuteTime;
        }

        public void setExcuteTime(int excuteTime) {
            this.excuteTime = excuteTime;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public int getQueCount() {
            return queCount;
        }

        public void setQueCount(int queCount) {
            this.queCount = queCount;
        }

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }

        public int getReviseCount() {
            return reviseCount;
        }

        public void setReviseCount(int reviseCount) {
            this.reviseCount = reviseCount;
        }

        public double getReviseRightRate() {
            return reviseRightRate;
        }

        public void setReviseRightRate(double reviseRightRate) {
            this.reviseRightRate = reviseRightRate;
        }

        public int getReviseStatus() {
            return reviseStatus;
        }

        public void setReviseStatus(int reviseStatus) {
            this.reviseStatus = reviseStatus;
        }

        public int getSumRight() {
            return sumRight;
        }

        public void setSumRight(int sumRight) {
            this.sumRight = sumRight;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getAnswerOpenTime() {
            return answerOpenTime;
        }

        public void setAnswerOpenTime(long answerOpenTime) {
            this.answerOpenTime = answerOpenTime;
        }

        public List<QuesBean> getQues() {
            return ques;
        }

        public void setQues(List<QuesBean> ques) {
            this.ques = ques;
        }

        /**
         * Each per-question row has rightFlag, reviseRightFlag and hasComplete as separate
         * booleans, all false when never set, so an unset row reads as wrong and incomplete.
         */
        public static class QuesBean {

            private String queTitle;
            private String queId;
            private boolean rightFlag;
            private boolean reviseRightFlag;
            private int reviseStatus;
            private boolean hasComplete;

            public String getQueTitle() {
                return queTitle;
            }

            public void setQueTitle(String queTitle) {
                this.queTitle = queTitle;
            }

            public String getQueId() {
                return queId;
            }

            public void setQueId(String queId) {
                this.queId = queId;
            }

            public boolean isRightFlag() {
                return rightFlag;
            }

            public void setRightFlag(boolean rightFlag) {
                this.rightFlag = rightFlag;
            }

            public boolean isReviseRightFlag() {
                return reviseRightFlag;
            }

            public void setReviseRightFlag(boolean reviseRightFlag) {
                this.reviseRightFlag = reviseRightFlag;
            }

            public int getReviseStatus() {
                return reviseStatus;
            }

            public void setReviseStatus(int reviseStatus) {
                this.reviseStatus = reviseStatus;
            }

            public boolean isHasComplete() {
                return hasComplete;
            }

            public void setHasComplete(boolean hasComplete) {
                this.hasComplete = hasComplete;
            }
        }
    }
}
