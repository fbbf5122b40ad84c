/*
 * Holds one student's synchronous-exercise homework. DataBean carries the report's rates, counts
 * and times, and QuesBean carries each question with the student's answer and a completion flag.
 * The wrapper and DataBean are Serializable, and QuesBean is both Serializable and Parcelable, so
 * a question can be passed between Android components either way. Setters on the wrapper, on
 * DataBean's question list and on QuesBean let the screen replace the questions and record answers
 * as the student works.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A Chinese synchronous-exercise homework for one student: its questions with what the student
 * answered so far, and the scores and times of the report.
 */
public class ChinesSynchronousExerciseWorkResponse extends BaseResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private double rightrate;
        private double revirightrate;
        private double classrightrate;
        private int reviseCount;
        private int excutetime;
        private int avgtime;
        /**
         * Null until set from the reply or through setQues. The list is stored by reference, so
         * later changes to it show through getQues.
         */
        private List<QuesBean> ques;

        public double getRightrate() {
            return rightrate;
        }

        public double getRevirightrate() {
            return revirightrate;
        }

        public double getClassrightrate() {
            return classrightrate;
        }

        public int getReviseCount() {
            return reviseCount;
        }

        public int getExcutetime() {
            return excutetime;
        }

        public int getAvgtime() {
            return avgtime;
        }

        public List<QuesBean> getQues() {
            return ques;
        }

        public void setQues(List<QuesBean> ques) {
            this.ques = ques;
        }

        /**
         * One question of the homework; myAnswer is the student's answer as JSON.
         */
        public static class QuesBean implements Parcelable, Serializable {
            /**
             * Rebuilds a question by reading the parcel in exactly the order writeToParcel wrote
             * it: id, sort, queId, queType, myAnswer, then the flag. Adding or moving a field in
             * one method but not the other shifts every later read and corrupts the copy.
             */
            public static final Creator<QuesBean> CREATOR = new Creator<QuesBean>() {
                @Override
                public QuesBean createFromParcel(Parcel in) {
                    QuesBean q = new QuesBean();
                    q.id = in.readInt();
                    q.sort = in.readInt();
                    q.queId = in.readString();
                    q.queType = in.readString();
                    q.myAnswer = in.readString();
                    // Only the value 1 gives true; writeToParcel writes 1 or 0, and any other
                    // number would also read back as false.
                    q.hasComplete = in.readInt() == 1;
                    return q;
                }

                @Override
                public QuesBean[] newArray(int size) {
                    return new QuesBean[size];
                }
            };

            private int id;
            private int sort;
            private String queId;
            private String queType;
            private String myAnswer;
            private boolean hasComplete;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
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

            @Override
            public int describeContents() {
                // Zero tells Android that the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is the one createFromParcel reads back. A null queId, queType or
                // myAnswer survives the round trip as null, because Parcel's string methods keep
                // null.
                dest.writeInt(id);
                dest.writeInt(sort);
                dest.writeString(queId);
                dest.writeString(queType);
                dest.writeString(myAnswer);
                dest.writeInt(hasComplete ? 1 : 0);
            }
        }
    }
}
