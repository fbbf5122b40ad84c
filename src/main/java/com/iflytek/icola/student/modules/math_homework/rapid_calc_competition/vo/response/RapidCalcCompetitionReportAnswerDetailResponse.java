/*
 * Response for a finished rapid-calculation report. DataBean carries summary numbers, timestamps,
 * the title, the teacher comment, the revise status and the bean reward, plus a list of QuesBean
 * entries, one per question. Each QuesBean holds the question content as rows of ContentBean. It
 * also holds the reference answers, the student's answers and the revised answers as three-level
 * lists of answer beans. StuanswerBean and ContentBean implement the math parsing interfaces, with
 * type 1 marking a LaTeX value, so they can be passed where IMathAnswer or MathContentBase values
 * are expected.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.math.parse.IMathAnswer;
import com.iflytek.icola.lib_base.math.parse.MathContentBase;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class RapidCalcCompetitionReportAnswerDetailResponse extends BaseResponse {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The JSON key is endTime while the field is endtime; the other fields use their own names
         * as keys, so renaming a field changes what gets parsed.
         */
        @SerializedName("endTime")
        private long endtime;
        /**
         * Read by isBeanReceived, where only the value 1 means the beans were received.
         */
        private int recieve;
        private long createtime;
        private int rightcount;
        private int sumRight;
        private long submittime;
        private int quecount;
        private int excutetime;
        private int bean;
        private double rightrate;
        private int classRightCount;
        private double classQueCount;
        private int revirightrate;
        private String title;
        private String comments;
        /**
         * Expected to hold REVISE_STATUS_NEED_REVISE or REVISE_STATUS_COMPLETE; other values have
         * no named constant here.
         */
        private int revisestatus;
        /**
         * One entry per question; stays null if the key is absent from the response.
         */
        private List<QuesBean> ques;
        /**
         * Static constants are neither read from nor written to JSON by Gson.
         */
        public static final int REVISE_STATUS_NEED_REVISE = 1;
        public static final int REVISE_STATUS_COMPLETE = 3;
        /**
         * Private, so callers test the received state through isBeanReceived rather than comparing
         * recieve to a literal themselves.
         */
        private static final int BEAN_RECEIVED = 1;
        private double classRightRate;

        public long getSubmittime() {
            return submittime;
        }

        public void setSubmittime(long submittime) {
            this.submittime = submittime;
        }

        /**
         * No setter exists, so this value comes only from deserialization.
         */
        public long getEndtime() {
            return endtime;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getClassRightCount() {
            return classRightCount;
        }

        public void setClassRightCount(int classRightCount) {
            this.classRightCount = classRightCount;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getRevisestatus() {
            return revisestatus;
        }

        public void setRevisestatus(int revisestatus) {
            this.revisestatus = revisestatus;
        }

        public int getRevirightrate() {
            return revirightrate;
        }

        public void setRevirightrate(int revirightrate) {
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

        public int getSumRight() {
            return sumRight;
        }

        public void setSumRight(int sumRight) {
            this.sumRight = sumRight;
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

        public int getRecieve() {
            return recieve;
        }

        public void setRecieve(int recieve) {
            this.recieve = recieve;
        }

        /**
         * True only for exactly 1; 0 or any other value counts as not received.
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

        public static class QuesBean {
            /**
             * Nested three levels, the same shape as the answer sets graded by
             * RapidCalcCompetitionQuestion: answer sets, rows, then the beans in a row.
             */
            private List<List<List<AnswerBean>>> answer;

            /**
             * Same nesting as stuanswer but holding the revised answers; each StuanswerBean
             * carries its own isRight flag.
             */
            private List<List<List<StuanswerBean>>> reviseanswer;
            /**
             * 1: 待订正 3:订正已完成
             */
            private int revisestatus;
            private boolean revirightflag;
            private int id;
            private List<List<List<StuanswerBean>>> stuanswer;
            /**
             * Same values as the DataBean constants, used here for the per-question revise status.
             */
            public static final int REVISE_STATUS_NEED_REVISE = 1;
            public static final int REVISE_STATUS_COMPLETE = 3;
            /**
             * Flag for the original attempt, kept separate from revirightflag, which covers the
             * revision.
             */
            private boolean rightflag;
            /**
             * Question body as rows of content items, one level shallower than the answer lists.
             */
            private List<List<ContentBean>> content;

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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public List<List<List<StuanswerBean>>> getReviseanswer() {
                return reviseanswer;
            }

            public void setReviseanswer(List<List<List<StuanswerBean>>> reviseanswer) {
                this.reviseanswer = reviseanswer;
            }

            public List<List<List<AnswerBean>>> getAnswer() {
                return answer;
            }

            public void setAnswer(List<List<List<AnswerBean>>> answer) {
                this.answer = answer;
            }

            public List<List<List<StuanswerBean>>> getStuanswer() {
                return stuanswer;
            }

            public void setStuanswer(List<List<List<StuanswerBean>>> stuanswer) {
                this.stuanswer = stuanswer;
            }

            public List<List<ContentBean>> getContent() {
                return content;
            }

            public void setContent(List<List<ContentBean>> content) {
                this.content = content;
            }

            /**
             * Base for answer values. Its fields are protected so StuanswerBean reads them
             * directly, and since there are no setters both come only from deserialization.
             */
            public static class AnswerBean {
                protected int type;
                protected String value;

                public int getType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }
            }

            /**
             * Adds the per-answer isRight flag and exposes the inherited value and type through
             * IMathAnswer.
             */
            public static class StuanswerBean extends AnswerBean implements IMathAnswer {
                private boolean isRight;

                public boolean isIsRight() {
                    return isRight;
                }

                @Override
                public String content() {
                    return value;
                }

                @Override
                public boolean isLaTex() {
                    // Type 1 marks a LaTeX value; any other type returns false.
                    return type == 1;
                }

                @Override
                public boolean isCorrectly() {
                    // Returns the same deserialized flag as isIsRight; nothing is computed
                    // locally.
                    return isRight;
                }
            }

            /**
             * Has its own type and value fields because it extends MathContentBase rather than
             * AnswerBean; type 1 again marks LaTeX.
             */
            public static class ContentBean extends MathContentBase {
                private int type;
                private String value;

                public int getType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }

                @Override
                public String content() {
                    return value;
                }

                @Override
                public boolean isLaTex() {
                    return type == 1;
                }
            }
        }
    }
}
