package com.iflytek.icola.student.modules.personalized_exercise.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * stuHomework/doWork for a personalized consolidation (95): its questions in order, with what the
 * student has answered so far. The screens pass it on to each other.
 */
public class PersonalizedExerciseWorkResponse extends BaseResponse implements Parcelable {
    public static final Creator<PersonalizedExerciseWorkResponse> CREATOR = new Creator<PersonalizedExerciseWorkResponse>() {
        @Override
        public PersonalizedExerciseWorkResponse createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), PersonalizedExerciseWorkResponse.class);
        }

        @Override
        public PersonalizedExerciseWorkResponse[] newArray(int size) {
            return new PersonalizedExerciseWorkResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcelled as its JSON form, nested parts included. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<QuesBean> ques;

        public List<QuesBean> getQues() {
            return ques;
        }

        public void setQues(List<QuesBean> ques) {
            this.ques = ques;
        }

        /** A question: queId names it on the question server, myAnswer is the answer as JSON. */
        public static class QuesBean implements Parcelable {
            public static final Creator<QuesBean> CREATOR = new Creator<QuesBean>() {
                @Override
                public QuesBean createFromParcel(Parcel in) {
                    return new Gson().fromJson(in.readString(), QuesBean.class);
                }

                @Override
                public QuesBean[] newArray(int size) {
                    return new QuesBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /** Parcelled as its JSON form, nested parts included. */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(new Gson().toJson(this));
            }

            private int id;
            private String queId;
            private String queType;
            private int sort;
            private String myAnswer;
            private boolean hasComplete;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getQueId() {
                return queId;
            }

            public void setQueId(String queId) {
                this.queId = queId;
            }

            public String getQueType() {
                return queType;
            }

            public void setQueType(String queType) {
                this.queType = queType;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getMyAnswer() {
                return myAnswer;
            }

            public void setMyAnswer(String myAnswer) {
                this.myAnswer = myAnswer;
            }

            public boolean isHasComplete() {
                return hasComplete;
            }

            public void setHasComplete(boolean hasComplete) {
                this.hasComplete = hasComplete;
            }
        }
    }
}
