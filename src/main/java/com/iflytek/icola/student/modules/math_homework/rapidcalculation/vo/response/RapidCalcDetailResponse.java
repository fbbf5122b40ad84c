/*
 * Holds one rapid-calculation homework's detail as a DataBean with the student's and the class's
 * figures and three lists. Each MyanswerBean is one answer sheet, each QuesBean is one marked
 * question that names its sheet through sourceId, and each TipsBean is a teacher's tip. Every
 * getter returns its field as stored. Only a question's isfeedback can be changed afterwards.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * stuHomework/getWorkDetail for a rapid-calculation homework: scores, the class's figures, the
 * photographed answers and the marked questions on them.
 */
public class RapidCalcDetailResponse extends BaseResponse {

    private DataBean data;

    /**
     * This is null when the response carried no data object, since nothing here sets the field.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private long submittime;
        private String comments;
        private int bean;
        private boolean beanReceived;
        /**
         * score is a double, while rightcount and quecount are whole counts; nothing in this class
         * ties score to them.
         */
        private double score;
        private int rightcount;
        private int quecount;
        /**
         * The class rate comes ready-made beside the class counts and is not computed from them
         * here.
         */
        private double classRightRate;
        private int classRightCount;
        private int classQueCount;
        /**
         * The list getters return these lists themselves, so a caller that changes one changes
         * this response. Each list is null when absent.
         */
        private List<MyanswerBean> myanswer;
        private List<QuesBean> ques;
        private List<TipsBean> tips;

        public String getTitle() {
            return title;
        }

        public long getSubmittime() {
            return submittime;
        }

        public String getComments() {
            return comments;
        }

        public int getBean() {
            return bean;
        }

        public boolean isBeanReceived() {
            return beanReceived;
        }

        public double getScore() {
            return score;
        }

        public int getRightcount() {
            return rightcount;
        }

        public int getQuecount() {
            return quecount;
        }

        public double getClassRightRate() {
            return classRightRate;
        }

        public int getClassRightCount() {
            return classRightCount;
        }

        public int getClassQueCount() {
            return classQueCount;
        }

        public List<MyanswerBean> getMyanswer() {
            return myanswer;
        }

        public List<QuesBean> getQues() {
            return ques;
        }

        public List<TipsBean> getTips() {
            return tips;
        }

        /** One photographed answer sheet. */
        public static class MyanswerBean {
            private String resourceId;
            private String sourceUrl;

            public String getResourceId() {
                return resourceId;
            }

            public String getSourceUrl() {
                return sourceUrl;
            }
        }

        /** One marked question on a sheet (sourceId names the sheet). */
        public static class QuesBean {
            private String sourceId;
            private String queId;
            private String text;
            private double score;
            private String evaluateInfo;
            /**
             * Together with its setter, this is the only field in the whole response that can
             * change after it is built.
             */
            private boolean isfeedback;

            public String getSourceId() {
                return sourceId;
            }

            public String getQueId() {
                return queId;
            }

            public String getText() {
                return text;
            }

            public double getScore() {
                return score;
            }

            public String getEvaluateInfo() {
                return evaluateInfo;
            }

            /**
             * The accessor keeps the is-prefix of the field's own name, which gives isIsfeedback.
             */
            public boolean isIsfeedback() {
                return isfeedback;
            }

            public void setIsfeedback(boolean isfeedback) {
                this.isfeedback = isfeedback;
            }
        }

        /**
         * This has the same three fields as the tip type in MathDoWorkResponse but is a separate
         * class, so neither can be passed where the other is expected.
         */
        public static class TipsBean {
            private int resType;
            private String content;
            private int timelength;

            public int getResType() {
                return resType;
            }

            public String getContent() {
                return content;
            }

            public int getTimelength() {
                return timelength;
            }
        }
    }
}
