/*
 * Holds the report detail for one piece of homework as a plain bean mapped from a JSON reply. The
 * top level pairs a long time value with a data object. That object carries the student's counts
 * and rates, class-wide figures, revision status, timestamps, teacher comments and a per-question
 * list. Only the end time needs a name mapping, and only the reward flag has logic: isBeanReceived
 * compares the raw received value against a private constant.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;

import java.util.List;

public class ChinesSynchronousExerciseWorkReportDetailResponse extends BaseResponse {


    private DataBean data;
    /**
     * A primitive long, so it reads 0 when the reply omits it.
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
         * Gson maps the JSON key endTime onto this lowercase field; without the annotation the
         * names differ and the value would stay 0.
         */
        @SerializedName("endTime")
        private long endtime;
        private int quecount;
        /**
         * Null when the reply has no question list; each entry holds one question's id, type and
         * correctness flags.
         */
        private List<QuesBean> ques; //题目列表
        private int rightcount; //正确题目个数
        private String comments; //老师评语
        /**
         * The class-wide figures are stored as doubles, including the two whose names end in
         * Count.
         */
        private double classRightCount;
        private double classQueCount;
        private double classRightRate;
        private long createtime; //作业创建时间
        private double rightrate; //准确率
        private long submittime; //作业提交阅卷时间
        private int bean;
        /**
         * Raw reward state; read it through isBeanReceived, which treats only the value 1 as
         * received.
         */
        private int recieve;
        private int sumRight;
        /**
         * Report-level revision status as an int; each question in ques has its own revisestatus
         * as well.
         */
        private int revisestatus;
        private double revirightrate;
        private String title;
        private int excutetime;

        /**
         * Reuses the back-reasons type nested in the answer card report response, so the JSON for
         * this key must fit that type's shape.
         */
        public AnswerCardWorkReportDetailResponse.DataBean.BackReasons getBackReasons() {
            return backReasons;
        }

        public void setBackReasons(AnswerCardWorkReportDetailResponse.DataBean.BackReasons backReasons) {
            this.backReasons = backReasons;
        }

        /**
         * Declared after its accessors; the placement changes nothing for Java or for the field
         * mapping.
         */
        private AnswerCardWorkReportDetailResponse.DataBean.BackReasons backReasons;

        public long getSubmittime() {
            return submittime;
        }

        public void setSubmittime(long submittime) {
            this.submittime = submittime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public double getClassRightCount() {
            return classRightCount;
        }

        public void setClassRightCount(double classRightCount) {
            this.classRightCount = classRightCount;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getSumRight() {
            return sumRight;
        }

        public void setSumRight(int sumRight) {
            this.sumRight = sumRight;
        }

        public int getRevisestatus() {
            return revisestatus;
        }

        public void setRevisestatus(int revisestatus) {
            this.revisestatus = revisestatus;
        }

        public double getRevirightrate() {
            return revirightrate;
        }

        public void setRevirightrate(double revirightrate) {
            this.revirightrate = revirightrate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getQuecount() {
            return quecount;
        }

        public void setQuecount(int quecount) {
            this.quecount = quecount;
        }

        public double getClassQueCount() {
            return classQueCount;
        }

        public void setClassQueCount(double classQueCount) {
            this.classQueCount = classQueCount;
        }

        public int getExcutetime() {
            return excutetime;
        }

        public void setExcutetime(int excutetime) {
            this.excutetime = excutetime;
        }

        public int getRightcount() {
            return rightcount;
        }

        public void setRightcount(int rightcount) {
            this.rightcount = rightcount;
        }

        public double getRightrate() {
            return rightrate;
        }

        public void setRightrate(double rightrate) {
            this.rightrate = rightrate;
        }

        public double getClassRightRate() {
            return classRightRate;
        }

        public void setClassRightRate(double classRightRate) {
            this.classRightRate = classRightRate;
        }

        public int getBean() {
            return bean;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        /**
         * Static, so Gson skips it and it is never read from or written to the reply.
         */
        private static final int BEAN_RECEIVED = 1;

        public int getRecieve() {
            return recieve;
        }

        public void setRecieve(int recieve) {
            this.recieve = recieve;
        }

        /**
         * Exact match against 1: a recieve of 1 gives true, while 0, 2 or any other value gives
         * false.
         */
        public boolean isBeanReceived() {
            return recieve == BEAN_RECEIVED;
        }

        public List<QuesBean> getQues() {
            return ques;
        }

        public void setQues(List<QuesBean> ques) {
            this.ques = ques;
        }

        /**
         * One question's result; rightflag and revirightflag are separate booleans, and both stay
         * false when the reply omits them.
         */
        public static class QuesBean {

            private String queId;
            private String queType;
            private int revisestatus;
            private boolean revirightflag;
            private boolean rightflag;

            public String getQueId() {
                return queId;
            }

            public void setQueId(String queId) {
                this.queId = queId;
            }

            public String getQueType() {
                return queType;
            }

            public void setQueType(String queType) {
                this.queType = queType;
            }

            public int getRevisestatus() {
                return revisestatus;
            }

            public void setRevisestatus(int revisestatus) {
                this.revisestatus = revisestatus;
            }

            public boolean isRevirightflag() {
                return revirightflag;
            }

            public void setRevirightflag(boolean revirightflag) {
                this.revirightflag = revirightflag;
            }

            public boolean isRightflag() {
                return rightflag;
            }

            public void setRightflag(boolean rightflag) {
                this.rightflag = rightflag;
            }
        }
    }
}
