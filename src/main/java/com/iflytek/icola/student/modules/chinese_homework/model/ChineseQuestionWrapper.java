/*
 * Adapts one question bean from the speech-card response to IChineseQues, choosing by the bean's
 * qtype code which fields each getter reports. Codes 30101 and 30102 read from the question bean
 * and its source directly. Codes 30103, 30104 and 30105 read from the segment at mIndex in the
 * source's segment list, so mIndex picks which segment of an article a wrapper stands for. Any
 * other code gives 0 or null. Instances cross Parcels by writing the bean and then the index, and
 * the Parcel constructor reads them back in that order.
 */
package com.iflytek.icola.student.modules.chinese_homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;

import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.List;

public final class ChineseQuestionWrapper implements IChineseQues{

    /**
     * When null, score returns 0 and the text, status, category and URL getters return null; the
     * remaining getters read it directly.
     */
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean;
    
    /**
     * Index into the source's segment list, used by the article codes and getReciteWordDetails;
     * the one-argument constructor leaves it at 0, the first segment.
     */
    private int mIndex;

    protected ChineseQuestionWrapper(Parcel in) {
        // Reads in the same order writeToParcel writes, bean first and then index; passing the
        // bean class's loader lets the nested parcelable be rebuilt.
        mQuesBean = in.readParcelable(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.class.getClassLoader());
        mIndex = in.readInt();
    }

    /**
     * Android's Parcel looks up this static CREATOR field by name to rebuild instances.
     */
    public static final Parcelable.Creator<ChineseQuestionWrapper> CREATOR = new Parcelable.Creator<ChineseQuestionWrapper>() {
        @Override
        public ChineseQuestionWrapper createFromParcel(Parcel in) {
            return new ChineseQuestionWrapper(in);
        }

        @Override
        public ChineseQuestionWrapper[] newArray(int size) {
            return new ChineseQuestionWrapper[size];
        }
    };

    /**
     * mIndex stays 0, so article-code getters use the first segment.
     */
    public ChineseQuestionWrapper(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean) {
        mQuesBean = quesBean;
    }

    public ChineseQuestionWrapper(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean, int index) {
        mQuesBean = quesBean;
        mIndex = index;
    }

    @Override
    public double score() {
        if(mQuesBean  == null){
            return 0;
        }

        // For example, qtype "30104" with mIndex 2 returns the score of the third segment, while
        // "30101" returns the bean's word score.
        String qType = mQuesBean.getQtype();
        if("30101".equals(qType)||
        "30102".equals(qType)){
            return mQuesBean.getWordScore();
        } else if ("30103".equals(qType)||
                "30104".equals(qType)||
                "30105".equals(qType)) {

            return articleSegmentScore();

        } else {
            return 0;
        }
    }

    /**
     *
     * @return 返回题目内容
     */
    @Override
    public CharSequence content() {
        // A missing source also gives null, since every branch reads from it.
        if(mQuesBean == null || mQuesBean.getSource() == null){
            return null;
        }

        String qType = mQuesBean.getQtype();
        // Code 30101 yields the source's word and 30102 its term.
        if("30101".equals(qType)){
            return mQuesBean.getSource().getWord();
        } else if ("30102".equals(qType)) {
            return mQuesBean.getSource().getTerm();
        } else if ("30103".equals(qType)||
                "30104".equals(qType)||
                "30105".equals(qType)) {
            return articleSegmentContent();
        } else {
            return null;
        }

    }

    /**
     * 该方法只对课文类型题目（30103、30104、30105）的片段有效
     * @return 返回课文题目返回的状态，可能是空
     */
    @Override
    public String articleEvaluateStatus() {

        if(mQuesBean == null || mQuesBean.getSource() == null){
            return null;
        }

        String qType = mQuesBean.getQtype();

        if ("30103".equals(qType)||
                "30104".equals(qType)||
                "30105".equals(qType)) {
            // Status of segment mIndex only, not of the whole article.
            return articleSegment().getCellstatus();
        } else {
            return null;
        }
    }

    @Override
    public String articleCategory() {
        if(mQuesBean == null || mQuesBean.getSource() == null){
            return null;
        }

        String qType = mQuesBean.getQtype();

        if ("30103".equals(qType)||
                "30104".equals(qType)||
                "30105".equals(qType)) {
            // The category sits on the source, so every segment wrapper of one article returns the
            // same value.
            return mQuesBean.getSource().getArticleCategory();
        } else {
            return null;
        }
    }



    @Override
    public String demoAudioUrl() {

        if(mQuesBean == null || mQuesBean.getSource() == null){
            return null;
        }

        String qType = mQuesBean.getQtype();
        // Stays null for codes outside the five handled ones.
        String result = null;
        if("30101".equals(qType)||
                "30102".equals(qType)){
            result = mQuesBean.getSource().getAudioUrl();
        } else if ("30103".equals(qType)||
                "30104".equals(qType)||
                "30105".equals(qType)) {

            result = articleSegmentDemoAudioUrl();
        }

        // Only non-empty paths pass through CommonUtils.getFsUrl; null or empty results come back
        // unchanged.
        if(!TextUtils.isEmpty(result)){
            return CommonUtils.getFsUrl(result);
        }
        return result;

    }

    @Override
    public String answerAudioUrl() {

        // Only the bean is checked here: codes 30101 and 30102 read the local audio URL from the
        // bean itself, while article codes still go through the source.
        if(mQuesBean == null){
            return null;
        }

        String qType = mQuesBean.getQtype();
        String result = null;
        if("30101".equals(qType)||
                "30102".equals(qType)){
            result = mQuesBean.getLocalAudioUrl();
        } else if ("30103".equals(qType)||
                "30104".equals(qType)||
                "30105".equals(qType)) {

            result = articleSegmentAnswerAudioUrl();
        }

        // Unlike demoAudioUrl, the result is returned without getFsUrl.
        return result;

    }



    @Override
    public int getResType() {
        return mQuesBean.getRestype();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor's reads.
        dest.writeParcelable(mQuesBean, flags);
        dest.writeInt(mIndex);
    }

    @Override
    public String evaluatingPinyin() {
        return mQuesBean.getSource().getEvaluatingPinyin();
    }

    @Override
    public String pinYin() {
        return mQuesBean.getSource().getPinyin();
    }

    @Override
    public List<WordDetail> getReciteWordDetails() {
        // Uses the segment at mIndex whatever the qtype.
        return mQuesBean.getSource().getChineseSegmentModelList().get(mIndex).getReciteWordDetails();
    }

    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean articleSegment(){
        // List.get throws IndexOutOfBoundsException when mIndex lies outside the segment list.
        return mQuesBean.getSource().getChineseSegmentModelList().get(mIndex);
    }

    private String articleSegmentDemoAudioUrl(){
        return articleSegment().getAudioUrl();
    }

    private String articleSegmentAnswerAudioUrl(){
        return articleSegment().getLocalSenAudioUrl();
    }

    private CharSequence articleSegmentContent(){
        return articleSegment().getContent();
    }

    private double articleSegmentScore(){
        return articleSegment().getScore();
    }
}
