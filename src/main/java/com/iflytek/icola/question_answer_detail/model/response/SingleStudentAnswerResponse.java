/*
 * Gson model of the answer-detail response: BaseResponse's fields plus time and data. Fields are
 * private with no setters, so Gson fills them by reflection and each field name is the JSON key it
 * reads. data holds ques, a list of big questions each with its AnswerDetail items, and tips, the
 * requirement parts. DataBean is parcelled as one JSON string, so none of the nested beans needs
 * to be Parcelable.
 */
package com.iflytek.icola.question_answer_detail.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * answerSheet/stuAnswerDetail: one student's answers to an answer card, question by question,
 * with the teacher's requirement; time is the server's clock when it answered.
 */
public class SingleStudentAnswerResponse extends BaseResponse {

    private long time;
    private DataBean data;

    public long getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        /**
         * Reads back the single string that writeToParcel writes; the two must keep that
         * one-string format.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Parsing relies on the field names matching the JSON written out, so renaming a
                // field loses its value across a parcel.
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
            // Gson omits null fields by default, so they come back null after unparcelling.
            dest.writeString(new Gson().toJson(this));
        }

        /**
         * Both lists stay null when the JSON has no such key.
         */
        private List<QuesBean> ques;
        private List<TipsBean> tips;

        public List<QuesBean> getQues() {
            return ques;
        }

        public List<TipsBean> getTips() {
            return tips;
        }

        /** A big question. */
        public static class QuesBean {
            private int id;
            private String qtype;
            private int queSort;
            private String title;
            /**
             * Uses the same key, ques, as DataBean's list, one level down, but holds AnswerDetail
             * items.
             */
            private List<AnswerDetail> ques;

            public int getId() {
                return id;
            }

            public String getQtype() {
                return qtype;
            }

            public int getQueSort() {
                return queSort;
            }

            public String getTitle() {
                return title;
            }

            public List<AnswerDetail> getQues() {
                return ques;
            }

            /** One small question: the answer, the standard answer, the marks and the marked pictures. */
            public static class AnswerDetail {
                private int id;
                private int queSort;
                private String answer;
                private String standardAnswer;
                private String reviseAnswer;
                /**
                 * Booleans missing from the JSON stay false, and ints missing from it stay 0.
                 */
                private boolean ignore;
                private boolean rightFlag;
                private boolean notAllRight;
                private boolean reviseRightFlag;
                private boolean reviseNotAllRight;
                private int reviseStatus;
                private boolean mark;
                /**
                 * Either picture list is null when its key is absent, so callers must check it
                 * before looping.
                 */
                private List<MarkRes> markRes;
                private List<MarkReviseRes> markReviseRes;

                public int getId() {
                    return id;
                }

                public int getQueSort() {
                    return queSort;
                }

                public String getAnswer() {
                    return answer;
                }

                public String getStandardAnswer() {
                    return standardAnswer;
                }

                public String getReviseAnswer() {
                    return reviseAnswer;
                }

                public boolean isIgnore() {
                    return ignore;
                }

                public boolean isRightFlag() {
                    return rightFlag;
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

                public boolean isMark() {
                    return mark;
                }

                public List<MarkRes> getMarkRes() {
                    return markRes;
                }

                public List<MarkReviseRes> getMarkReviseRes() {
                    return markReviseRes;
                }

                public static class MarkRes {
                    private String url;
                    private String correctUrl;
                    /**
                     * The spelling thumbail is the JSON key Gson matches, so correcting it would
                     * stop this field from being filled.
                     */
                    private String thumbailUrl;
                    private String thumbailCorrectUrl;

                    public String getUrl() {
                        return url;
                    }

                    public String getCorrectUrl() {
                        return correctUrl;
                    }

                    public String getThumbailUrl() {
                        return thumbailUrl;
                    }

                    public String getThumbailCorrectUrl() {
                        return thumbailCorrectUrl;
                    }
                }

                /**
                 * Has the same fields as MarkRes but is a separate type, so one list cannot be
                 * assigned to the other.
                 */
                public static class MarkReviseRes {
                    private String url;
                    private String correctUrl;
                    private String thumbailUrl;
                    private String thumbailCorrectUrl;

                    public String getUrl() {
                        return url;
                    }

                    public String getCorrectUrl() {
                        return correctUrl;
                    }

                    public String getThumbailUrl() {
                        return thumbailUrl;
                    }

                    public String getThumbailCorrectUrl() {
                        return thumbailCorrectUrl;
                    }
                }
            }
        }

        /** The requirement: text (0) or a picture (2). */
        public static class TipsBean {
            private int resType;
            private String content;
            /**
             * Null when the JSON has no info object.
             */
            private InfoBean info;

            public int getResType() {
                return resType;
            }

            public String getContent() {
                return content;
            }

            public InfoBean getInfo() {
                return info;
            }

            /**
             * Same shape as ImageInfo.Info in the model package, but a separate type.
             */
            public static class InfoBean {
                private int w;
                private int h;
                private String thumbnail;

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }

                public String getThumbnail() {
                    return thumbnail;
                }
            }
        }
    }
}
