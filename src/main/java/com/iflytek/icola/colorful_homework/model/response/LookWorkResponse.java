/*
 * Models the server's answer for viewing one homework assignment. DataBean holds the assignment's
 * title, send and end times, open type, submit and student counts, average right rate, class ID,
 * per-student records, learning materials, composition detail and a list of tips. It also derives
 * the IDs of students who submitted, the joined text of text tips and picture items for image
 * tips. DataBean and WorkStudentModelsBean cross Android component boundaries as Parcelables by
 * writing and reading their fields in one fixed order. TipsBean and its Info are Serializable and
 * ride inside the DataBean parcel as list entries.
 */
package com.iflytek.icola.colorful_homework.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LookWorkResponse extends BaseResponse implements Parcelable {

    /**
     * Payload of the response, reached through getData; it stays null until something assigns it.
     */
    private DataBean data;

    protected LookWorkResponse(Parcel in) {
    }

    public static final Creator<LookWorkResponse> CREATOR = new Creator<LookWorkResponse>() {
        @Override
        public LookWorkResponse createFromParcel(Parcel in) {
            return new LookWorkResponse(in);
        }

        @Override
        public LookWorkResponse[] newArray(int size) {
            return new LookWorkResponse[size];
        }
    };

    public DataBean getData() {
        return data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Assignment details plus derived lists built on demand from workStudentModels and tips;
     * nothing derived is cached, so each getter call re-walks the source list.
     */
    public static class DataBean implements Parcelable {

        private String title;
        private long sendTime;
        private long endTime;
        private int openType;
        private int submitCount;
        private int stuCount;
        private List<WorkStudentModelsBean> workStudentModels;
        private List<TipsBean> tips;//内容
        private MaterialModel learningMaterials;
        private double avgRightRate;
        /**
         * Public fields here are read and written directly by callers, with no accessor.
         */
        public String classId;
        public GetaicompositionResp.GetaicompositionData compositionDetail;

        /**
         * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no
         * names, so moving one read, such as sendTime after endTime, would silently swap or
         * corrupt every value after it.
         */
        protected DataBean(Parcel in) {
            title = in.readString();
            sendTime = in.readLong();
            endTime = in.readLong();
            openType = in.readInt();
            submitCount = in.readInt();
            stuCount = in.readInt();
            avgRightRate = in.readDouble();
            // Pairs with writeTypedList and relies on the nested CREATOR to rebuild each student
            // record.
            workStudentModels = in.createTypedArrayList(WorkStudentModelsBean.CREATOR);
            learningMaterials = in.readParcelable(MaterialModel.class.getClassLoader());
            classId = in.readString();
            // readList appends into the list it is given, so a fresh list is created first; the
            // TipsBean class loader lets the Serializable entries be resolved.
            tips = new ArrayList<>();
            in.readList(tips, TipsBean.class.getClassLoader());
            // The stored object comes back as Serializable and is cast back to the composition
            // detail type; a null written on the other side reads back as null.
            compositionDetail = (GetaicompositionResp.GetaicompositionData) in.readSerializable();
        }

        public String getTitle() {
            return title;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getSendTime() {
            return sendTime;
        }

        public int getOpenType() {
            return openType;
        }

        public int getSubmitCount() {
            return submitCount;
        }

        public void setSubmitCount(int submitCount) {
            this.submitCount = submitCount;
        }

        public int getStuCount() {
            return stuCount;
        }

        public List<WorkStudentModelsBean> getWorkStudentModels() {
            return workStudentModels;
        }

        /**
         * Collects student IDs in list order, keeping only records whose issubmit flag is true.
         * For example, records A(submitted), B(not), C(submitted) yield [A, C]. It iterates
         * workStudentModels directly, so that list must be set.
         */
        public List<String> getStudentIds() {
            List<String> studentIds = new ArrayList<>();
            for (WorkStudentModelsBean workStudentModelsBean : workStudentModels) {
                if (workStudentModelsBean.issubmit) {
                    studentIds.add(workStudentModelsBean.getStudentId());
                }
            }
            return studentIds;
        }

        /**
         * Joins the content of every tip with resType 0, the same code isTipText checks, with no
         * separator. Tips [text "a", picture, text "b"] give "ab". No tips or no text tips give an
         * empty string.
         */
        public String getTipContent() {
            String content = "";
            for (TipsBean tipsBean : tips) {
                if (tipsBean.resType == 0) {
                    content = content + tipsBean.content;
                }
            }
            return content;
        }

        public List<ChoosePictureWidget.ImageItem> getImageItems() {
            List<ChoosePictureWidget.ImageItem> images = new ArrayList<>();
            for (TipsBean tipsBean : tips) {
                // Code 2 is the one isTipPicture checks. Each matching tip's info is dereferenced,
                // so picture tips need a non-null info.
                if (tipsBean.resType == 2) {
                    // Width, height and thumbnail come from the tip's info; the last two arguments
                    // are always an empty string and true.
                    ChoosePictureWidget.ImageItem imageItem = new ChoosePictureWidget.ImageItem(tipsBean.info.width, tipsBean.info.height, tipsBean.info.thumbnail, "", true);
                    images.add(imageItem);
                }
            }
            return images;
        }

        public List<TipsBean> getTips() {
            return tips;
        }

        public void setTips(List<TipsBean> tips) {
            this.tips = tips;
        }

        public MaterialModel getLearningMaterials() {
            return learningMaterials;
        }

        public void setLearningMaterials(MaterialModel learningMaterials) {
            this.learningMaterials = learningMaterials;
        }

        public double getAvgRightRate() {
            return avgRightRate;
        }

        public void setAvgRightRate(double avgRightRate) {
            this.avgRightRate = avgRightRate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is the contract DataBean(Parcel) reads back; add or move a field in
         * both places together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeLong(sendTime);
            dest.writeLong(endTime);
            dest.writeInt(openType);
            dest.writeInt(submitCount);
            dest.writeInt(stuCount);
            dest.writeDouble(avgRightRate);
            dest.writeTypedList(workStudentModels);
            dest.writeParcelable(learningMaterials, flags);
            dest.writeString(classId);
            // writeList stores each TipsBean through its Serializable form, so TipsBean and Info
            // must stay Serializable.
            dest.writeList(tips);
            dest.writeSerializable(compositionDetail);
        }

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

        /**
         * One student's record for the assignment: AI level, score, submit state, right rate,
         * submit time and two flags.
         */
        public static class WorkStudentModelsBean implements Parcelable {

            /**
             * 评级类型(1:优秀 2:良好 3:合格 其他:待合格)
             */
            public int aiLevel;
            private String studentId;
            private String studentName;
            private double score;
            private boolean issubmit;
            private boolean example;//是否是范文
            private boolean comment;//点评是否可读
            private double rightRate;
            public long submitTime;

            /**
             * Maps aiLevel 1, 2 and 3 to their labels. Any other value, such as 0 or 4, keeps the
             * default label set on the first line.
             */
            public String getAILevelStr() {
                String aiLevelStr = "待合格";
                if (aiLevel == 1) {
                    aiLevelStr = "优秀";
                } else if (aiLevel == 2) {
                    aiLevelStr = "良好";
                } else if (aiLevel == 3) {
                    aiLevelStr = "合格";
                }
                return aiLevelStr;
            }

            /**
             * Mirrors writeToParcel field for field. Booleans travel as single bytes, and any
             * nonzero byte reads back as true.
             */
            protected WorkStudentModelsBean(Parcel in) {
                aiLevel = in.readInt();
                studentId = in.readString();
                studentName = in.readString();
                score = in.readDouble();
                issubmit = in.readByte() != 0;
                example = in.readByte() != 0;
                comment = in.readByte() != 0;
                rightRate = in.readDouble();
                submitTime = in.readLong();
            }

            public boolean isExample() {
                return example;
            }

            public void setExample(boolean example) {
                this.example = example;
            }

            public boolean isComment() {
                return comment;
            }

            public void setComment(boolean comment) {
                this.comment = comment;
            }

            public String getStudentId() {
                return studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }


            public boolean isIssubmit() {
                return issubmit;
            }

            public void setIssubmit(boolean issubmit) {
                this.issubmit = issubmit;
            }

            /**
             * A public no-argument constructor so instances can be created without a Parcel, with
             * every field at its default.
             */
            public WorkStudentModelsBean() {

            }

            public double getRightRate() {
                return rightRate;
            }

            public void setRightRate(double rightRate) {
                this.rightRate = rightRate;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(long submitTime) {
                this.submitTime = submitTime;
            }

            /**
             * Equality compares every field except aiLevel, so two records differing only in AI
             * level are equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                WorkStudentModelsBean that = (WorkStudentModelsBean) o;
                return Double.compare(that.score, score) == 0 &&
                        issubmit == that.issubmit &&
                        Objects.equals(studentId, that.studentId) &&
                        Objects.equals(studentName, that.studentName) &&
                        example == that.example &&
                        comment == that.comment &&
                        rightRate == that.rightRate &&
                        submitTime == that.submitTime;
            }

            @Override
            public int hashCode() {
                // Hashes the same fields equals compares, aiLevel excluded, so equal records
                // always share a hash.
                return Objects.hash(studentId, studentName, score, issubmit, example, comment, rightRate, submitTime);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Order must match WorkStudentModelsBean(Parcel): aiLevel first, submitTime last.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(aiLevel);
                dest.writeString(studentId);
                dest.writeString(studentName);
                dest.writeDouble(score);
                dest.writeByte((byte) (issubmit ? 1 : 0));
                dest.writeByte((byte) (example ? 1 : 0));
                dest.writeByte((byte) (comment ? 1 : 0));
                dest.writeDouble(rightRate);
                dest.writeLong(submitTime);
            }

            public static final Creator<WorkStudentModelsBean> CREATOR = new Creator<WorkStudentModelsBean>() {
                @Override
                public WorkStudentModelsBean createFromParcel(Parcel in) {
                    return new WorkStudentModelsBean(in);
                }

                @Override
                public WorkStudentModelsBean[] newArray(int size) {
                    return new WorkStudentModelsBean[size];
                }
            };
        }

        /**
         * One instruction item. resType selects its kind: 0 text, 1 audio, 2 picture and 5 video,
         * per the isTip checks below.
         */
        public static class TipsBean implements Serializable {
            private String content;
            private Info info;
            private int resType;
            private int timelength;

            public boolean isTipText() {
                return resType == 0;
            }

            public boolean isTipAudio() {
                return resType == 1;
            }

            public boolean isTipVideo() {
                return resType == 5;
            }

            public boolean isTipPicture() {
                return resType == 2;
            }

            public int getResType() {
                return resType;
            }

            public String getContent() {
                return content;
            }

            public int getTimelength() {
                return timelength;
            }

            public Info getInfo() {
                return info;
            }

            /**
             * Media details for a tip. Width, height and thumbnail feed getImageItems.
             */
            public static class Info implements Serializable {
                /**
                 * Gson fills width and height from the JSON keys "w" and "h".
                 */
                @SerializedName("w")
                private int width;
                @SerializedName("h")
                private int height;
                private String thumbnail;
                private String coverUrl;//视频文件的封面图

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }
            }
        }
    }
}
