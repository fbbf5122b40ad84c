/*
 * Models the English speaking homework payload as nested Serializable beans: the response holds
 * data with a title, tips and question groups, each group holds questions, and each question holds
 * a source with word details, properties and sentences. The response, DataBean and group levels
 * have setters for every field; from the question level down most response fields have only
 * getters, while reading, scoring, evaluation and local-audio state has setters so it can change
 * later. Unlike the intensive-training model, sentence scores are floats and the complete getters
 * fall back to cellstatus and content. No class declares serialVersionUID, so structural changes
 * break reading previously serialized copies.
 */
package com.iflytek.icola.module_user_student.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 英语口语作业内容（stuHomework/doWork）
 */
public class EnglishSpeechCardInfoResponse extends BaseResponse implements Serializable {
    /**
     * setData can replace the whole payload; getData() returns null until data is set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String title;
        /**
         * List<?> fixes no element type, so callers must check each element's type before using
         * it.
         */
        private List<?> tips;
        /**
         * Question groups; each group's own ques list holds the single questions, so reaching a
         * question takes two levels of list indexing.
         */
        private List<QuesBeanX> ques;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<?> getTips() {
            return tips;
        }

        public void setTips(List<?> tips) {
            this.tips = tips;
        }

        public List<QuesBeanX> getQues() {
            return ques;
        }

        public void setQues(List<QuesBeanX> ques) {
            this.ques = ques;
        }

        /**
         * Unlike the intensive-training group, every field here has a setter, so a group can be
         * built or changed in code as well as read.
         */
        public static class QuesBeanX implements Serializable {
            private int id;
            private String qtype;
            private String title;
            private List<QuesBean> ques;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getQtype() {
                return qtype;
            }

            public void setQtype(String qtype) {
                this.qtype = qtype;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<QuesBean> getQues() {
                return ques;
            }

            public void setQues(List<QuesBean> ques) {
                this.ques = ques;
            }

            /**
             * id, qtype and source are read-only; the other fields start at Java defaults (false,
             * 0 or null) and change through their setters.
             */
            public static class QuesBean implements Serializable {
                private int id;
                private String qtype;
                private SourceBean source;
                /**
                 * isHasRead and isStandard are separate booleans with no link, so setting one
                 * never changes the other.
                 */
                private boolean isHasRead;
                private boolean isStandard;
                /**
                 * wordScore is an int while ContentBean scores are floats, so storing a sentence
                 * score here needs a cast that drops the fraction, as in (int) 92.8f giving 92.
                 */
                private int wordScore;
                /**
                 * Question-level values, separate from each ContentBean's localSenAudioUrl,
                 * evaluateSid and language; setting one level never fills the other.
                 */
                private String localAudioUrl;
                private String evaluateSid;
                private String language;

                public int getId() {
                    return id;
                }

                public String getQtype() {
                    return qtype;
                }

                public SourceBean getSource() {
                    return source;
                }

                public boolean isHasRead() {
                    return isHasRead;
                }

                public void setHasRead(boolean isHasRead) {
                    this.isHasRead = isHasRead;
                }

                public boolean isStandard() {
                    return isStandard;
                }

                public void setStandard(boolean isStandard) {
                    this.isStandard = isStandard;
                }

                public int getWordScore() {
                    return wordScore;
                }

                public void setWordScore(int wordScore) {
                    this.wordScore = wordScore;
                }

                public String getLocalAudioUrl() {
                    return localAudioUrl;
                }

                public void setLocalAudioUrl(String localAudioUrl) {
                    this.localAudioUrl = localAudioUrl;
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

                /**
                 * Word material with getters only; thumbnails, audios, properties and content are
                 * lists, so a question can carry several entries of each, or none when a list is
                 * empty or null.
                 */
                public static class SourceBean implements Serializable {
                    private String type;
                    private String name;
                    private String phonogram;
                    private List<String> thumbnails;
                    private List<String> audios;
                    /**
                     * Each PropertiesBean pairs one partOfSpeech with one interpret string.
                     */
                    private List<PropertiesBean> properties;
                    /**
                     * Each ContentBean in this list mixes response values with state written
                     * later, so the same list carries both the sentence and its results.
                     */
                    private List<ContentBean> content;

                    public String getType() {
                        return type;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPhonogram() {
                        return phonogram;
                    }

                    public List<String> getThumbnails() {
                        return thumbnails;
                    }

                    public List<String> getAudios() {
                        return audios;
                    }

                    public List<PropertiesBean> getProperties() {
                        return properties;
                    }

                    public List<ContentBean> getContent() {
                        return content;
                    }

                    /**
                     * One sentence. text/audio/resType/resValue come from the server; the scores, cellstatus, content, evaluateSid, language and the local audio are filled by the evaluation on the device.
                     */
                    public static class ContentBean implements Serializable {
                        private String text;
                        private String audio;
                        private String resType;
                        private String resValue;
                        /**
                         * Float scores keep fractions, so 87.5 stays 87.5 here, while the
                         * intensive-training ContentBean would need it cast to an int.
                         */
                        private float score;
                        private float accuracy;
                        private float fluency;
                        private float integrity;
                        private float standard;
                        private String cellstatus;
                        private String content;
                        /**
                         * Neither has a setter; the getters below read them only to choose between
                         * them and cellstatus or content.
                         */
                        private String completeCellstatus;
                        private String completeContent;
                        private String evaluateSid;
                        private String language;
                        private String localSenAudioUrl;
                        /**
                         * Starts false and changes only through setPlaying; no method here clears
                         * it on other sentences, so keeping a single sentence marked at a time is
                         * up to callers.
                         */
                        private boolean isPlaying;

                        public String getText() {
                            return text;
                        }

                        public void setText(String text) {
                            this.text = text;
                        }

                        public String getAudio() {
                            return audio;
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

                        public float getScore() {
                            return score;
                        }

                        public void setScore(float score) {
                            this.score = score;
                        }

                        public float getAccuracy() {
                            return accuracy;
                        }

                        public void setAccuracy(float accuracy) {
                            this.accuracy = accuracy;
                        }

                        public float getFluency() {
                            return fluency;
                        }

                        public void setFluency(float fluency) {
                            this.fluency = fluency;
                        }

                        public float getIntegrity() {
                            return integrity;
                        }

                        public void setIntegrity(float integrity) {
                            this.integrity = integrity;
                        }

                        public float getStandard() {
                            return standard;
                        }

                        public void setStandard(float standard) {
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

                        /** The evaluation sets cellstatus; nothing sets this one, so it falls back to it. */
                        public String getCompleteCellstatus() {
                            // Only null triggers the fallback: with completeCellstatus null and
                            // cellstatus "x" this returns "x", while any non-null
                            // completeCellstatus is returned unchanged even if cellstatus differs.
                            return completeCellstatus == null ? cellstatus : completeCellstatus;
                        }

                        /** The evaluation sets content; nothing sets this one, so it falls back to it. */
                        public String getCompleteContent() {
                            // Same rule as above: a non-null completeContent always wins, and
                            // content is used only when it is null.
                            return completeContent == null ? content : completeContent;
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
                    }

                    /**
                     * Read-only pair of strings with getters only; either is null while unset.
                     */
                    public static class PropertiesBean implements Serializable {
                        private String partOfSpeech;
                        private String interpret;

                        public String getPartOfSpeech() {
                            return partOfSpeech;
                        }

                        public String getInterpret() {
                            return interpret;
                        }
                    }
                }
            }
        }
    }
}
