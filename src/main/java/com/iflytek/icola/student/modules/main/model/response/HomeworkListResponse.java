/*
 * Models one page of the homework list: a server timestamp, a total count and the works on this
 * page, each with identity, timing, status and result fields. Objects are filled from the response
 * by field name, so field names must match the keys. A static helper tests a work's tags for the
 * grade work type.
 */
package com.iflytek.icola.student.modules.main.model.response;

import com.iflytek.common.CommonConst;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 作业列表: one page of the student's works, with the server time used for the deadline checks.
 */
public class HomeworkListResponse extends BaseResponse {

    /**
     * Sits beside the list, not inside each work, so every item on a page shares one timestamp.
     */
    private long time;
    private DataBeanX data;

    public long getTime() {
        return time;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * A work carries the grade tag when its tags hold the grade work type.
     */
    public static boolean hasGradeHomeTag(List<Integer> tags) {
        // Returns false for null or empty tags; contains compares with equals, so the constant is
        // matched as an Integer value.
        return tags != null && tags.contains(CommonConst.GradeHomeworkRelated.GRADE_WORK_TYPE);
    }

    public static class DataBeanX {
        /**
         * totalCount is the server's count; data holds only this page, so totalCount can be larger
         * than data.size().
         */
        private int totalCount;
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * workid identifies the work; worktype and subjectcode give its kind and subject, and
             * subName and teachername are display text.
             */
            private String workid;
            private String title;
            private int worktype;
            private String subjectcode;
            private String subName;
            private String teachername;
            /**
             * Three timestamps kept exactly as the server sends them; nothing here converts them.
             */
            private long sendtime;
            private long endtime;
            private long answerOpenTime;
            /**
             * Status flags; backFlagType refines backflag, and revisestatus is an int code.
             */
            private boolean workStart;
            private boolean issubmit;
            private boolean backflag;
            private int backFlagType;
            private int revisestatus;
            /**
             * Results stay exactly as sent, with nothing here clamping or rounding them.
             */
            private double rightrate;
            private double reviserightrate;
            private double totalscore;
            private int level;
            private int beans;
            /**
             * The field name keeps the server's spelling, and renaming it would stop it being
             * filled.
             */
            private boolean isrecieve;
            /**
             * May be null when the server leaves it out; hasGradeHomeTag handles that case.
             */
            private List<Integer> tags;

            public String getWorkid() {
                return workid;
            }

            public String getTitle() {
                return title;
            }

            public int getWorktype() {
                return worktype;
            }

            public String getSubjectcode() {
                return subjectcode;
            }

            public String getSubName() {
                return subName;
            }

            public String getTeachername() {
                return teachername;
            }

            public long getSendtime() {
                return sendtime;
            }

            public long getEndtime() {
                return endtime;
            }

            public long getAnswerOpenTime() {
                return answerOpenTime;
            }

            public boolean isWorkStart() {
                return workStart;
            }

            public boolean isIssubmit() {
                return issubmit;
            }

            /**
             * Only status and result fields have setters, so an item can be changed in place;
             * identity, timing, isrecieve and tags stay as parsed.
             */
            public void setIssubmit(boolean issubmit) {
                this.issubmit = issubmit;
            }

            public boolean isBackflag() {
                return backflag;
            }

            public void setBackflag(boolean backflag) {
                this.backflag = backflag;
            }

            public int getBackFlagType() {
                return backFlagType;
            }

            public void setBackFlagType(int backFlagType) {
                this.backFlagType = backFlagType;
            }

            public int getRevisestatus() {
                return revisestatus;
            }

            public void setRevisestatus(int revisestatus) {
                this.revisestatus = revisestatus;
            }

            public double getRightrate() {
                return rightrate;
            }

            public void setRightrate(double rightrate) {
                this.rightrate = rightrate;
            }

            public double getReviserightrate() {
                return reviserightrate;
            }

            public void setReviserightrate(double reviserightrate) {
                this.reviserightrate = reviserightrate;
            }

            public double getTotalscore() {
                return totalscore;
            }

            public void setTotalscore(double totalscore) {
                this.totalscore = totalscore;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getBeans() {
                return beans;
            }

            public void setBeans(int beans) {
                this.beans = beans;
            }

            public boolean isIsrecieve() {
                return isrecieve;
            }

            public List<Integer> getTags() {
                return tags;
            }
        }
    }
}
