/*
 * Holds the report detail of a personalized exercise work as parsed from the server's response, on
 * top of BaseResponse. The top level carries a DataBean plus a time value. DataBean holds the work
 * summary (title, counts, rates, timings, revise fields) and its list of QuesBean questions, each
 * with content, flags, standard answer, options and a list of AnswerBean entries. Apart from
 * getReviseCount, which can rewrite its field, the members are plain field access.
 */
package com.iflytek.icola.student.modules.personalized_exercise.reponse;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class PersonalizedExerciseWorkReportDetailResponse extends BaseResponse {

    /**
     * Compared against reviseStatus in getReviseCount, and the same number is also written into
     * reviseCount there.
     */
    private static final int REVISE_STATUS_FINISH = 3;//重练已完成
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

    /**
     * Summary of one work's report; the timestamps are kept as long values and the rates as
     * doubles.
     */
    public static class DataBean {

        private int queCount;
        private long createTime;
        private String title;
        private String comments;
        private int sumRight; //积分
        private double rightRate; //正确率
        private int excuteTime; //耗时，单位s
        private int recieve;
        private int bean;
        /**
         * Read through getReviseCount, which may overwrite this field, so a value set by
         * setReviseCount does not always survive a read.
         */
        private int reviseCount;
        private double reviseRightRate;
        /**
         * Drives getReviseCount: when it equals REVISE_STATUS_FINISH, the revise count is forced
         * to that same number.
         */
        private int reviseStatus;
        private int rightCount;
        private long submitTime;

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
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

        public int getRightCount() {
            return rightCount;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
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

        /**
         * The JSON key is endTime while the Java field is endtime; the annotation maps one to the
         * other, so renaming the field alone keeps parsing intact.
         */
        @SerializedName("endTime")
        private long endtime;
        private long answerOpenTime;

        public long getAnswerOpenTime() {
            return answerOpenTime;
        }

        public void setAnswerOpenTime(long answerOpenTime) {
            this.answerOpenTime = answerOpenTime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public double getReviseRightRate() {
            return reviseRightRate;
        }

        public void setReviseRightRate(double reviseRightRate) {
            this.reviseRightRate = reviseRightRate;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getQueCount() {
            return queCount;
        }

        public void setQueCount(int queCount) {
            this.queCount = queCount;
        }

        /**
         * Example: reviseStatus 3 and reviseCount 1 return 3, and the field stays 3 afterwards;
         * with reviseStatus 2 the stored count is returned unchanged.
         */
        public int getReviseCount() {
            if (getReviseStatus() == REVISE_STATUS_FINISH) {
                reviseCount = REVISE_STATUS_FINISH;
            }
            return reviseCount;
        }

        public void setReviseCount(int reviseCount) {
            this.reviseCount = reviseCount;
        }

        public int getReviseStatus() {
            return reviseStatus;
        }

        public void setReviseStatus(int reviseStatus) {
            this.reviseStatus = reviseStatus;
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
         * May be null when the JSON has no ques key, so callers should check before iterating.
         */
        private List<QuesBean> ques;

        public List<QuesBean> getQues() {
            return ques;
        }

        public void setQues(List<QuesBean> ques) {
            this.ques = ques;
        }

        /**
         * One question in the report; isRight and rightFlag are separate booleans filled from
         * separate JSON keys, as are reviseStatus and reviseRightFlag for the revise attempt.
         */
        public static class QuesBean {
            private int id;
            private String queId;
            private String content;
            private String queType;
            private String analysis;
            private boolean isRight;
            private boolean rightFlag;
            private int reviseStatus;
            private boolean reviseRightFlag;
            /**
             * Typed as Object, so Gson fills it with its generic structures (maps, lists, strings
             * or numbers) and readers must cast by shape.
             */
            private Object reviseAnswer;

            public boolean isReviseRightFlag() {
                return reviseRightFlag;
            }

            public void setReviseRightFlag(boolean reviseRightFlag) {
                this.reviseRightFlag = reviseRightFlag;
            }

            public String getQueType() {
                return queType;
            }

            public void setQueType(String queType) {
                this.queType = queType;
            }

            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isIsRight() {
                return isRight;
            }

            public void setIsRight(boolean isRight) {
                this.isRight = isRight;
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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getReviseStatus() {
                return reviseStatus;
            }

            public void setReviseStatus(int reviseStatus) {
                this.reviseStatus = reviseStatus;
            }

            public Object getReviseAnswer() {
                return reviseAnswer;
            }

            public void setReviseAnswer(Object reviseAnswer) {
                this.reviseAnswer = reviseAnswer;
            }

            public List<String> getStandardAnswer() {
                return standardAnswer;
            }

            public void setStandardAnswer(List<String> standardAnswer) {
                this.standardAnswer = standardAnswer;
            }

            /**
             * Plain strings, kept apart from the structured answer list below.
             */
            private List<String> standardAnswer;

            public List<AnswerBean> getAnswer() {
                return answer;
            }

            public void setAnswer(List<AnswerBean> answer) {
                this.answer = answer;
            }

            public List<?> getOptions() {
                return options;
            }

            public void setOptions(List<?> options) {
                this.options = options;
            }

            private List<AnswerBean> answer;
            /**
             * Element type is left open, so Gson builds generic maps or primitives for each option
             * and callers must inspect them.
             */
            private List<?> options;

            /**
             * Same value and isRight shape that buildSubmitJson writes for each answer entry, so
             * submitted answers and reported ones line up field by field.
             */
            public static class AnswerBean {
                private String value;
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
