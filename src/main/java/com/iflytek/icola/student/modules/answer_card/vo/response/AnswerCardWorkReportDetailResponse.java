/*
 * Maps the answer-card report reply: an outer time value plus a DataBean. The DataBean holds
 * rates, times and counts for the student and the class, the teacher's comments, the send-back
 * reasons, and the per-question marks grouped by big question. Only DataBean is Parcelable, so
 * passing it to another screen carries the report but leaves the outer time behind. The nested
 * classes are plain Gson targets and cross a parcel inside DataBean's JSON string.
 */
package com.iflytek.icola.student.modules.answer_card.vo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * answerSheet/stu/getWorkDetail: the student's answer-card report (rates, times, beans, the
 * teacher's comment and send-back reasons) with each question's marking. time is the server's
 * clock when it answered.
 */
public class AnswerCardWorkReportDetailResponse extends BaseResponse {

    private long time;
    private DataBean data;

    public long getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Restores the whole report from the one string written below, lists and nested
                // reasons included, making a fresh Gson on each call.
                return new Gson().fromJson(in.readString(), DataBean.class);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /** Parcelled as its JSON form, nested parts included. */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Null fields are left out of the JSON, so absent lists and reasons come back null
            // rather than empty.
            dest.writeString(new Gson().toJson(this));
        }
        /**
         * Rates are doubles taken exactly as the server sends them; this class neither scales nor
         * rounds them.
         */
        private double rightRate;
        private int classAvgtime;
        private double classRightRate;
        private double reviseRightRate;
        private int excuteTime;
        private int reviseCount;
        private int newReviseCount;
        private int bean;
        private int recieve;
        private String comments;
        /**
         * The long times are read as-is; a key missing from the reply leaves 0, which any code
         * comparing times has to treat as unset.
         */
        private long submitTime;
        private long endTime;
        private long answerOpenTime;
        /**
         * queCount and sumRight are separate server values; nothing here derives either from the
         * ques list.
         */
        private int queCount;
        private int sumRight;
        private MaterialModel learningMaterials;
        /**
         * Each of BackReasons' four lists is filled independently, and any of them is null when
         * its key is absent.
         */
        private BackReasons backReasons;
        private List<QuesBean> ques;

        public double getRightRate() {
            return rightRate;
        }

        public int getClassAvgtime() {
            return classAvgtime;
        }

        public double getClassRightRate() {
            return classRightRate;
        }

        public double getReviseRightRate() {
            return reviseRightRate;
        }

        public int getExcuteTime() {
            return excuteTime;
        }

        public int getReviseCount() {
            return reviseCount;
        }

        public int getNewReviseCount() {
            return newReviseCount;
        }

        public int getBean() {
            return bean;
        }

        public int getRecieve() {
            return recieve;
        }

        public String getComments() {
            return comments;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getAnswerOpenTime() {
            return answerOpenTime;
        }

        public int getQueCount() {
            return queCount;
        }

        public int getSumRight() {
            return sumRight;
        }

        public MaterialModel getLearningMaterials() {
            return learningMaterials;
        }

        public BackReasons getBackReasons() {
            return backReasons;
        }

        public List<QuesBean> getQues() {
            return ques;
        }

        /** Why the teacher sent the work back: texts, pictures, audio and video. */
        public static class BackReasons {
            private List<String> text;
            private List<PictureBean> picture;
            private List<AudioBean> audio;
            private List<VideoBean> video;

            public List<String> getText() {
                return text;
            }

            public List<PictureBean> getPicture() {
                return picture;
            }

            public List<AudioBean> getAudio() {
                return audio;
            }

            public List<VideoBean> getVideo() {
                return video;
            }

            /**
             * PictureBean and VideoBean both carry a URL plus w and h; only PictureBean has a
             * thumbnail URL, and only VideoBean has a cover URL.
             */
            public static class PictureBean {
                private String url;
                private String thumbUrl;
                private int w;
                private int h;

                public String getUrl() {
                    return url;
                }

                public String getThumbUrl() {
                    return thumbUrl;
                }

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }
            }

            public static class AudioBean {
                private String url;
                private long time;

                public String getUrl() {
                    return url;
                }

                public long getTime() {
                    return time;
                }
            }

            public static class VideoBean {
                private String url;
                private String coverUrl;
                private int w;
                private int h;

                public String getUrl() {
                    return url;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }
            }
        }

        /**
         * Shaped like a big question in the doWork reply, but its small questions are in que
         * rather than ques.
         */
        public static class QuesBean {
            private String title;
            private String qtype;
            private List<QueBean> que;

            public String getTitle() {
                return title;
            }

            public String getQtype() {
                return qtype;
            }

            public List<QueBean> getQue() {
                return que;
            }

            /** A small question's marking; reviseStatus -1 means the teacher has not marked it. */
            public static class QueBean {
                private int id;
                private int queSort;
                private boolean ignore;
                /**
                 * These marking flags are separate booleans that read false when their keys are
                 * absent, so they alone cannot tell a wrong answer from a missing flag.
                 */
                private boolean right;
                private boolean notAllRight;
                private boolean reviseRightFlag;
                private boolean reviseNotAllRight;
                private int reviseStatus;
                /**
                 * Typed Object, so Gson builds whatever the JSON holds: a LinkedTreeMap for an
                 * object, an ArrayList for an array, a String, a Boolean, or a Double for any
                 * number. Callers must check the type before casting.
                 */
                private Object reviseAnswer;

                public int getId() {
                    return id;
                }

                public int getQueSort() {
                    return queSort;
                }

                public boolean isIgnore() {
                    return ignore;
                }

                public boolean isRight() {
                    return right;
                }

                public boolean isNotAllRight() {
                    return notAllRight;
                }

                public boolean isReviseRightFlag() {
                    return reviseRightFlag;
                }

                public boolean isReviseNotAllRight() {
                    return reviseNotAllRight;
                }

                public int getReviseStatus() {
                    return reviseStatus;
                }

                public Object getReviseAnswer() {
                    return reviseAnswer;
                }
            }
        }
    }
}
