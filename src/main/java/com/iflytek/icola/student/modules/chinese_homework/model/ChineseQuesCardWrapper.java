/*
 * Wraps one speech-card question group and derives its child questions and average score on demand
 * rather than at construction. questionList converts the group's child beans into
 * ChineseQuestionWrapper items whenever it finds its list empty. score averages those items unless
 * a nonzero score is already held. After unparceling, the stored list and score are reused, so
 * conversion runs again only if the list came back empty.
 */
package com.iflytek.icola.student.modules.chinese_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 语文作业题目卡片包装数据
 *
 */
public final class ChineseQuesCardWrapper implements IChineseQuesCard<ChineseQuestionWrapper> {
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBean;
    private double mScore;
    private List<ChineseQuestionWrapper> mQuestions = new ArrayList<>();

    public ChineseQuesCardWrapper(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
        mQuesBean = quesBeanX;
    }

    @Override
    public int getResType() {
        // Always 0 for this card type.
        return 0;
    }

    @Override
    public String questionType() {
        return mQuesBean != null ? mQuesBean.getQtype() : null;
    }

    @Override
    public String title() {
        return mQuesBean != null ? mQuesBean.getTitle() : null;
    }

    @Override
    public double score() {
        // A score of exactly 0 counts as not yet computed: children scoring 80 and 90 give 85,
        // which is cached, while an average of 0 is recomputed on every call.
        if (Double.compare(mScore, 0.0) == 0) {
            double totalScore = 0.0;
            List<ChineseQuestionWrapper> childQuestions = questionList();
            // No children gives 0 without dividing by zero.
            if (childQuestions.isEmpty())
                return 0.0;
            for (ChineseQuestionWrapper question : childQuestions) {
                totalScore += question.score();
            }
            mScore = totalScore / childQuestions.size();
        }
        return mScore;
    }

    @Override
    public List<ChineseQuestionWrapper> questionList() {
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> childQuestions = null;
        if (mQuesBean != null) {
            childQuestions = mQuesBean.getQues();
        }
        // Without a bean or child beans the current list is returned as is, which after
        // unparceling may already hold questions.
        if (CollectionUtil.isEmpty(childQuestions)) {
            return mQuestions;
        }
        // Converts only while the list is empty; if conversion adds nothing, e.g. for a type code
        // no branch handles, it runs again on the next call.
        if (mQuestions.isEmpty()) {
            convertToChineseQuestion(childQuestions);
        }
        return mQuestions;
    }

    public ChineseSpeechCardInfoResponse.DataBean.QuesBeanX getQuesBean() {
        return mQuesBean;
    }

    protected ChineseQuesCardWrapper(Parcel in) {
        this.mQuesBean = in.readParcelable(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.class.getClassLoader());
        this.mScore = in.readDouble();
        this.mQuestions = in.createTypedArrayList(ChineseQuestionWrapper.CREATOR);
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mQuesBean, flags);
        dest.writeDouble(this.mScore);
        dest.writeTypedList(this.mQuestions);
    }

    /**
     * Reached only with a non-null mQuesBean, because questionList calls it only after the bean
     * supplied child beans.
     */
    private void convertToChineseQuestion(List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> childQuestions) {
        for (ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean item : childQuestions) {
            // The group's type code, not the child's, decides how many questions each child
            // yields.
            String quesType = mQuesBean.getQtype();
            //看拼音写汉字 看汉字写拼音 就一条小题
            if ("30101".equals(quesType) || "30102".equals(quesType)) {
                mQuestions.add(new ChineseQuestionWrapper(item));
            } else if ("30103".equals(quesType) || "30104".equals(quesType) || "30105".equals(quesType)) {//填写词语题  根据分段列表计算小题数
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = item.getSource();
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX
                        .QuesBean.SourceBean.ChineseSegmentModelListBean> segmentList = null;
                if (sourceBean != null) {
                    segmentList = sourceBean.getChineseSegmentModelList();
                }
                if (CollectionUtil.isEmpty(segmentList)) {
                    continue;
                }
                // One question per segment, each built with its index: a child with three segments
                // adds wrappers for indices 0, 1 and 2; children without segments add none.
                int count = segmentList.size();
                for (int i = 0; i < count; i++) {
                    mQuestions.add(new ChineseQuestionWrapper(item, i));
                }
            }
        }
    }
}
