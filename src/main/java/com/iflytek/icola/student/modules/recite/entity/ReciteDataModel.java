/*
 * Holds one recitation card's state, unpacked from the launching Intent's extras: homework id,
 * card position and count, completion counters, work type, title and the parcelled question group.
 * dealData then reads only the first question and its first content segment, keeping the resource
 * type, the sentence-or-paragraph flag, the segment and its text. After an evaluation,
 * updateRealData writes the converted scores, error words and word details back into that same
 * segment object. isEnglishRecite picks which score fills the standard slot.
 */
package com.iflytek.icola.student.modules.recite.entity;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.recite.processor.ReciteResultResolver;
import com.iflytek.icola.student.modules.recite.utils.ReciteReportUtils;

import java.util.ArrayList;
import java.util.List;

public class ReciteDataModel {

    /**
     * 整个作业的数据源
     */
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;
    /**
     * 当前作业ID
     */
    private String mHomeWorkId;
    /**
     * 当前阅读句子
     */
    private String mArticleContent;
    /**
     * 当前题目的卡片位置
     */
    private int mCardIndex;
    /**
     * 总共的卡片数量
     */
    private int mCardCount;
    /**
     * 作业类型
     */
    private int workType;
    /**
     * 作业标题
     */
    private String title;
    /**
     * 题组数据列表
     */
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanXQues;

    /**
     * 已经完成的题目数量
     * */
    private int mHasCompleteCount;
    /**
     * 全部的题目数量
     */
    private int mAmountCount;
    /**
     * 资源类型
     */
    private int mResType;

    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean mContentBean;

    private boolean mIsArticleCategory;

    /**
     * Missing extras fall back to null for the strings and the question group, 0 for the counts
     * and 301 for the work type. dealData must run last because it reads mQuesBeanX.
     */
    public ReciteDataModel(Intent intent){
        mHomeWorkId = intent.getStringExtra("extra_home_work_id");
        mCardIndex = intent.getIntExtra("extra_card_position", 0);
        mCardCount = intent.getIntExtra("extra_card_count", 0);
        mQuesBeanX = (ChineseSpeechCardInfoResponse.DataBean.QuesBeanX) intent.getParcelableExtra("extra_card_contents");
        mHasCompleteCount = intent.getIntExtra("extra_complete_ques_count", 0);
        mAmountCount = intent.getIntExtra("extra_ques_all_count", 0);
        workType = intent.getIntExtra("extra_home_work_type", 301);
        title = intent.getStringExtra("extra_home_work_title");
        dealData(mQuesBeanX);
    }

    /**
     * Returns at the first missing level, leaving later fields at their defaults (0, false, null).
     * The resource type and the article flag are set before the segment list check, so they can be
     * filled even when no text segment exists.
     */
    private void dealData(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX dataBeanX) {
        if (dataBeanX == null) return;
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = dataBeanX.getQues();
        if (CollectionUtil.isEmpty(ques)) {
            return;
        }
        // Only the first question is read; any others in the list are ignored here.
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(0);
        if (quesBean == null) return;
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
        if (source == null) return;
        mResType = quesBean.getRestype();
        //判断是句子还是段落
        mIsArticleCategory = source.isArticle();
        if (CollectionUtil.isEmpty(source.getChineseSegmentModelList())) return;
        mContentBean = source.getChineseSegmentModelList().get(0);
        mArticleContent =mContentBean.getContent();
    }

    public ChineseSpeechCardInfoResponse.DataBean.QuesBeanX getQuesBeanX() {
        return mQuesBeanX;
    }

    public String getHomeWorkId() {
        return mHomeWorkId;
    }

    public int getAmountCount() {
        return mAmountCount;
    }

    public int getHasCompleteCount() {
        return mHasCompleteCount;
    }

    public String getArticleContent() {
        return mArticleContent;
    }

    /**
     * Returns a new empty list when no segment was found; otherwise it returns the segment's own
     * list, not a copy.
     */
    public List<String> getArticleAudio() {
        if (mContentBean == null) {
            return new ArrayList<>();
        }
        return mContentBean.getAudioUrlList();
    }

    public int getCardIndex() {
        return mCardIndex;
    }

    public int getCardCount() {
        return mCardCount;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 是否完成所有的题目
     * 标识当前做的是不是这个作业的最后一题
     * @return true完成  false 没有完成
     */
    public boolean isFinishQuestion(){
        // True on the last card or beyond. For example, with 5 cards, index 4 gives 4 >= 4, which
        // is true, and index 3 gives false. With a card count of 0 the bound is -1, so index 0
        // already counts as finished.
        return mCardIndex >= mCardCount - 1 ;
    }

    public void setLocalAudioUrl(String path){
        if (mContentBean==null)return;
        mContentBean.setLocalSenAudioUrl(path);
    }

    /**
     * Needs mContentBean from dealData, because it is used here without a null check. Each score
     * goes through ReciteReportUtils.convertScoreToH before it is stored. The standard slot takes
     * the standard score for English recitations and the tone score otherwise. The content is set
     * back to mArticleContent, the text that was read from this same segment.
     */
    public void updateRealData(ReciteResultResolver reciteResultResolver) {
        mContentBean.setAccuracy(ReciteReportUtils.convertScoreToH(reciteResultResolver.getAccuracyScore()));
        mContentBean.setIntegrity(ReciteReportUtils.convertScoreToH(reciteResultResolver.getIntegrityScore()));
        mContentBean.setStandard(ReciteReportUtils.convertScoreToH(isEnglishRecite()?reciteResultResolver.getStandardScore():reciteResultResolver.getToneScore()));
        mContentBean.setFluency(ReciteReportUtils.convertScoreToH(reciteResultResolver.getFluencyScore()));
        mContentBean.setScore(ReciteReportUtils.convertScoreToH(reciteResultResolver.getTotalScore()));
        mContentBean.setContent(mArticleContent);
        mContentBean.setErrorWords(reciteResultResolver.getErrorWords());
        mContentBean.setReciteWordDetails(reciteResultResolver.getReciteProgressList());
    }

    public int getResType() {
        return mResType;
    }

    /**
     * True only for question type 20118 or 20119; 30110, 30111, 30112 and every other type give
     * false. mQuesBeanX is dereferenced directly, so it must have been present in the Intent.
     */
    public boolean isEnglishRecite(){
        if (TextUtils.equals(mQuesBeanX.getQtype(), "30110")
                ||TextUtils.equals(mQuesBeanX.getQtype(), "30111")
                ||TextUtils.equals(mQuesBeanX.getQtype(), "30112")) {
            return false;
        }
        return TextUtils.equals(mQuesBeanX.getQtype(), "20118")
                ||TextUtils.equals(mQuesBeanX.getQtype(), "20119");
    }
}
