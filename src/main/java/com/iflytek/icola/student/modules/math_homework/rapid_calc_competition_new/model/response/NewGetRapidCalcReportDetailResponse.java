/*
 * Gson target for a rapid calculation report. A top-level time sits beside a DataBean that holds
 * the title, comments, timing, bean reward, accuracy figures, revision state, class averages and a
 * list of QuesBean, one per question. Each QuesBean holds content, type, options, standard
 * answers, the student's answers as StuAnswerBean value and correctness pairs, and revision
 * fields. Fields map by their own names except endtime, which reads the key endTime. Two getters
 * derive values from integer codes: isBeanReceived and getReviseCount.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class NewGetRapidCalcReportDetailResponse extends BaseResponse {

    /**
     * Stays null when the JSON has no data object, and getData then returns null.
     */
    private DataBean data;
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
         * Gson matches this by the field name excuteTime, so correcting the spelling would leave
         * the value at 0.
         */
        private int excuteTime;
        private String title;
        private String comments;
        private long submitTime;
        /**
         * The JSON key is endTime while the field and its accessors use endtime; the annotation
         * alone links them.
         */
        @SerializedName("endTime")
        private long endtime;
        private int bean;
        /**
         * Filled from the key recieve, spelled exactly like the field; renaming it without a
         * SerializedName annotation would stop Gson from filling it.
         */
        private int recieve;
        private double rightRate;
        private int sumRight;
        private int queCount;
        /**
         * Report-level revision code; getReviseCount reads only this value, never the per-question
         * reviseStatus.
         */
        private int reviseStatus;
        private double reviseRightRate;
        private double classRightRate;
        private double classAvgtime;
        private List<QuesBean> ques;

        public int getExcuteTime() {
            return excuteTime;
        }

        public void setExcuteTime(int excuteTime) {
            this.excuteTime = excuteTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public int getBean() {
            return bean;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public int getRecieve() {
            return recieve;
        }

        public void setRecieve(int recieve) {
            this.recieve = recieve;
        }

        /**
         * True only when recieve equals 1. A value of 0, a missing key (which leaves the default
         * 0) or any other code gives false.
         */
        public boolean isBeanReceived() {
            return recieve == 1;
        }

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }

        public int getSumRight() {
            return sumRight;
        }

        public void setSumRight(int sumRight) {
            this.sumRight = sumRight;
        }

        public int getQueCount() {
            return queCount;
        }

        public void setQueCount(int queCount) {
            this.queCount = queCount;
        }

        public int getReviseStatus() {
            return reviseStatus;
        }

        /**
         * Turns the status code into a count of 0 or 1. Only status 3 counts as one revision, so 3
         * gives 1, while 0, 1 or 2 give 0.
         */
        public int getReviseCount() {
            return (reviseStatus == 3) ? 1 : 0;
        }

        public void setReviseStatus(int reviseStatus) {
            this.reviseStatus = reviseStatus;
        }

        public double getReviseRightRate() {
            return reviseRightRate;
        }

        public void setReviseRightRate(double reviseRightRate) {
            this.reviseRightRate = reviseRightRate;
        }

        public double getClassRightRate() {
            return classRightRate;
        }

        public void setClassRightRate(double classRightRate) {
            this.classRightRate = classRightRate;
        }

        public double getClassAvgtime() {
            return classAvgtime;
        }

        public void setClassAvgtime(double classAvgtime) {
            this.classAvgtime = classAvgtime;
        }

        public List<QuesBean> getQues() {
            return ques;
        }

        public void setQues(List<QuesBean> ques) {
            this.ques = ques;
        }

        public static class QuesBean {

            /**
             * rightFlag and reviseRightFlag are separate booleans, and each defaults to false when
             * its key is absent.
             */
            private boolean rightFlag;
            private String queId;
            private String content;
            private String queType;
            /**
             * Declared with a wildcard, so Gson fills it with its default types: strings, numbers
             * as Double, lists, or maps for JSON objects.
             */
            private List<?> options;
            private List<String> standardAnswer;
            private List<StuAnswerBean> stuAnswer;
            /**
             * Per-question revision code, independent of the report-level reviseStatus in
             * DataBean.
             */
            private int reviseStatus;
            private boolean reviseRightFlag;
            private List<String> reviseAnswer;

            public String getQueType() {
                return queType;
            }

            public void setQueType(String queType) {
                this.queType = queType;
            }

            public String getQueId() {
                return queId;
            }

            public void setQueId(String queId) {
                this.queId = queId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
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

            public List<String> getReviseAnswer() {
                return reviseAnswer;
            }

            public void setReviseAnswer(List<String> reviseAnswer) {
                this.reviseAnswer = reviseAnswer;
            }

            public List<?> getOptions() {
                return options;
            }

            public void setOptions(List<?> options) {
                this.options = options;
            }

            public List<String> getStandardAnswer() {
                return standardAnswer;
            }

            public void setStandardAnswer(List<String> standardAnswer) {
                this.standardAnswer = standardAnswer;
            }

            public List<StuAnswerBean> getStuAnswer() {
                return stuAnswer;
            }

            public void setStuAnswer(List<StuAnswerBean> stuAnswer) {
                this.stuAnswer = stuAnswer;
            }

            /**
             * One student answer entry: the entered value and whether it was judged right.
             */
            public static class StuAnswerBean {
                private String value;
                /**
                 * Filled from the key isRight; the accessors are named isIsRight and setIsRight
                 * after the field.
                 */
                private boolean isRight;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public boolean isIsRight() {
                    return isRight;
                }

                public void setIsRight(boolean isRight) {
                    this.isRight = isRight;
                }
            }
        }
    }
}
