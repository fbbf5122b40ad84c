/*
 * Response parsed by Gson whose data holds a work's title, send and end times, open type, student
 * and submit counts, per-student results and hint entries. Only submitCount, tips, score, issubmit
 * and example have setters; every other value stays as parsed.
 */
package com.iflytek.icola.student.modules.colorful_homework.model;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;
import java.util.Objects;

public class LookWorkResponse extends BaseResponse {
    /**
     * Null when the JSON carries no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long endTime;
        private long sendTime;
        private int openType;
        private int stuCount;
        private int submitCount;
        private String title;
        private List<WorkStudentModelsBean> workStudentModels;
        /**
         * Hint entries; each TipsBean's resType says which kind it is.
         */
        private List<TipsBean> tips;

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

        /**
         * One of the few values that can change after parsing, so it may differ from what the
         * server sent.
         */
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
         * 获取作业提示列表
         */
        public List<TipsBean> getTips() {
            return tips;
        }
        public void setTips(List<TipsBean> tips)
        {
            this.tips = tips;
        }

        /**
         * One student's result in this work; equality and hashing use all five fields.
         */
        public static class WorkStudentModelsBean {
            private String studentId;
            private String studentName;
            private double score;
            private boolean issubmit;
            private boolean example;

            public boolean isExample() {
                return example;
            }

            public void setExample(boolean example) {
                this.example = example;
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
             * Compares score with Double.compare, so two NaN scores count as equal while 0.0 and
             * -0.0 do not. Objects.equals lets studentId and studentName be null on both sides.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                WorkStudentModelsBean that = (WorkStudentModelsBean) o;
                return Double.compare(that.score, score) == 0 &&
                        issubmit == that.issubmit &&
                        Objects.equals(studentId, that.studentId) &&
                        Objects.equals(studentName, that.studentName)
                        && example == that.example;
            }

            @Override
            public int hashCode() {
                // Hashes the same five fields that equals compares, so equal beans get equal
                // hashes. The setters change score, issubmit and example, so a bean must not be
                // changed while it is a HashSet element or HashMap key.
                return Objects.hash(studentId, studentName, score, issubmit, example);
            }
        }

        public static class TipsBean {
            private String content;
            private int resType;
            private int timelength;
            private Info info;

            /**
             * A resType of 0 means text, 1 audio and 2 picture. Any other value makes all three
             * checks false.
             */
            public boolean isTipText() {
                return resType == 0;
            }

            public boolean isTipAudio() {
                return resType == 1;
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

            /**
             * Null when the hint JSON has no info object.
             */
            public Info getInfo() {
                return info;
            }

            public static class Info {
                /**
                 * Gson reads the JSON keys w and h into width and height; the other fields use
                 * their own names.
                 */
                @SerializedName("w")
                private int width;
                @SerializedName("h")
                private int height;
                private String thumbnail;
                private String coverUrl;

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
