/*
 * Response listing the units of a book, where each unit has a name, a star total and its knowledge
 * points. Gson maps the JSON key code to codeX on both levels. A point can be parceled and is also
 * marked Serializable, but its falseData flag is transient. That means the flag survives a Parcel
 * round trip but not Java serialization or Gson, which skip transient fields. Stars and the open
 * state have setters, so they can be changed locally after loading.
 */
package com.iflytek.icola.student.modules.self_learning.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The units of a subject's self-learning book, each with its knowledge points (courses), the stars
 * the student earned and whether each point is open yet.
 */
public class GetUnitListResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The JSON key code is read into codeX.
         */
        @SerializedName("code")
        private String codeX;
        private String name;
        /**
         * Stars for the whole unit, kept apart from the stars of each point.
         */
        private int selfStarCount;
        private List<CoursesBean> courses;

        public String getCodeX() {
            return codeX;
        }

        public String getName() {
            return name;
        }

        public int getSelfStarCount() {
            return selfStarCount;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        /** One knowledge point; a false-data one only fills a place in the map and holds nothing. */
        public static class CoursesBean implements Parcelable, Serializable {
            @SerializedName("code")
            private String codeX;
            private String name;
            private int selfStarCount;
            private boolean isOpen;
            /**
             * Transient, so it is never read from JSON and is dropped by Java serialization,
             * though writeToParcel still carries it.
             */
            private transient boolean falseData;

            /**
             * A no-argument constructor is kept for parsing, and every field starts empty.
             */
            public CoursesBean() {
            }

            /**
             * A placeholder: name and code stay null, stars 0 and isOpen false.
             */
            public CoursesBean(boolean falseData) {
                this.falseData = falseData;
            }

            /**
             * The reads must follow the order used in writeToParcel: code, name, stars, open,
             * falseData. The two booleans travel as the ints 1 and 0.
             */
            protected CoursesBean(Parcel in) {
                codeX = in.readString();
                name = in.readString();
                selfStarCount = in.readInt();
                isOpen = in.readInt() == 1;
                falseData = in.readInt() == 1;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(codeX);
                dest.writeString(name);
                dest.writeInt(selfStarCount);
                // Booleans are written as 1 or 0 because the constructor reads them with == 1.
                dest.writeInt(isOpen ? 1 : 0);
                dest.writeInt(falseData ? 1 : 0);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by Android to rebuild points, and arrays of points, from a Parcel.
             */
            public static final Creator<CoursesBean> CREATOR = new Creator<CoursesBean>() {
                @Override
                public CoursesBean createFromParcel(Parcel in) {
                    return new CoursesBean(in);
                }

                @Override
                public CoursesBean[] newArray(int size) {
                    return new CoursesBean[size];
                }
            };

            public String getCodeX() {
                return codeX;
            }

            public String getName() {
                return name;
            }

            public int getSelfStarCount() {
                return selfStarCount;
            }

            /**
             * Lets stars be updated locally after a practice without fetching the list again.
             */
            public void setSelfStarCount(int selfStarCount) {
                this.selfStarCount = selfStarCount;
            }

            public boolean isIsOpen() {
                return isOpen;
            }

            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public boolean isFalseData() {
                return falseData;
            }

            /** The code the practice screen reports a finished point under: unit code, "_", point code. */
            public String getUnitCodeWithKnowCode(String unitCode) {
                // For example, unit "U1" with point code "K3" gives "U1_K3".
                return unitCode + "_" + codeX;
            }
        }
    }
}
