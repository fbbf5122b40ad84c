/*
 * Turns a Chinese homework report response into a parcelable tree of report, cards and questions
 * that is filled once at construction and then only read. The outer constructor walks the
 * response's question groups. Depending on the group's type code, it either splits a group into
 * one card per child question or keeps it as a single card, and each card constructor then builds
 * its own question wrappers. Each of the three nested levels writes its fields to a Parcel in a
 * fixed order, so each Parcel constructor must read exactly what the matching writeToParcel wrote.
 */
package com.iflytek.icola.student.modules.chinese_homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportResponse;

import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.ArrayList;
import java.util.List;

public final class ChineseHomeworkReportWrapper implements IChineseHomework<ChineseHomeworkReportWrapper.ChineseQuesCardWrapper> {
    private String mHomeworkId;
    private String mTitle;
    /**
     * Starts as an empty list so cardCount and getCardQuestion still work when the constructor
     * returns early on a null response or an empty question list; after unparceling it holds
     * whatever createTypedArrayList produced.
     */
    private List<ChineseQuesCardWrapper> mQuesCards = new ArrayList<>();
    private long mSubmitTime;
    private long mEndTime;
    private String mComments;
    private int mBeanCount;
    private boolean mIsBeanReceived;

    public static final Parcelable.Creator<ChineseHomeworkReportWrapper> CREATOR = new Parcelable.Creator<ChineseHomeworkReportWrapper>() {
        @Override
        public ChineseHomeworkReportWrapper createFromParcel(Parcel source) {
            return new ChineseHomeworkReportWrapper(source);
        }

        @Override
        public ChineseHomeworkReportWrapper[] newArray(int size) {
            return new ChineseHomeworkReportWrapper[size];
        }
    };

    /**
     * The homework id is stored before the null check, so a null reportBean gives a wrapper with
     * only the id: null title and comments, zero times and bean count, and no cards.
     */
    public ChineseHomeworkReportWrapper(String homeworkId, ChineseReportResponse.DataBean reportBean) {
        mHomeworkId = homeworkId;
        if (reportBean == null)
            return;
        mTitle = reportBean.getTitle();
        mSubmitTime = reportBean.getSubmittime();
        mEndTime = reportBean.getEndtime();
        mComments = reportBean.getComments();
        mBeanCount = reportBean.getBean();
        mIsBeanReceived = reportBean.isBeanReceived();

        List<ChineseReportResponse.DataBean.QuesBeanX> quesBeans = reportBean.getQues();
        if (CollectionUtil.isEmpty(quesBeans))
            return;
        for (ChineseReportResponse.DataBean.QuesBeanX questionsBean : quesBeans) {
            // For the eight codes in the first branch each child question becomes its own card
            // through the child-bean constructor, so a group with three children adds three cards;
            // any other group, 30101 and 30102 included, adds one card built from the whole group,
            // and cards keep response order.
            String qtype = questionsBean.getQtype();
            //根据不同题型做不同解析
            if ("30103".equals(qtype) || "30104".equals(qtype) || "30105".equals(qtype)
                    || "30110".equals(qtype) || "30111".equals(qtype) || "20119".equals(qtype)
                    || "20118".equals(qtype) || "30112".equals(qtype)) {
                // A null child list skips the group; an empty one simply adds no cards.
                if (questionsBean.getQues() == null)
                    continue;
                for (ChineseReportResponse.DataBean.QuesBeanX.QuesBean childBean : questionsBean.getQues()) {
                    mQuesCards.add(new ChineseQuesCardWrapper(childBean));
                }
            } else if ("30101".equals(qtype) || "30102".equals(qtype)) {
                //当是看拼音写汉字和看汉字写拼音时，数据结构不同 切条数不同
                mQuesCards.add(new ChineseQuesCardWrapper(questionsBean));
            } else {
                //其他题型表现一致
                mQuesCards.add(new ChineseQuesCardWrapper(questionsBean));
            }
        }
    }

    @Override
    public String title() {
        return mTitle;
    }

    @Override
    public String homeworkId() {
        return mHomeworkId;
    }

    @Override
    public int cardCount() {
        return mQuesCards.size();
    }

    @Override
    public List<ChineseQuesCardWrapper> getCardList() {
        // Returns the backing list itself, so a caller's changes show up in cardCount and
        // getCardQuestion.
        return mQuesCards;
    }

    @Override
    public ChineseQuesCardWrapper getCardQuestion(int index) {
        // Out-of-range indices give null instead of throwing, e.g. index 3 on a report with three
        // cards.
        if (index < 0 || index >= mQuesCards.size())
            return null;
        return mQuesCards.get(index);
    }

    @Override
    public long submitTime() {
        return mSubmitTime;
    }

    @Override
    public long endTime() {
        return mEndTime;
    }

    @Override
    public String comments() {
        return mComments;
    }

    @Override
    public int beanCount() {
        return mBeanCount;
    }

    @Override
    public boolean isBeanReceived() {
        return mIsBeanReceived;
    }

    /**
     * Reads in the same order writeToParcel writes: title before homework id, then both times,
     * comments, bean count, the flag byte and the cards; reordering either side alone shifts every
     * later value.
     */
    protected ChineseHomeworkReportWrapper(Parcel in) {
        mTitle = in.readString();
        mHomeworkId = in.readString();
        mSubmitTime = in.readLong();
        mEndTime = in.readLong();
        mComments = in.readString();
        mBeanCount = in.readInt();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        mIsBeanReceived = in.readByte() != 0;
        mQuesCards = in.createTypedArrayList(ChineseQuesCardWrapper.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mHomeworkId);
        dest.writeLong(mSubmitTime);
        dest.writeLong(mEndTime);
        dest.writeString(mComments);
        dest.writeInt(mBeanCount);
        dest.writeByte(mIsBeanReceived ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mQuesCards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A card holds a type code, a score and its question list; it is built either from a whole
     * group or from one child question, and only the child-question constructor fills mTitle and
     * mResType.
     */
    public static class ChineseQuesCardWrapper implements IChineseQuesCard<ChineseQuesCardWrapper.ChineseQuesWrapper> {
        private String mQuestionType;
        private String mTitle;
        private double mScore;
        private int mResType;
        private List<ChineseQuesWrapper> mQuesList = new ArrayList<>();

        public static final Parcelable.Creator<ChineseQuesCardWrapper> CREATOR = new Parcelable.Creator<ChineseQuesCardWrapper>() {
            @Override
            public ChineseQuesCardWrapper createFromParcel(Parcel source) {
                return new ChineseQuesCardWrapper(source);
            }

            @Override
            public ChineseQuesCardWrapper[] newArray(int size) {
                return new ChineseQuesCardWrapper[size];
            }
        };

        /**
         * The question list is read before mResType because writeToParcel writes them in that
         * order.
         */
        protected ChineseQuesCardWrapper(Parcel in) {
            mQuestionType = in.readString();
            mTitle = in.readString();
            mScore = in.readDouble();
            mQuesList = in.createTypedArrayList(ChineseQuesWrapper.CREATOR);
            mResType = in.readInt();
        }

        /**
         * Group constructor: takes type and score from the group and has createQuestion convert
         * each child, dropping children it returns null for. mTitle stays null and mResType stays
         * 0 here, and that 0 is what createQuestion hands to every question.
         */
        public ChineseQuesCardWrapper(ChineseReportResponse.DataBean.QuesBeanX questionsBean) {
            mQuestionType = questionsBean.getQtype();
            mScore = questionsBean.getScore();

            List<ChineseReportResponse.DataBean.QuesBeanX.QuesBean> childQuesBeans = questionsBean.getQues();
            if (CollectionUtil.isEmpty(childQuesBeans))
                return;
            for (ChineseReportResponse.DataBean.QuesBeanX.QuesBean childQuesBean : childQuesBeans) {
                ChineseQuesWrapper questionItem = createQuestion(childQuesBean);
                if (questionItem != null)
                    mQuesList.add(questionItem);
            }
        }

        /**
         * Child-question constructor: adds one question wrapper per read entry, all sharing the
         * card's resolved article category and response type.
         */
        public ChineseQuesCardWrapper(ChineseReportResponse.DataBean.QuesBeanX.QuesBean childQuesBean) {
            mQuestionType = childQuesBean.getQtype();
            mScore = childQuesBean.getScore();
            mTitle = childQuesBean.getTitle();
            mResType = childQuesBean.getRestype();

            List<ChineseReportResponse.DataBean.QuesBeanX.QuesBean.ReadBean> readBeans = childQuesBean.getRead();
            ChineseReportResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = childQuesBean.getSource();
            // Category used when there is no source or its category is empty.
            String articleCategory = "文";
            // The source is applied before the read list is checked, so title and category are
            // resolved even with no read entries; a non-empty article name replaces the child's
            // own title.
            if (sourceBean != null) {
                if (!TextUtils.isEmpty(sourceBean.getArticleCategory()))
                    articleCategory = sourceBean.getArticleCategory();
                if (!TextUtils.isEmpty(sourceBean.getArticleName()))
                    mTitle = sourceBean.getArticleName();
            }

            if (CollectionUtil.isEmpty(readBeans))
                return;
            for (ChineseReportResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean : readBeans) {
                // The read entry's cellstatus goes into the articleEvaluateStatus slot, the two
                // pinyin fields are passed as null, and the entry's recite word details are
                // carried along.
                mQuesList.add(new ChineseQuesWrapper(readBean.getScore(),
                        readBean.getContent(),
                        readBean.getPath(),
                        readBean.getDemopath(),
                        readBean.getCellstatus(),
                        articleCategory,
                        mResType,
                        null,
                        null,
                        readBean.getReciteWordDetails()));
            }
        }

        @Override
        public String questionType() {
            return mQuestionType;
        }

        @Override
        public String title() {
            return mTitle;
        }

        @Override
        public double score() {
            return mScore;
        }

        @Override
        public List<ChineseQuesWrapper> questionList() {
            return mQuesList;
        }

        @Override
        public int getResType() {
            return mResType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mQuestionType);
            dest.writeString(this.mTitle);
            dest.writeDouble(this.mScore);
            dest.writeTypedList(this.mQuesList);
            dest.writeInt(this.mResType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Converts only children whose own type code is 30101 or 30102 and that have a source.
         * Content comes from the source word for 30101 and the source term for 30102, the child's
         * answer becomes the answer audio URL, and the source audio becomes the demo URL. Any
         * other type, or a missing source, returns null and the caller skips it.
         */
        private ChineseQuesWrapper createQuestion(ChineseReportResponse.DataBean.QuesBeanX.QuesBean questionsBean) {
            String questionType = questionsBean.getQtype();
            if ("30101".equals(questionType)) {//看拼音写汉字
                ChineseReportResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = questionsBean.getSource();
                if (sourceBean != null) {
                    return new ChineseQuesWrapper(questionsBean.getScore(), sourceBean.getWord(), questionsBean.getAnswer(), sourceBean.getAudioUrl(), mResType, sourceBean.getEvaluatingPinyin(), sourceBean.getPinyin());
                }
            } else if ("30102".equals(questionType)) {//看汉字写拼音
                ChineseReportResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = questionsBean.getSource();
                if (sourceBean != null) {
                    return new ChineseQuesWrapper(questionsBean.getScore(), sourceBean.getTerm(), questionsBean.getAnswer(), sourceBean.getAudioUrl(), mResType, sourceBean.getEvaluatingPinyin(), sourceBean.getPinyin());
                }
            }
            return null;
        }

        /**
         * Leaf question holding a score, text, two audio URLs, an optional article status and
         * category, a response type, a pinyin pair and recite word details; constructors set every
         * field and nothing changes them afterwards.
         */
        public static class ChineseQuesWrapper implements IChineseQues {
            //拼音汉字-评测拼音
            private String mEvaluatingPinyin;
            //拼音汉字-标准拼音
            private String mPinYin;
            //是背诵类题目的话 记录背诵的信息
            private List<WordDetail> mReciteWordDetails;

            public ChineseQuesWrapper(double score, String content, String answerAudioUrl, String demoAudioUrl, int responseType, String evaluatingPinyin, String pinyin) {
                // Short form used for pinyin questions; it passes null for article status,
                // category and word details.
                this(score, content, answerAudioUrl, demoAudioUrl, null, null, responseType, evaluatingPinyin, pinyin, null);
            }

            public ChineseQuesWrapper(double score,
                                      String content,
                                      String answerAudioUrl,
                                      String demoAudioUrl,
                                      String articleEvaluateStatus,
                                      String articleCategory,
                                      int responseType,
                                      String evaluatingPinyin,
                                      String pinyin,
                                      List<WordDetail> wordDetails) {
                mScore = score;
                mContent = content;
                // Only the answer URL goes through CommonUtils.getFsUrl; the demo URL is stored as
                // given.
                mAnswerAudioUrl = CommonUtils.getFsUrl(answerAudioUrl);
                mDemoAudioUrl = demoAudioUrl;
                mArticleEvaluateStatus = articleEvaluateStatus;
                mArticleCategory = articleCategory;
                mResType = responseType;

                mEvaluatingPinyin = evaluatingPinyin;
                mPinYin = pinyin;
                mReciteWordDetails = wordDetails;
            }

            private double mScore;
            private String mContent;
            private String mAnswerAudioUrl;
            private String mDemoAudioUrl;
            private String mArticleEvaluateStatus;
            private String mArticleCategory;
            private int mResType;

            @Override
            public double score() {
                return mScore;
            }

            @Override
            public CharSequence content() {
                return mContent;
            }

            @Override
            public String articleEvaluateStatus() {
                return mArticleEvaluateStatus;
            }

            @Override
            public String articleCategory() {
                return mArticleCategory;
            }

            @Override
            public String demoAudioUrl() {
                return mDemoAudioUrl;
            }

            @Override
            public String answerAudioUrl() {
                return mAnswerAudioUrl;
            }

            @Override
            public int getResType() {
                return mResType;
            }

            @Override
            public String evaluatingPinyin() {
                return mEvaluatingPinyin;
            }

            @Override
            public String pinYin() {
                return mPinYin;
            }

            @Override
            public List<WordDetail> getReciteWordDetails() {
                return mReciteWordDetails;
            }

            /**
             * Mirrors writeToParcel's order exactly; a null word-details list written by
             * writeTypedList comes back as null from createTypedArrayList, not as an empty list.
             */
            protected ChineseQuesWrapper(Parcel in) {
                this.mScore = in.readDouble();
                this.mContent = in.readString();
                this.mAnswerAudioUrl = in.readString();
                this.mDemoAudioUrl = in.readString();
                this.mArticleEvaluateStatus = in.readString();
                this.mArticleCategory = in.readString();
                this.mResType = in.readInt();

                this.mEvaluatingPinyin = in.readString();
                this.mPinYin = in.readString();
                this.mReciteWordDetails = in.createTypedArrayList(WordDetail.CREATOR);
            }

            public static final Parcelable.Creator<ChineseQuesWrapper> CREATOR = new Parcelable.Creator<ChineseQuesWrapper>() {
                @Override
                public ChineseQuesWrapper createFromParcel(Parcel source) {
                    return new ChineseQuesWrapper(source);
                }

                @Override
                public ChineseQuesWrapper[] newArray(int size) {
                    return new ChineseQuesWrapper[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(this.mScore);
                dest.writeString(this.mContent);
                dest.writeString(this.mAnswerAudioUrl);
                dest.writeString(this.mDemoAudioUrl);
                dest.writeString(this.mArticleEvaluateStatus);
                dest.writeString(this.mArticleCategory);
                dest.writeInt(this.mResType);

                dest.writeString(this.mEvaluatingPinyin);
                dest.writeString(this.mPinYin);
                dest.writeTypedList(this.mReciteWordDetails);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

}
