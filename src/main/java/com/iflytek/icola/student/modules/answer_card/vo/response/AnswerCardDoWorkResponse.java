/*
 * Maps the answer-card work reply and also serves as the screen's working state. Gson fills the
 * structure, and the setters on each small question then record the student's answers and
 * completion in place. Each big question groups small questions under one qtype. A small
 * question's answers are held in three forms: a string list, an Integer-keyed map and a list of
 * picture answers.
 */
package com.iflytek.icola.student.modules.answer_card.vo.response;

import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.student.modules.answer_card.model.PicInfoModel;

import java.util.HashMap;
import java.util.List;

/**
 * answerSheet/stu/doWork (and doReviseWork): the answer card's pictures, the teacher's
 * requirement, the learning materials and the big questions with their small ones. The "my"
 * fields of a small question hold what the student has answered so far.
 */
public class AnswerCardDoWorkResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> url;
        private String require;
        /**
         * MaterialModel is a shared type, so its own field names decide which JSON keys are filled
         * here.
         */
        private MaterialModel learningMaterials;
        private List<QuesBeanX> ques;

        public List<String> getUrl() {
            return url;
        }

        public String getRequire() {
            return require;
        }

        public MaterialModel getLearningMaterials() {
            return learningMaterials;
        }

        public List<QuesBeanX> getQues() {
            return ques;
        }

        /** A big question: qtype says which kind its small questions are ("020308" subjective). */
        public static class QuesBeanX {
            private int id;
            private String title;
            private String qtype;
            private List<QuesBean> ques;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getQtype() {
                return qtype;
            }

            public List<QuesBean> getQues() {
                return ques;
            }

            public static class QuesBean {
                private int id;
                private int queSort;
                private int optionNum;
                private boolean ignore;
                private boolean hasComplete;
                private List<String> myAnswer;
                /**
                 * Declared as HashMap rather than Map, so Gson builds a HashMap. JSON object keys
                 * are strings, and Gson converts each one to Integer, failing the whole parse if a
                 * key is not a number.
                 */
                private HashMap<Integer, String> myAnswerMap;
                /**
                 * PicInfoModel has no no-argument constructor, so Gson builds entries parsed from
                 * JSON without running its constructor. They skip the file read and keep only the
                 * sizes the JSON gives.
                 */
                private List<PicInfoModel> myPicAnswers;

                public int getId() {
                    return id;
                }

                public int getQueSort() {
                    return queSort;
                }

                public int getOptionNum() {
                    return optionNum;
                }

                public boolean isIgnore() {
                    return ignore;
                }

                public boolean isHasComplete() {
                    return hasComplete;
                }

                /**
                 * These setters change this response object itself, so any code holding a
                 * reference to the same QuesBean sees the update.
                 */
                public void setHasComplete(boolean hasComplete) {
                    this.hasComplete = hasComplete;
                }

                public List<String> getMyAnswer() {
                    return myAnswer;
                }

                public void setMyAnswer(List<String> myAnswer) {
                    this.myAnswer = myAnswer;
                }

                public HashMap<Integer, String> getMyAnswerMap() {
                    return myAnswerMap;
                }

                public void setMyAnswerMap(HashMap<Integer, String> myAnswerMap) {
                    this.myAnswerMap = myAnswerMap;
                }

                public List<PicInfoModel> getMyPicAnswers() {
                    return myPicAnswers;
                }

                public void setMyPicAnswers(List<PicInfoModel> myPicAnswers) {
                    this.myPicAnswers = myPicAnswers;
                }
            }
        }
    }
}
