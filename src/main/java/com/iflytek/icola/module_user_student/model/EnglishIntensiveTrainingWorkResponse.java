/*
 * Models the English intensive-training homework payload as a tree of Serializable beans: the
 * response holds data, data holds question groups and a word list, each group holds questions, and
 * each question holds a source whose content list holds sentences. Fields with only a getter can't
 * be changed through this API once the object exists; fields with setters let per-question and
 * per-sentence state be written later, such as scores, answers, evaluation ids and local audio
 * paths. No class here declares serialVersionUID, so Java derives one from each class's structure,
 * and adding, removing or renaming a field makes previously serialized copies fail to deserialize
 * with InvalidClassException.
 */
package com.iflytek.icola.module_user_student.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 英语强化训练作业内容（stuHomework/doWork）
 */
public class EnglishIntensiveTrainingWorkResponse extends BaseResponse implements Serializable {
    /**
     * There is no setter, so code outside this class can't replace the payload; getData() returns
     * null while the field is unset.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the two top-level lists; either is null while unset, and each getter returns the
     * stored list itself, so changes made through it are seen by every holder of this DataBean.
     */
    public static class DataBean implements Serializable {
        /**
         * Question groups; each group's own ques list holds the single questions, so reaching a
         * question takes two levels of list indexing.
         */
        private List<QuesBeanX> ques;
        /**
         * No field here links a WordsBean to a QuesBean, so the word list and the questions are
         * kept side by side without any reference between them.
         */
        private List<WordsBean> words;

        public List<QuesBeanX> getQues() {
            return ques;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        /**
         * The group uses the same field names (id, qtype, title) as the QuesBean items inside it,
         * so take care to read from the right level.
         */
        public static class QuesBeanX implements Serializable {
            private int id;
            private String qtype;
            private String title;
            /**
             * Nested with the same name as the outer list in DataBean, so
             * data.getQues().get(0).getQues() is the first group's question list.
             */
            private List<QuesBean> ques;

            public int getId() {
                return id;
            }

            public String getQtype() {
                return qtype;
            }

            public String getTitle() {
                return title;
            }

            public List<QuesBean> getQues() {
                return ques;
            }

            /**
             * id, qtype, title, rescode, restype and source have getters only; every other field
             * starts at Java's default (0, false or null) until something writes it through a
             * setter.
             */
            public static class QuesBean implements Serializable {
                private int id;
                private String qtype;
                private String title;
                private String rescode;
                private int restype;
                private SourceBean source;
                /**
                 * Nothing in this class ties bigId to the id of the enclosing QuesBeanX, so
                 * keeping the two in step is up to whoever calls setBigId.
                 */
                private int bigId;
                private String bigTitle;
                private int wordSort;
                /**
                 * isHasComplete is exposed as isHasComplete() and setHasComplete(), so the
                 * accessor names drop the field's leading "is" only on the setter.
                 */
                private boolean isHasComplete;
                /**
                 * isStandard and standard are separate fields: isStandard() and
                 * setStandard(boolean) work on the boolean, getStandard() and setStandard(int) on
                 * the int, so setStandard(true) and setStandard(1) change different fields.
                 */
                private boolean isStandard;
                private int standard;
                /**
                 * Whole-question scores are ints; the per-sentence scores on each ContentBean are
                 * separate fields, and no method here sums or copies them up to this level.
                 */
                private int wordScore;
                private int accuracy;
                private int fluency;
                private int integrity;
                /**
                 * Stored as one String; this class never compares it with the source's
                 * rightAnswer, so correctness is not derived here.
                 */
                private String myAnswer;
                /**
                 * evaluateSid, language and localAudioUrl also exist per sentence on ContentBean;
                 * the two levels are independent fields, so setting one does not fill the other.
                 */
                private String evaluateSid;
                private String language;
                private String localAudioUrl;
                /**
                 * A SentenceModel list set after creation; it is a different list from
                 * source.content, which holds ContentBean sentences, and these classes do not keep
                 * the two in step.
                 */
                private List<SentenceModel> sentences;

                public int getId() {
                    return id;
                }

                public String getQtype() {
                    return qtype;
                }

                public String getTitle() {
                    return title;
                }

                public String getRescode() {
                    return rescode;
                }

                public int getRestype() {
                    return restype;
                }

                public SourceBean getSource() {
                    return source;
                }

                public int getBigId() {
                    return bigId;
                }

                public void setBigId(int bigId) {
                    this.bigId = bigId;
                }

                public void setBigTitle(String bigTitle) {
                    this.bigTitle = bigTitle;
                }

                public int getWordSort() {
                    return wordSort;
                }

                public void setWordSort(int wordSort) {
                    this.wordSort = wordSort;
                }

                public boolean isHasComplete() {
                    return isHasComplete;
                }

                public void setHasComplete(boolean isHasComplete) {
                    this.isHasComplete = isHasComplete;
                }

                public boolean isStandard() {
                    return isStandard;
                }

                public void setStandard(boolean isStandard) {
                    this.isStandard = isStandard;
                }

                public int getStandard() {
                    return standard;
                }

                /**
                 * The overload is chosen at compile time by argument type: an int argument lands
                 * here, a boolean one on setStandard(boolean) above.
                 */
                public void setStandard(int standard) {
                    this.standard = standard;
                }

                public int getWordScore() {
                    return wordScore;
                }

                public void setWordScore(int wordScore) {
                    this.wordScore = wordScore;
                }

                public int getAccuracy() {
                    return accuracy;
                }

                public void setAccuracy(int accuracy) {
                    this.accuracy = accuracy;
                }

                public int getFluency() {
                    return fluency;
                }

                public void setFluency(int fluency) {
                    this.fluency = fluency;
                }

                public int getIntegrity() {
                    return integrity;
                }

                public void setIntegrity(int integrity) {
                    this.integrity = integrity;
                }

                public String getMyAnswer() {
                    return myAnswer;
                }

                public void setMyAnswer(String myAnswer) {
                    this.myAnswer = myAnswer;
                }

                public String getEvaluateSid() {
                    return evaluateSid;
                }

                public void setEvaluateSid(String evaluateSid) {
                    this.evaluateSid = evaluateSid;
                }

                public String getLanguage() {
                    return language;
                }

                public void setLanguage(String language) {
                    this.language = language;
                }

                public String getLocalAudioUrl() {
                    return localAudioUrl;
                }

                public void setLocalAudioUrl(String localAudioUrl) {
                    this.localAudioUrl = localAudioUrl;
                }

                public List<SentenceModel> getSentences() {
                    return sentences;
                }

                public void setSentences(List<SentenceModel> sentences) {
                    this.sentences = sentences;
                }

                /**
                 * Question material; every field has only a getter, so it is read-only through
                 * this class's API.
                 */
                public static class SourceBean implements Serializable {
                    private String audioUrl;
                    /**
                     * audioUrl and audios are independent fields and either can be null while
                     * unset, so code must not assume one contains the other.
                     */
                    private List<String> audios;
                    private String imgUrl;
                    /**
                     * options and rightAnswer are plain fields with no check between them; nothing
                     * here ensures rightAnswer is one of the options.
                     */
                    private List<String> options;
                    private String phoneticAlp;
                    private String quesContent;
                    private String rightAnswer;
                    private String wordContent;
                    private String wordMeaning;
                    /**
                     * Each ContentBean in this list mixes response values with state written
                     * later, so the same list object carries both the material and its results.
                     */
                    private List<ContentBean> content;

                    public String getAudioUrl() {
                        return audioUrl;
                    }

                    public List<String> getAudios() {
                        return audios;
                    }

                    public String getImgUrl() {
                        return imgUrl;
                    }

                    public List<String> getOptions() {
                        return options;
                    }

                    public String getPhoneticAlp() {
                        return phoneticAlp;
                    }

                    public String getQuesContent() {
                        return quesContent;
                    }

                    public String getRightAnswer() {
                        return rightAnswer;
                    }

                    public String getWordContent() {
                        return wordContent;
                    }

                    public String getWordMeaning() {
                        return wordMeaning;
                    }

                    public List<ContentBean> getContent() {
                        return content;
                    }

                    /**
                     * One sentence. text/audio/evaluteText/resType/resValue come from the server; the rest is filled on the device by the evaluation and the players.
                     */
                    public static class ContentBean implements Serializable {
                        private String text;
                        private String audio;
                        /**
                         * text, resType and resValue have setters, while audio and evaluteText do
                         * not, so only those three can be rewritten after the object exists.
                         */
                        private String evaluteText;
                        private String resType;
                        private String resValue;
                        /**
                         * Sentence scores are ints here; the speech-card ContentBean keeps the
                         * same scores as floats, so copying between them needs a cast, and (int)
                         * 87.6f gives 87.
                         */
                        private int score;
                        private int accuracy;
                        private int fluency;
                        private int integrity;
                        private int standard;
                        /**
                         * cellstatus and content have setters; completeCellstatus and
                         * completeContent have only getters.
                         */
                        private String cellstatus;
                        private String content;
                        private String completeCellstatus;
                        private String completeContent;
                        private String evaluateSid;
                        private String language;
                        private String localSenAudioUrl;
                        /**
                         * Four independent flags that start false; setting one, such as isPlaying,
                         * never changes the others.
                         */
                        private boolean isPlaying;
                        private boolean isPlayerRole;
                        private boolean isShowWhiteBg;
                        private boolean isArticleSenPlayAudio;

                        public String getText() {
                            return text;
                        }

                        public void setText(String text) {
                            this.text = text;
                        }

                        public String getAudio() {
                            return audio;
                        }

                        public String getEvaluteText() {
                            return evaluteText;
                        }

                        public String getResType() {
                            return resType;
                        }

                        public void setResType(String resType) {
                            this.resType = resType;
                        }

                        public String getResValue() {
                            return resValue;
                        }

                        public void setResValue(String resValue) {
                            this.resValue = resValue;
                        }

                        public int getScore() {
                            return score;
                        }

                        public void setScore(int score) {
                            this.score = score;
                        }

                        public int getAccuracy() {
                            return accuracy;
                        }

                        public void setAccuracy(int accuracy) {
                            this.accuracy = accuracy;
                        }

                        public int getFluency() {
                            return fluency;
                        }

                        public void setFluency(int fluency) {
                            this.fluency = fluency;
                        }

                        public int getIntegrity() {
                            return integrity;
                        }

                        public void setIntegrity(int integrity) {
                            this.integrity = integrity;
                        }

                        public int getStandard() {
                            return standard;
                        }

                        public void setStandard(int standard) {
                            this.standard = standard;
                        }

                        public String getCellstatus() {
                            return cellstatus;
                        }

                        public void setCellstatus(String cellstatus) {
                            this.cellstatus = cellstatus;
                        }

                        public String getContent() {
                            return content;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }

                        /**
                         * Returns the raw field with no fallback to cellstatus, unlike the
                         * speech-card ContentBean, so it stays null unless a value came with the
                         * object.
                         */
                        public String getCompleteCellstatus() {
                            return completeCellstatus;
                        }

                        public String getCompleteContent() {
                            return completeContent;
                        }

                        public String getEvaluateSid() {
                            return evaluateSid;
                        }

                        public void setEvaluateSid(String evaluateSid) {
                            this.evaluateSid = evaluateSid;
                        }

                        public String getLanguage() {
                            return language;
                        }

                        public void setLanguage(String language) {
                            this.language = language;
                        }

                        public String getLocalSenAudioUrl() {
                            return localSenAudioUrl;
                        }

                        public void setLocalSenAudioUrl(String localSenAudioUrl) {
                            this.localSenAudioUrl = localSenAudioUrl;
                        }

                        public boolean isPlaying() {
                            return isPlaying;
                        }

                        public void setPlaying(boolean isPlaying) {
                            this.isPlaying = isPlaying;
                        }

                        public boolean isPlayerRole() {
                            return isPlayerRole;
                        }

                        public void setPlayerRole(boolean isPlayerRole) {
                            this.isPlayerRole = isPlayerRole;
                        }

                        public boolean isShowWhiteBg() {
                            return isShowWhiteBg;
                        }

                        public void setShowWhiteBg(boolean isShowWhiteBg) {
                            this.isShowWhiteBg = isShowWhiteBg;
                        }

                        public boolean isArticleSenPlayAudio() {
                            return isArticleSenPlayAudio;
                        }

                        public void setArticleSenPlayAudio(boolean isArticleSenPlayAudio) {
                            this.isArticleSenPlayAudio = isArticleSenPlayAudio;
                        }
                    }
                }
            }
        }

        /**
         * Read-only entry: codeX and sort have getters only, and sort is a plain int, so any
         * ordering by it is left to callers.
         */
        public static class WordsBean implements Serializable {
            private String codeX;
            private int sort;

            public String getCodeX() {
                return codeX;
            }

            public int getSort() {
                return sort;
            }
        }
    }
}
