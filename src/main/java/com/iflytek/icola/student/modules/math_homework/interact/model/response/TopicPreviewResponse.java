/*
 * Carries a preview list of questions and makes it Parcelable, so it can be written to and rebuilt
 * from an Android Parcel. The response holds one DataBean, and DataBean holds a list of QuesBean.
 * Each level writes its own fields and is rebuilt through its own CREATOR. In every class, the
 * read order in the Parcel constructor must match the write order in writeToParcel exactly,
 * because a Parcel stores no field names.
 */
package com.iflytek.icola.student.modules.math_homework.interact.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class TopicPreviewResponse extends BaseResponse implements Parcelable {

    /**
     * Only this field crosses the parcel, so a rebuilt response carries just data and nothing else
     * on the instance.
     */
    private DataBean data;

    /**
     * The empty constructor leaves data null. The parcel path uses the protected constructor
     * further down instead.
     */
    public TopicPreviewResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean implements Parcelable {

        private List<QuesBean> questions;

        public DataBean() {
        }


        /**
         * createTypedArrayList reads back what writeTypedList wrote. A null list comes back null,
         * and an empty list comes back empty.
         */
        protected DataBean(Parcel in) {
            questions = in.createTypedArrayList(QuesBean.CREATOR);
        }

        /**
         * readParcelable in the outer class uses this when rebuilding data. It must stay public,
         * static, final and named CREATOR for Android to find it.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public List<QuesBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuesBean> questions) {
            this.questions = questions;
        }


        @Override
        public int describeContents() {
            // Returning 0 declares that no file descriptors are among the parcelled contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This must stay the only write, so that it lines up with the single read in the
            // Parcel constructor.
            dest.writeTypedList(questions);
        }



        public static class QuesBean implements Parcelable {

            private String queTitle;
            private String queId;
            private boolean isOriginal;
            private boolean hasComplete;
            private String myAnswer;
            private int sort;

            public QuesBean() {
            }

            /**
             * Reads in the order writeToParcel writes: two strings, two bytes, a string, then an
             * int. Booleans come back as byte != 0, so a written 1 gives true. A new field must be
             * added at the same position in both methods.
             */
            protected QuesBean(Parcel in) {
                queTitle = in.readString();
                queId = in.readString();
                isOriginal = in.readByte() != 0;
                hasComplete = in.readByte() != 0;
                myAnswer = in.readString();
                sort = in.readInt();
            }

            public static final Creator<QuesBean> CREATOR = new Creator<QuesBean>() {
                @Override
                public QuesBean createFromParcel(Parcel in) {
                    return new QuesBean(in);
                }

                @Override
                public QuesBean[] newArray(int size) {
                    return new QuesBean[size];
                }
            };

            public String getQueTitle() {
                return queTitle;
            }

            public void setQueTitle(String queTitle) {
                this.queTitle = queTitle;
            }

            public String getQueId() {
                return queId;
            }

            public void setQueId(String queId) {
                this.queId = queId;
            }

            public boolean isOriginal() {
                return isOriginal;
            }

            public void setOriginal(boolean original) {
                isOriginal = original;
            }

            public boolean isHasComplete() {
                return hasComplete;
            }

            public void setHasComplete(boolean hasComplete) {
                this.hasComplete = hasComplete;
            }

            public String getMyAnswer() {
                return myAnswer;
            }

            public void setMyAnswer(String myAnswer) {
                this.myAnswer = myAnswer;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is the contract the Parcel constructor reads back. Swapping the first
                // two writes would silently swap queTitle and queId.
                dest.writeString(queTitle);
                dest.writeString(queId);
                dest.writeByte((byte) (isOriginal ? 1 : 0));
                dest.writeByte((byte) (hasComplete ? 1 : 0));
                dest.writeString(myAnswer);
                dest.writeInt(sort);
            }

        }
    }

    protected TopicPreviewResponse(Parcel in) {
        // readParcelable reads the class name that writeParcelable stored and uses DataBean's
        // class loader to find its CREATOR. A null data is written as null and comes back null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<TopicPreviewResponse> CREATOR = new Creator<TopicPreviewResponse>() {
        @Override
        public TopicPreviewResponse createFromParcel(Parcel in) {
            return new TopicPreviewResponse(in);
        }

        @Override
        public TopicPreviewResponse[] newArray(int size) {
            return new TopicPreviewResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on unchanged to the nested DataBean write.
        dest.writeParcelable(data, flags);
    }

}
