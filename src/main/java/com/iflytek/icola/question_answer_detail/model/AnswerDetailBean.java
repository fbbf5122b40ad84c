/*
 * Response model for an answer-detail request. It holds a submission count, one AnswerData block
 * for a sub-question with per-option pick statistics and student lists, and a list of TipsData
 * media entries. It extends BaseResponse and is Parcelable, but the parcel carries only
 * submitCount. writeToParcel writes that one int and the Parcel constructor reads it back in the
 * same order, so answerData and tipsData are null in a copy rebuilt from a parcel. The nested
 * classes are plain getter and setter holders with no logic of their own.
 */
package com.iflytek.icola.question_answer_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class AnswerDetailBean extends BaseResponse implements Parcelable {

    private int submitCount;
    private AnswerData answerData;
    private List<TipsData> tipsData;

    /**
     * Leaves every field at its Java default: submitCount is 0 and answerData and tipsData are
     * null, so readers must null-check those two.
     */
    public AnswerDetailBean() {

    }

    /**
     * Rebuilds the object by reading a single int. The read order must mirror writeToParcel, so a
     * new field has to be written and read at the same position in both.
     */
    protected AnswerDetailBean(Parcel in) {
        submitCount = in.readInt();
    }

    /**
     * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<AnswerDetailBean> CREATOR = new Creator<AnswerDetailBean>() {
        @Override
        public AnswerDetailBean createFromParcel(Parcel in) {
            return new AnswerDetailBean(in);
        }

        @Override
        public AnswerDetailBean[] newArray(int size) {
            return new AnswerDetailBean[size];
        }
    };


    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public AnswerData getAnswerData() {
        return answerData;
    }

    public void setAnswerData(AnswerData answerData) {
        this.answerData = answerData;
    }


    public List<TipsData> getTipsData() {
        return tipsData;
    }

    public void setTipsData(List<TipsData> tipsData) {
        this.tipsData = tipsData;
    }
    /**
     * No file descriptors are written, so the content bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only submitCount; any field added here must be read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(submitCount);
    }

    /**
     * Statistics for one sub-question under a title. It holds ids and sort positions for both
     * levels, the ignore flag, the option count, the right rate, the correctness flag,
     * unCorrectNum, the standard answer text, and one AnswerDetailData per option.
     */
    public static  class AnswerData {

        private int titleId;
        private String titleType;
        private int titleQueSort;
        private String titleName;
        private int subTitleId;
        private boolean subTitleIgnore;
        private int subOptionNum;
        private int subTitleQueSort;
        /**
         * Held as a double, unlike the per-option rate in AnswerDetailData, which is kept as a
         * String.
         */
        private double subRightRate;
        private boolean correct;
        private int unCorrectNum;
        private String subStandardAnswer;  // 标准答案
        private List<AnswerDetailData> answerSituation;

        public int getTitleId() {
            return titleId;
        }

        public void setTitleId(int titleId) {
            this.titleId = titleId;
        }

        public String getTitleType() {
            return titleType;
        }

        public void setTitleType(String titleType) {
            this.titleType = titleType;
        }

        public int getTitleQueSort() {
            return titleQueSort;
        }

        public void setTitleQueSort(int titleQueSort) {
            this.titleQueSort = titleQueSort;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public int getSubTitleId() {
            return subTitleId;
        }

        public void setSubTitleId(int subTitleId) {
            this.subTitleId = subTitleId;
        }

        public boolean isSubTitleIgnore() {
            return subTitleIgnore;
        }

        public void setSubTitleIgnore(boolean subTitleIgnore) {
            this.subTitleIgnore = subTitleIgnore;
        }

        public int getSubOptionNum() {
            return subOptionNum;
        }

        public void setSubOptionNum(int subOptionNum) {
            this.subOptionNum = subOptionNum;
        }

        public int getSubTitleQueSort() {
            return subTitleQueSort;
        }

        public void setSubTitleQueSort(int subTitleQueSort) {
            this.subTitleQueSort = subTitleQueSort;
        }

        public double getSubRightRate() {
            return subRightRate;
        }

        public void setSubRightRate(double subRightRate) {
            this.subRightRate = subRightRate;
        }

        public boolean isCorrect() {
            return correct;
        }

        public void setCorrect(boolean correct) {
            this.correct = correct;
        }

        public int getUnCorrectNum() {
            return unCorrectNum;
        }

        public void setUnCorrectNum(int unCorrectNum) {
            this.unCorrectNum = unCorrectNum;
        }

        public String getSubStandardAnswer() {
            return subStandardAnswer;
        }

        public void setSubStandardAnswer(String subStandardAnswer) {
            this.subStandardAnswer = subStandardAnswer;
        }

        public List<AnswerDetailData> getAnswerSituation() {
            return answerSituation;
        }

        public void setAnswerSituation(List<AnswerDetailData> answerSituation) {
            this.answerSituation = answerSituation;
        }

        /**
         * One option's row: the option label, its pick rate as text, an index as text, the
         * students who chose it, and an isExpand flag that only its own setter changes.
         */
        public static class AnswerDetailData {
            private String option;   // 选项名
            private String rate;     // 选择比例
            private String index;
            private boolean isExpand;
            private List<StuNameData> stuList; // 学生列表

            public String getOption() {
                return option;
            }

            public void setOption(String option) {
                this.option = option;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }
            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public boolean isExpand() {
                return isExpand;
            }

            public void setExpand(boolean expand) {
                isExpand = expand;
            }

            public List<StuNameData> getStuList() {
                return stuList;
            }

            public void setStuList(List<StuNameData> stuList) {
                this.stuList = stuList;
            }

            /**
             * Id and display name of one student, both kept as strings.
             */
            public static class StuNameData {
                private String stuId;
                private String stuName;

                public String getStuId() {
                    return stuId;
                }

                public void setStuId(String stuId) {
                    this.stuId = stuId;
                }

                public String getStuName() {
                    return stuName;
                }

                public void setStuName(String stuName) {
                    this.stuName = stuName;
                }
            }
        }
    }

    /**
     * One tip resource: a content string plus resType, duration, thumbnail and image size. Nothing
     * here ties those fields to resType or checks which of them are set.
     */
    public static class TipsData {
        private String content;
        private int resType; //资源类型
        private long timeLength; //媒体时长（音、视频）
        private String thumbnail;//图片缩略图
        private int imgWidth;  //图片宽度
        private int imgHeight;  //图片高度

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(long timeLength) {
            this.timeLength = timeLength;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }
    }
}
