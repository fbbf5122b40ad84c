/*
 * Holds a student's figures for one competition beside the class's: right rate, revised right
 * rate, time taken, revision count, class average time, class right rate and rank. Every field has
 * a setter as well as a getter, so an instance can be built in code as well as parsed.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * stuHomework/getStuClassStat for a rapid-calc competition: the head of its report (rates, time,
 * revisions, rank and the class's figures). The new report fills one itself from the work detail.
 */
public class GetRapidCalcCompetitionWorkHeadResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Rates are doubles taken as sent, and nothing here changes their scale.
         */
        private double rightrate;
        private double revirightrate;
        /**
         * excutetime is the student's time and avgtime the class's; both are ints.
         */
        private int excutetime;
        private int reviseCount;
        private int avgtime;
        private double classrightrate;
        /**
         * Reads 0 when the response has no rank.
         */
        private int rank;

        public double getRightrate() {
            return rightrate;
        }

        /**
         * Setters store values as given, with no range checks.
         */
        public void setRightrate(double rightrate) {
            this.rightrate = rightrate;
        }

        public double getRevirightrate() {
            return revirightrate;
        }

        public void setRevirightrate(double revirightrate) {
            this.revirightrate = revirightrate;
        }

        public int getExcutetime() {
            return excutetime;
        }

        public void setExcutetime(int excutetime) {
            this.excutetime = excutetime;
        }

        public int getReviseCount() {
            return reviseCount;
        }

        public void setReviseCount(int reviseCount) {
            this.reviseCount = reviseCount;
        }

        public int getAvgtime() {
            return avgtime;
        }

        public void setAvgtime(int avgtime) {
            this.avgtime = avgtime;
        }

        public double getClassrightrate() {
            return classrightrate;
        }

        public void setClassrightrate(double classrightrate) {
            this.classrightrate = classrightrate;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
