/*
 * Holds the reply listing typical answers, parsed by Gson into nested plain objects. data holds
 * typicalList, and each entry carries a display name, a revised flag, the answer parts and the
 * revised parts. Each part has a resType, a content string and an InfoBean. Answer parts and
 * revision parts have the same shape but separate classes. Only the outer response is Parcelable,
 * and it crosses a parcel as one JSON string, so the nested classes need no Parcelable code of
 * their own.
 */
package com.iflytek.icola.question_answer_detail.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * The typical answers the teacher picked for a subjective question, shown beside the student's.
 */
public class TypicalStudentResponse extends BaseResponse implements Parcelable {
    /**
     * Rebuilds the object by parsing the single string that writeToParcel wrote, making a fresh
     * Gson on each call; fields missing from the JSON stay null, false or zero.
     */
    public static final Creator<TypicalStudentResponse> CREATOR = new Creator<TypicalStudentResponse>() {
        @Override
        public TypicalStudentResponse createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), TypicalStudentResponse.class);
        }

        @Override
        public TypicalStudentResponse[] newArray(int size) {
            return new TypicalStudentResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcelled as its JSON form, nested parts included. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson also writes the fields inherited from BaseResponse, so the whole envelope survives
        // the round trip; null fields are left out of the JSON and come back null.
        dest.writeString(new Gson().toJson(this));
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TypicalBean> typicalList;

        public List<TypicalBean> getTypicalList() {
            return typicalList;
        }

        /** A typical answer a classmate gave, and the revision. */
        public static class TypicalBean {
            private String displayName;
            private boolean hasRevised;
            /**
             * Null rather than empty when the JSON has no such key, so callers check before
             * iterating; the same holds for reviseAnswer and typicalList.
             */
            private List<AnswerBean> answer;
            private List<ReviseBean> reviseAnswer;

            public String getDisplayName() {
                return displayName;
            }

            public boolean isHasRevised() {
                return hasRevised;
            }

            public List<AnswerBean> getAnswer() {
                return answer;
            }

            public List<ReviseBean> getReviseAnswer() {
                return reviseAnswer;
            }

            public static class AnswerBean {
                private int resType;
                private String content;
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

            /**
             * Mirrors AnswerBean field for field but has its own InfoBean, so a change to the
             * shape of one part has to be made in both.
             */
            public static class ReviseBean {
                private int resType;
                private String content;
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
}
