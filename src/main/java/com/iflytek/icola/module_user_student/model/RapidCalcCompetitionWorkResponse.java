/*
 * Models the JSON reply holding a rapid-calculation competition's questions, read through getters
 * only. The data goes from data to a list of groups, each with its own id, title and questions.
 * Each question holds its prompt as nested lists of content items and its key answers as
 * three-deep nested lists of answer items. Content and answer items both hand the math rendering
 * types their value as text, marked LaTeX when type is 1. The question also carries a group link,
 * completion and correctness flags and the answers given, which start unset and are only changed
 * through setters.
 */
package com.iflytek.icola.module_user_student.model;

import com.iflytek.icola.lib_base.math.parse.IMathAnswer;
import com.iflytek.icola.lib_base.math.parse.MathContentBase;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 口算竞赛作业内容（stuHomework/doWork）
 */
public class RapidCalcCompetitionWorkResponse extends BaseResponse implements Serializable {
    /**
     * The reply's payload; null if the reply had no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The groups in reply order; each group wraps its own list of questions.
         */
        private List<QuesBeanX> ques;

        public List<QuesBeanX> getQues() {
            return ques;
        }

        /**
         * One group of questions: its id, its title and the questions under it.
         */
        public static class QuesBeanX implements Serializable {
            private int id;
            private String title;
            private List<QuesBean> ques;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public List<QuesBean> getQues() {
                return ques;
            }

            /**
             * bigId/bigTitle (the group), complete, correct and arrayList (the answers given) are filled on the device, not by the server.
             */
            public static class QuesBean implements Serializable {
                private int id;
                private String qtype;
                /**
                 * The prompt as a list of lists of content items; the code gives the two levels no
                 * further meaning.
                 */
                private List<List<ContentBean>> content;
                /**
                 * Key answers nested three deep; every leaf is an AnswerBean that reports itself
                 * correct.
                 */
                private List<List<List<AnswerBean>>> answer;
                /**
                 * Defaults 0, null, false, false and null until the setters below run.
                 */
                private int bigId;
                private String bigTitle;
                private boolean complete;
                private boolean correct;
                /**
                 * Answers given on the device, kept as a list of lists of AnswerModel beside the
                 * key answers.
                 */
                private List<List<AnswerModel>> arrayList;

                public int getId() {
                    return id;
                }

                public String getQtype() {
                    return qtype;
                }

                public List<List<ContentBean>> getContent() {
                    return content;
                }

                public List<List<List<AnswerBean>>> getAnswer() {
                    return answer;
                }

                public void setBigId(int bigId) {
                    this.bigId = bigId;
                }

                public String getBigTitle() {
                    return bigTitle;
                }

                public void setBigTitle(String bigTitle) {
                    this.bigTitle = bigTitle;
                }

                public boolean isComplete() {
                    return complete;
                }

                public void setComplete(boolean complete) {
                    this.complete = complete;
                }

                public boolean isCorrect() {
                    return correct;
                }

                public void setCorrect(boolean correct) {
                    this.correct = correct;
                }

                public List<List<AnswerModel>> getArrayList() {
                    return arrayList;
                }

                public void setArrayList(List<List<AnswerModel>> arrayList) {
                    this.arrayList = arrayList;
                }

                /**
                 * A prompt piece; content() returns value untouched, and isLaTex tells the
                 * renderer whether to read it as LaTeX.
                 */
                public static class ContentBean extends MathContentBase implements Serializable {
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
                        // Type 1 means LaTeX; any other type is plain text.
                        return type == 1;
                    }
                }

                /**
                 * One accepted (key) answer item, so it always counts as correct.
                 */
                public static class AnswerBean implements IMathAnswer, Serializable {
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
                        // The same rule as ContentBean: value is LaTeX only when type is 1, so an
                        // item with type 2 renders as plain text.
                        return type == 1;
                    }

                    @Override
                    public boolean isCorrectly() {
                        return true;
                    }
                }
            }
        }
    }
}
