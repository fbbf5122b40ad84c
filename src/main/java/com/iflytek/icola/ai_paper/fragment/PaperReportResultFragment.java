/*
 * Shows the graded report for one composition. initData reads three request ids from the fragment
 * arguments, initView asks AIReportResultPresenter to load the report, and the response is
 * rendered in the IAIReportResultView callbacks. The composition text is rebuilt from the
 * paragraph and sentence map parsed out of the report's segDoc, leaving out paragraph 0. A row of
 * category tabs is built only for categories with data, and choosing a tab re-highlights that text
 * with spans and fills a detail list. Sentence offsets from the report become positions in the
 * rebuilt text by subtracting the end of paragraph 0's first sentence and adding 3 × paragraphId −
 * 1. The header level, teacher-style comments, the plagiarism and spam notices and a radar chart
 * comparing the student with class averages complete the page.
 */
package com.iflytek.icola.ai_paper.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.utils.GsonUtils;
import com.iflytek.base.utils.SizeUtils;
import com.iflytek.icola.ai_paper.adpter.AICompositionAdpter;
import com.iflytek.icola.ai_paper.adpter.InfoAdpter;
import com.iflytek.icola.ai_paper.bean.ItemDes;
import com.iflytek.icola.ai_paper.bo.ParagraphBO;
import com.iflytek.icola.ai_paper.bo.SentenceBO;
import com.iflytek.icola.ai_paper.iview.IAIReportResultView;
import com.iflytek.icola.ai_paper.presenter.AIReportResultPresenter;
import com.iflytek.icola.ai_paper.util.XmlProcessUtils;
import com.iflytek.icola.ai_paper.view.CircularLayout;
import com.iflytek.icola.ai_paper.view.PaperReportResultHeaderView;
import com.iflytek.icola.ai_paper.view.RedCircleSpan;
import com.iflytek.icola.ai_paper.view.SpiderWebScoreView;
import com.iflytek.icola.ai_paper.view.WavyUnderlineSpan;
import com.iflytek.icola.ai_paper.vo.AIReportResp;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作文批阅结果页面
 */
public class PaperReportResultFragment extends BaseMvpFragment implements IAIReportResultView {

    /**
     * Argument keys read in initData. The values are passed unchanged to loadReportData.
     */
    public static final String EXTRA_WORK_ID = "workId";
    public static final String EXTRA_STUDENT_ID = "studentId";
    public static final String EXTRA_CLASS_ID = "classId";

    // 优秀
    private static final int LEVEL_EXCELLENT = 1;
    /**
     * These continue the aiLevel scale. showHeaderView turns each one into a label and passes the
     * same int to the header view.
     */
    private static final int LEVEL_GOOD = 2;
    private static final int LEVEL_FINE = 3;
    private static final int LEVEL_BAD = 4;

    private PaperReportResultHeaderView mHeaderView;
    private CircularLayout mCircularLayout;
    private SpiderWebScoreView mSpiderWebScoreView;

    /**
     * Created in initView with this fragment as its view, so results come back through
     * onLoadReportDataStart, onLoadReportDataComplete and onLoadReportDataError.
     */
    private AIReportResultPresenter mAiReportResultPresenter;

    private String mWorkId, mStudentId, mClassId;
    /**
     * The response last delivered to onLoadReportDataComplete. setWrongWord, showErrorSentence and
     * showSpiderWebView read from it, while aiReportBean holds its getAiCompositionReport() part.
     */
    private AIReportResp mAiReportResp;
    /**
     * Text built by generateContentByXML. Every highlight span indexes into it, and onDesItemClick
     * does nothing while it is null or empty.
     */
    private String mCompositionByXml;

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_paper_report_result;
    }

    @Override
    public void initData() {
        // getArguments() must be non-null here, otherwise this throws NullPointerException. A
        // missing key just leaves the id null.
        mWorkId = getArguments().getString(EXTRA_WORK_ID);
        mStudentId = getArguments().getString(EXTRA_STUDENT_ID);
        mClassId = getArguments().getString(EXTRA_CLASS_ID);
    }

    @Override
    public void initView() {
        mHeaderView = $(R.id.report_header_view);
        mSpiderWebScoreView = $(R.id.spider_web_view);
        mCircularLayout = $(R.id.circular);

        // The presenter is built and the load requested before initDes binds the tab, content and
        // comment views. onLoadReportDataComplete writes to those views.
        mAiReportResultPresenter = new AIReportResultPresenter(this);
        mAiReportResultPresenter.loadReportData(mWorkId, mStudentId, mClassId);

        initDes();
    }

    private RecyclerView rvDes, rvInfo;
    private TextView tvTitle, tvContent;
    private TextView tvInfoTitle, tvSpamCheck, tvPlagiarismInfo, tvPlagiarismType, tvAuthorName, tvPlagiarismTitle, tvContentSize, tvGeneralHeader,
            tvGeneralTail, tvEvaluate,tvSuggest, tvStructureEvaluate, tvDevelopmentEvaluate;
    private TextView tvContentEvaluate, tvExpressionEvaluate, tvDevelopmentSuggest, tvStructureSuggest, tvContentSuggest, tvExpressionSuggest;
    private View viewEvaluate,viewSuggest;
    /**
     * Assigned in onLoadReportDataComplete from the same response as mAiReportResp. The tab and
     * highlight methods read it without a null check, so it must be set before any of them runs.
     */
    private AIReportResp.AICompositionReportBean aiReportBean;
    private View llInfo, llPlagiarismSpam, llSpamCheck, llPlagiarismInfo, llPlagiarismContent;

    private void initDes() {
        rvDes = $(R.id.rv_des);
        tvTitle = $(R.id.tv_title);
        tvContent = $(R.id.tv_content);

        tvInfoTitle = $(R.id.tv_info_title);
        llInfo = $(R.id.ll_info);
        rvInfo = $(R.id.rv_info);
        llPlagiarismSpam = $(R.id.ll_plagiarism_spam);
        llSpamCheck = $( R.id.ll_spamCheck );
        tvSpamCheck = $(R.id.tv_spamCheck);

        llPlagiarismInfo = $(R.id.ll_plagiarismInfo);
        tvPlagiarismInfo = $(R.id.tv_plagiarismInfo);
        llPlagiarismContent = $(R.id.ll_plagiarismContent);

        tvPlagiarismType = $(R.id.tv_plagiarismType);
        tvAuthorName = $(R.id.tv_authorName);
        tvPlagiarismTitle = $(R.id.tv_plagiarismTitle);
        tvContentSize = $(R.id.tv_content_size);

        tvGeneralHeader = $(R.id.tv_generalHeader);
        tvStructureEvaluate = $(R.id.tv_structureEvaluate);
        tvDevelopmentEvaluate = $(R.id.tv_developmentEvaluate);
        tvContentEvaluate = $(R.id.tv_contentEvaluate);
        tvExpressionEvaluate = $(R.id.tv_expressionEvaluate);
        tvDevelopmentSuggest = $(R.id.tv_developmentSuggest);
        tvStructureSuggest = $(R.id.tv_structureSuggest);
        tvContentSuggest = $(R.id.tv_contentSuggest);
        tvExpressionSuggest = $(R.id.tv_expressionSuggest);
        tvGeneralTail = $(R.id.tv_generalTail);
        viewEvaluate = $(R.id.view_evaluate);
        viewSuggest = $(R.id.view_suggest);
        tvEvaluate = $(R.id.tv_evaluate);
        tvSuggest = $(R.id.tv_suggest);

        // Tablets get five tab columns and phones three. The same count goes to both the layout
        // manager and the spacing decoration so the gaps line up with the grid.
        int spacing = getResources().getDimensionPixelSize(R.dimen.dimen_23);
        int col = TDevice.isTablet() ? 5 : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), col);
        rvDes.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(col, spacing, false);
        rvDes.addItemDecoration(itemDecoration);
    }

    private void addItemDes() {
        List<ItemDes> itemDes = new ArrayList<>();
        // Type numbers 0 to 4 are the keys onDesItemClick dispatches on. A tab is only added when
        // its data is present, so list position and type need not match: with no beautiful
        // sentences, the first tab has type 1.
        if (aiReportBean.beautifulSentences != null && aiReportBean.beautifulSentences.size() != 0) {
            itemDes.add(new ItemDes(0, "优美语句", R.drawable.bg_report_shape1));
        }
        // The description tab appears as soon as any of the six lists is non-null, even if that
        // list is empty.
        if (aiReportBean.descriptiveInfo != null && (aiReportBean.descriptiveInfo.action != null || aiReportBean.descriptiveInfo.scenery != null
                || aiReportBean.descriptiveInfo.expression != null || aiReportBean.descriptiveInfo.appearance != null
                || aiReportBean.descriptiveInfo.psychology != null || aiReportBean.descriptiveInfo.dialogue != null)) {
            itemDes.add(new ItemDes(1, "描写手法", R.drawable.bg_report_shape2));
        }

        if (aiReportBean.rhetoricInfo != null && (aiReportBean.rhetoricInfo.parallelism != null
                || aiReportBean.rhetoricInfo.quotation != null || aiReportBean.rhetoricInfo.simile != null
                || aiReportBean.rhetoricInfo.personification != null)) {
            itemDes.add(new ItemDes(2, "修辞手法", R.drawable.bg_report_shape3));
        }

        if (aiReportBean.getWrongSentences() != null && aiReportBean.getWrongSentences().getWrongSent() != null &&
                !CollectionUtil.isEmpty(aiReportBean.getWrongSentences().getWrongSent())) {
            itemDes.add(new ItemDes(3, "疑似语病", R.drawable.bg_report_shape4));
        }

        if (aiReportBean.wrongWord != null && aiReportBean.wrongWord.size() != 0) {
            itemDes.add(new ItemDes(4, "疑似别字", R.drawable.bg_report_shape4));
        }

        // The first tab is marked selected and rendered at once, so the text shows its highlights
        // without a tap. With no tabs, the plain text set by setDesData stays.
        if (itemDes.size() != 0) {
            itemDes.get(0).setSelect(true);
            onDesItemClick(itemDes.get(0).type);
        }
        // The adapter gets the list after the selection flag is set. Each click passes the tab's
        // type back to onDesItemClick.
        AICompositionAdpter adpter = new AICompositionAdpter(getContext(), itemDes);
        adpter.setOnDesItemClickListener(new AICompositionAdpter.OnDesItemClickListener() {
            @Override
            public void onClick(int type) {
                onDesItemClick(type);
            }
        });
        rvDes.setAdapter(adpter);
    }

    private void onDesItemClick(int type) {
        // Without rebuilt text there is nothing to put spans on, so a tap is ignored. This
        // happens, for example, if parsing failed in onLoadReportDataComplete.
        if (StringUtils.isEmpty(mCompositionByXml)) {
            return;
        }
        if (type == 0) {
            setBeautifulSentences();
        } else if (type == 1) {
            setDescriptiveInfo();
        } else if (type == 2) {
            setRhetoricInfo();
        } else if (type == 3) {
            showErrorSentence();
        } else if (type == 4) {
            setWrongWord();
        }

        // Only the beautiful-sentence view hides the detail block, because setBeautifulSentences
        // fills no list. The other four views fill rvInfo and tvInfoTitle.
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            llInfo.setVisibility(View.VISIBLE);
        } else {
            llInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 点击优美语句底部展示
     */
    private void setBeautifulSentences() {
        // Underlines each listed sentence in full. Worked example: firstStart 10, a sentence in
        // paragraph 2 spanning 40 to 52 gives start 40 − 10 + 5 = 35 and end 47.
        List<AIReportResp.AICompositionSentencesInfo> beautifulSentences = aiReportBean.beautifulSentences;

        // 首段内容的长度
        int firstStart = paragraphBOMap.get( 0 ).getSentenceBOMap().get( 0 ).getEndPosition();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder( mCompositionByXml );
        for (AIReportResp.AICompositionSentencesInfo beautifulSentence : beautifulSentences) {
            // paraId and sentId are strings parsed with Integer.valueOf, which throws
            // NumberFormatException when they are not numeric. Entries in paragraph 0 are skipped
            // because that paragraph is not part of the displayed text.
            int paraId = Integer.valueOf(beautifulSentence.paraId);
            ParagraphBO paragraphBO = paragraphBOMap.get( paraId );
            if(paragraphBO.getParagraphId() == 0){
                continue;
            }
            int sentId = Integer.valueOf(beautifulSentence.sentId);
            SentenceBO sentenceBO = paragraphBO.getSentenceBOMap().get( sentId );

            // 段落在拼接后的正文中带来的额外偏移
            int extraSpace = paragraphBO.getParagraphId() * 2 + (paragraphBO.getParagraphId() - 1);

            int start = sentenceBO.getStartPosition() - firstStart + extraSpace;
            int end = sentenceBO.getEndPosition() - firstStart + extraSpace;
            // setSpan throws when start or end falls outside the text. The exception is logged and
            // the loop moves on, so one bad offset does not stop the others.
            try {
                stringBuilder.setSpan(new MyUnderlineSpan("#39D179"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e){
                MyLogUtil.e(TAG, "setSpan异常--"+e+"--"+GsonUtils.toJson(sentenceBO));
            }
        }
        tvContent.setText(stringBuilder);
    }

    /**
     * 点击描写手法底部展示
     */
    private void setDescriptiveInfo() {
        AIReportResp.AICompositionDescriptiveInfo descriptiveInfo = aiReportBean.descriptiveInfo;

        // Unlike the other highlighters, a missing paragraph 0 or sentence 0 is caught here.
        // firstStart then stays 0 and offsets are used without that shift.
        int firstStart = 0;
        try{
            firstStart = paragraphBOMap.get( 0 ).getSentenceBOMap().get( 0 ).getEndPosition();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // Two outputs are built side by side. descriptiveInfos collects the sentences to underline
        // and strings collects the labelled list lines taken from oriContent. Both follow the
        // fixed order action, scenery, expression, appearance, psychology, dialogue.
        List<AIReportResp.AICompositionSentencesInfo> descriptiveInfos = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        if(descriptiveInfo.action != null){
            descriptiveInfos.addAll( descriptiveInfo.action );
            for (AIReportResp.AICompositionSentencesInfo action : descriptiveInfo.action) {
                strings.add( "动作描写："+action.oriContent );
            }
        }
        if(descriptiveInfo.scenery != null){
            descriptiveInfos.addAll( descriptiveInfo.scenery );
            for (AIReportResp.AICompositionSentencesInfo scenery : descriptiveInfo.scenery) {
                strings.add( "景物描写："+scenery.oriContent );
            }
        }
        if(descriptiveInfo.expression != null){
            descriptiveInfos.addAll( descriptiveInfo.expression );
            for (AIReportResp.AICompositionSentencesInfo expression : descriptiveInfo.expression) {
                strings.add( "神态描写："+expression.oriContent );
            }
        }
        if(descriptiveInfo.appearance != null){
            descriptiveInfos.addAll( descriptiveInfo.appearance );
            for (AIReportResp.AICompositionSentencesInfo appearance : descriptiveInfo.appearance) {
                strings.add( "外貌描写："+appearance.oriContent );
            }
        }
        if(descriptiveInfo.psychology != null){
            descriptiveInfos.addAll( descriptiveInfo.psychology );
            for (AIReportResp.AICompositionSentencesInfo psychology : descriptiveInfo.psychology) {
                strings.add( "心理描写："+psychology.oriContent );
            }
        }
        if(descriptiveInfo.dialogue != null){
            descriptiveInfos.addAll( descriptiveInfo.dialogue );
            for (AIReportResp.AICompositionSentencesInfo dialogue : descriptiveInfo.dialogue) {
                strings.add( "语言描写："+dialogue.oriContent );
            }
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder( mCompositionByXml );
        for (AIReportResp.AICompositionSentencesInfo info : descriptiveInfos) {
            // Paragraph 0 entries are skipped only for highlighting. Their labelled lines were
            // already added above, so the list can show a sentence that has no underline.
            int position = Integer.valueOf(info.paraId);
            ParagraphBO paragraphBO = paragraphBOMap.get( position );
            if(paragraphBO.getParagraphId() == 0){
                continue;
            }
            SentenceBO sentenceBO = paragraphBO.getSentenceBOMap().get( Integer.valueOf(info.sentId) );
            // This uses the same whole-sentence rule as setBeautifulSentences, with the 3 ×
            // paragraphId − 1 shift written inline.
            int start = sentenceBO.getStartPosition() - firstStart + (paragraphBO.getParagraphId() * 2 + (paragraphBO.getParagraphId() - 1));
            int end = sentenceBO.getEndPosition() - firstStart + (paragraphBO.getParagraphId() * 2 + (paragraphBO.getParagraphId() - 1));
            try{
                stringBuilder.setSpan(new MyUnderlineSpan( "#FFB820" ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e){
                MyLogUtil.e(TAG, "setSpan异常--"+e+"--"+GsonUtils.toJson(sentenceBO));
            }
        }
        tvContent.setText( stringBuilder );

        InfoAdpter adpter = new InfoAdpter(getContext(), strings);
        rvInfo.setLayoutManager( new LinearLayoutManager( getContext() ) );
        rvInfo.setAdapter( adpter );

        tvInfoTitle.setText( "[描写手法]" );
        tvInfoTitle.setTextColor( Color.parseColor( "#FFB820" ) );
    }

    /**
     * 点击修辞手法底部展示
     */
    private void setRhetoricInfo() {
        // Parallelism lines for the list are cut from the displayed string using begPos and
        // endPos, which are taken relative to the paragraph's sentence 0. Quotation, simile and
        // personification lines use oriContent instead.
        AIReportResp.AICompositionRhetoricInfo rhetoricInfo = aiReportBean.rhetoricInfo;

        // 首段内容的长度
        int firstStart = paragraphBOMap.get( 0 ).getSentenceBOMap().get( 0 ).getEndPosition();

        List<AIReportResp.AICompositionSentencesInfo> infos = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        if(rhetoricInfo.parallelism != null){
            infos.addAll( rhetoricInfo.parallelism );
            for (AIReportResp.AICompositionSentencesInfo parallelism : rhetoricInfo.parallelism) {
                int paraId = Integer.valueOf(parallelism.paraId);
                ParagraphBO paragraphBO = paragraphBOMap.get( paraId );
                if(paragraphBO.getParagraphId() == 0){
                    continue;
                }
                // extraSpace is the paragraph shift the other highlighters use, 3 * paragraphId - 1.
                // It is added inside substring so the quoted text is taken from the displayed string.
                int extraSpace = paragraphBO.getParagraphId() * 2 + (paragraphBO.getParagraphId() - 1);
                SentenceBO sentenceBO = paragraphBO.getSentenceBOMap().get( 0 );
                // Worked example: sentence 0 of paragraph 1 starts at 12, firstStart is 10, begPos
                // is 3 and endPos is 7. That gives start 5 and end 9, then substring(7, 12): five
                // characters, because the +1 makes endPos inclusive.
                int start = sentenceBO.getStartPosition() - firstStart + parallelism.begPos;
                int end = sentenceBO.getStartPosition() - firstStart + parallelism.endPos;
                strings.add( "排比："+ mCompositionByXml.substring( start+extraSpace , end+extraSpace + 1) );
            }
        }
        if(rhetoricInfo.quotation != null){
            infos.addAll( rhetoricInfo.quotation );
            for (AIReportResp.AICompositionSentencesInfo quotation : rhetoricInfo.quotation) {
                strings.add( "引用："+quotation.oriContent );
            }
        }
        if(rhetoricInfo.simile != null){
            infos.addAll( rhetoricInfo.simile );
            for (AIReportResp.AICompositionSentencesInfo simile : rhetoricInfo.simile) {
                strings.add( "比喻："+simile.oriContent );
            }
        }
        if(rhetoricInfo.personification != null){
            infos.addAll( rhetoricInfo.personification );
            for (AIReportResp.AICompositionSentencesInfo personification : rhetoricInfo.personification) {
                strings.add( "拟人："+personification.oriContent );
            }
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder( mCompositionByXml );
        for (AIReportResp.AICompositionSentencesInfo info : infos) {
            int position = Integer.valueOf(info.paraId);
            ParagraphBO paragraphBO = paragraphBOMap.get( position );
            if(paragraphBO.getParagraphId() == 0){
                continue;
            }
            int extraSpace = paragraphBO.getParagraphId() * 2 + (paragraphBO.getParagraphId() - 1);
            int start, end;
            // An entry with no sentId is located by begPos and endPos from the paragraph's
            // sentence 0, with endPos made exclusive by +1. Otherwise the whole sentence sentId is
            // underlined. Both branches add the paragraph shift only at setSpan.
            if(TextUtils.isEmpty(info.sentId)){
                SentenceBO sentenceBO = paragraphBO.getSentenceBOMap().get( 0 );
                start = sentenceBO.getStartPosition() - firstStart + info.begPos;
                end = sentenceBO.getStartPosition() - firstStart + info.endPos + 1;
            } else {
                SentenceBO sentenceBO = paragraphBO.getSentenceBOMap().get( Integer.valueOf(info.sentId) );
                start = sentenceBO.getStartPosition() - firstStart;
                end = sentenceBO.getEndPosition() - firstStart;
            }
            try{
                stringBuilder.setSpan(new MyUnderlineSpan( "#00BAFF" ), start+extraSpace, end+extraSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e){
                MyLogUtil.e(TAG, "setSpan异常--"+e+"--"+GsonUtils.toJson(info));
            }
        }
        tvContent.setText( stringBuilder );

        InfoAdpter adpter = new InfoAdpter(getContext(), strings);
        rvInfo.setLayoutManager( new LinearLayoutManager( getContext() ) );
        rvInfo.setAdapter( adpter );

        tvInfoTitle.setText( "[修辞手法]" );
        tvInfoTitle.setTextColor( Color.parseColor( "#00BAFF" ) );
    }

    /**
     * 点击疑似语病底部展示
     */
    public void showErrorSentence() {
        // Underlines each suspected faulty sentence and lists its error types. The offsets use the
        // same whole-sentence rule as setBeautifulSentences.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder( mCompositionByXml );

        // 首段内容的长度
        int firstStart = paragraphBOMap.get( 0 ).getSentenceBOMap().get( 0 ).getEndPosition();

        for (int i = 0; i < aiReportBean.getWrongSentences().getWrongSent().size(); i++) {
            // 语句所在段落
            int paraId = Integer.valueOf(aiReportBean.getWrongSentences().getWrongSent().get( i ).getParaId());

            ParagraphBO paragraphBO = paragraphBOMap.get( paraId );
            if(paragraphBO.getParagraphId() == 0){
                continue;
            }

            int sentId = Integer.valueOf(aiReportBean.getWrongSentences().getWrongSent().get( i ).getSentId());

            SentenceBO sentenceBO = paragraphBO.getSentenceBOMap().get( sentId );

            int extraSpace = paragraphBO.getParagraphId() * 2 + (paragraphBO.getParagraphId() - 1);

            int start = sentenceBO.getStartPosition() - firstStart + extraSpace;
            int end = sentenceBO.getEndPosition() - firstStart + extraSpace;

            // 判断位置是否越界
            int maxPosition = stringBuilder.length();
            // This method clamps offsets instead of relying only on the catch. With text length
            // 100, start 120 becomes 0 and end 130 becomes 100, so the span covers the whole text.
            // A start greater than end still makes setSpan throw, and the catch logs it.
            if(start > maxPosition || start < 0 ){
                start = 0;
            }
            end = (end > maxPosition || end < 0) ? maxPosition : end;
            try{
                stringBuilder.setSpan(new MyUnderlineSpan( "#FF6773" ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e){
                MyLogUtil.e(TAG, "setSpan异常--"+e+"--"+GsonUtils.toJson(sentenceBO));
            }
        }
        tvContent.setText( stringBuilder );

        List<String> strings = new ArrayList<>();
        // This reads the same list as the loop above, reached through mAiReportResp instead of
        // aiReportBean. Paragraph 0 is skipped only when paraId is non-empty.
        List<AIReportResp.AICompositionWrongSent> wrongSent = mAiReportResp.getData().getAiCompositionReport().getWrongSentences().getWrongSent();
        for (AIReportResp.AICompositionWrongSent wrongSentence : wrongSent) {
            if (!StringUtils.isEmpty( wrongSentence.getParaId() ) && Integer.valueOf( wrongSentence.getParaId() ) == 0) {
                continue;
            }
            // Each of the four flags equal to 1 adds its own line. One sentence can therefore
            // produce up to four lines, or none when no flag is set.
            if (wrongSentence.getErrorTypeM() == 1) {
                strings.add( "语句缺失：" + wrongSentence.oriContent );
            }
            if (wrongSentence.getErrorTypeR() == 1) {
                strings.add( "语句冗余：" + wrongSentence.oriContent );
            }
            if (wrongSentence.getErrorTypeS() == 1) {
                strings.add( "选词错误：" + wrongSentence.oriContent );
            }
            if (wrongSentence.getErrorTypeW() == 1) {
                strings.add( "语序不当：" + wrongSentence.oriContent );
            }
        }
        InfoAdpter adpter = new InfoAdpter(getContext(), strings);
        rvInfo.setLayoutManager( new LinearLayoutManager( getContext() ) );
        rvInfo.setAdapter( adpter );

        tvInfoTitle.setText( "[疑似病句]" );
        tvInfoTitle.setTextColor( Color.parseColor( "#FF6773" ) );
    }

    /**
     * Paragraphs keyed by paragraph id, each holding a sentence map keyed by sentence id, built by
     * XmlProcessUtils from segDoc. Paragraph 0 is left out of the text, but the end of its
     * sentence 0 is the base subtracted from every offset.
     */
    private Map<Integer, ParagraphBO> paragraphBOMap;

    /**
     * 通过解析后台返回的xml段落内容，拼出正常的文章格式
     */
    public String generateContentByXML() {
        // Joins paragraphs in the map's iteration order, skipping key 0. Each paragraph gains two
        // U+3000 spaces before it and one "\n" after it. That is why the shift is 3 × paragraphId
        // − 1: paragraph 1 starts after its own 2-character indent, and paragraph 2 after 2 + 1 +
        // 2 = 5.
        StringBuilder content = new StringBuilder();
        Set<Map.Entry<Integer, ParagraphBO>> entries = paragraphBOMap.entrySet();
        for (Map.Entry<Integer, ParagraphBO> entry : entries) {
            // 过滤掉段落标签为0的段落
            if(entry.getKey() == 0){
                continue;
            }
            Map<Integer, SentenceBO> sentenceBOMap = entry.getValue().getSentenceBOMap();

            Set<Map.Entry<Integer, SentenceBO>> sentenceEntries = sentenceBOMap.entrySet();
            for (Map.Entry<Integer, SentenceBO> integerSentenceBOEntry : sentenceEntries) {
                Integer key = integerSentenceBOEntry.getKey();
                SentenceBO value = integerSentenceBOEntry.getValue();
                // The indent and newline are written back into the SentenceBO objects, so a second
                // call on the same map would add them again. onLoadReportDataComplete builds a
                // fresh map before each call. A paragraph with one sentence gets both the indent
                // and the newline on sentence 0.
                if (key == 0) {
                    value.setSentenceContent("\u3000\u3000" + value.getSentenceContent());
                }
                if (key == sentenceBOMap.size() - 1) {
                    value.setSentenceContent(value.getSentenceContent() + "\n");
                }
                content.append( value.getSentenceContent() );
                Log.e( "haha", content.toString().length()+"-----" + value.getSentenceId()+"---"+entry.getKey() );
            }
        }
        return content.toString();
    }

    private void setWrongWord() {
        // With no wrong words, the method returns and leaves the current text and list as they
        // are.
        if (mAiReportResp.getData().getAiCompositionReport().getWrongWord() == null || mAiReportResp.getData().getAiCompositionReport().getWrongWord() == null ||
                // 判断是否有疑似别字
                CollectionUtil.isEmpty(mAiReportResp.getData().getAiCompositionReport().getWrongWord())) {
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder( mCompositionByXml );

        // 首段内容的长度
        int firstStart = paragraphBOMap.get( 0 ).getSentenceBOMap().get( 0 ).getEndPosition();

        // Each wrong word gets its own span. The start is measured from its paragraph's sentence 0
        // plus begPos, and the +1 makes endPos exclusive. Worked example: paragraph 2, sentence 0
        // at 30, firstStart 10, begPos and endPos 4 gives 30 + 4 − 10 + 5 = 29 to 30, one
        // character. The shift uses the word's own paraId.
        for (int i = 0; i < mAiReportResp.getData().getAiCompositionReport().getWrongWord().size(); i++) {
            AIReportResp.AICompositionWrongWord wrongWord = mAiReportResp.getData().getAiCompositionReport().getWrongWord().get( i );

            if (Integer.valueOf( wrongWord.getParaId() ) == 0) {
                continue;
            }

            // 标出别字的起始位置
            int start = paragraphBOMap.get( Integer.valueOf( wrongWord.getParaId() ) ).getSentenceBOMap().get( 0 ).getStartPosition()
                    + wrongWord.getBegPos() - firstStart
                    + (Integer.valueOf( wrongWord.paraId ) * 2 + (Integer.valueOf( wrongWord.paraId ) - 1));
            // 标出别字的结束位置
            int end = paragraphBOMap.get( Integer.valueOf( wrongWord.getParaId() ) ).getSentenceBOMap().get( 0 ).getStartPosition()
                    + wrongWord.getEndPos() + 1 - firstStart
                    + (Integer.valueOf( wrongWord.paraId ) * 2 + (Integer.valueOf( wrongWord.paraId ) - 1));
            try {
                // RedCircleSpan is given Color.RED and the colour resolved from
                // R.color.text_262626.
                stringBuilder.setSpan(new RedCircleSpan( Color.RED, getResources().getColor( R.color.text_262626 ) ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e){
                // The log records the whole paragraph map rather than the single word.
                MyLogUtil.e(TAG, "setSpan异常--"+e+"--"+GsonUtils.toJson(paragraphBOMap));
            }
        }
        tvContent.setText( stringBuilder );

        List<String> strings = new ArrayList<>();
        List<AIReportResp.AICompositionWrongWord> wrongWords = mAiReportResp.getData().getAiCompositionReport().getWrongWord();
        // One line per word outside paragraph 0, showing the original text and the suggested
        // correction.
        for (AIReportResp.AICompositionWrongWord wrongWord : wrongWords) {
            if( Integer.valueOf( wrongWord.getParaId() ) == 0){
                continue;
            }
            strings.add( "别字：“" + wrongWord.oriContent + "”，建议改为： “"+ wrongWord.getCorContent() +"”");
        }
        InfoAdpter adpter = new InfoAdpter(getContext(), strings);
        rvInfo.setLayoutManager( new LinearLayoutManager( getContext() ) );
        rvInfo.setAdapter( adpter );

        tvInfoTitle.setText( "[疑似别字]" );
        tvInfoTitle.setTextColor( Color.parseColor( "#FF6773" ) );
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onLoadReportDataStart() {
        // The dialog shown here is dismissed in both onLoadReportDataComplete and
        // onLoadReportDataError.
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onLoadReportDataComplete(AIReportResp entity) {
        // The dialog is dismissed before the null check, so an empty response still clears it. In
        // that case nothing else is drawn.
        dismissDefaultLoadingDialog();
        mAiReportResp = entity;
        if (mAiReportResp == null || mAiReportResp.getData() == null) {
            return;
        }

        aiReportBean = mAiReportResp.getData().getAiCompositionReport();

        showHeaderView();
        try {
            // Order matters here. The map must exist before generateContentByXML, and the text
            // before setDesData and addItemDes, whose first-tab render reads mCompositionByXml. An
            // exception anywhere in this chain skips the remaining steps and is only logged.
            paragraphBOMap = XmlProcessUtils.generateParagraphMap( mAiReportResp.getData().getAiCompositionReport().getSegDoc() );
            mCompositionByXml = generateContentByXML();

            setDesData();

            // When the report is flagged as spam, no tabs or highlights are built. The spam notice
            // set by setPlagiarismInfo is shown instead.
            if (!aiReportBean.spamCheck) {
                addItemDes();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.e(GsonUtils.toJson(e));
        } finally {
            // The radar chart is attempted in finally even when the text steps failed. Its own try
            // keeps its errors separate.
            try {
                showSpiderWebView();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e(GsonUtils.toJson(e));
            }
        }
    }

    private void setDesData() {
        tvTitle.setText( aiReportBean.getTitle() );
        // The plain text is set first. addItemDes then replaces it with the highlighted version
        // for the first tab.
        tvContent.setText( mCompositionByXml );
        tvContentSize.setText( aiReportBean.wordCount + "字" );

        setPlagiarismInfo();

        setCommentContent();
    }

    private void setCommentContent() {
        // comment is used without a null check, so the report must carry a comment object.
        AIReportResp.AICompositionCommentInfo comment = aiReportBean.comment;
        tvGeneralHeader.setText( comment.generalHeader );

        // The evaluation and suggestion headers become visible when at least one of their four
        // items passes isContentValid. This method only sets VISIBLE, so the hidden state comes
        // from the layout.
        if (isContentValid(comment.structureEvaluate) || isContentValid(comment.developmentEvaluate) ||
                isContentValid(comment.contentEvaluate) || isContentValid(comment.expressionEvaluate)) {
            viewEvaluate.setVisibility( View.VISIBLE );
            tvEvaluate.setVisibility( View.VISIBLE );
        }

        if (isContentValid(comment.developmentSuggest) || isContentValid(comment.structureSuggest) ||
                isContentValid(comment.contentSuggest) || isContentValid(comment.expressionSuggest)) {
            viewSuggest.setVisibility( View.VISIBLE );
            tvSuggest.setVisibility( View.VISIBLE );
        }

        checkItemContent( tvStructureEvaluate, comment.structureEvaluate );
        checkItemContent( tvDevelopmentEvaluate, comment.developmentEvaluate );
        checkItemContent( tvContentEvaluate, comment.contentEvaluate );
        checkItemContent( tvExpressionEvaluate, comment.expressionEvaluate );
        checkItemContent( tvDevelopmentSuggest, comment.developmentSuggest );
        checkItemContent( tvStructureSuggest, comment.structureSuggest );
        checkItemContent( tvContentSuggest, comment.contentSuggest );
        checkItemContent( tvExpressionSuggest, comment.expressionSuggest );
        tvGeneralTail.setText( comment.generalTail );
    }

    private void checkItemContent(TextView tvContentEvaluate, String contentEvaluate) {
        // Colours the label up to and including the full-width colon. For "结构：层次清楚" the colon is
        // at index 2, so the span covers 0 to 3. Invalid items keep their layout visibility.
        if(isContentValid(contentEvaluate)){
            tvContentEvaluate.setVisibility( View.VISIBLE );
            SpannableString spannableString = new SpannableString(contentEvaluate);
            spannableString.setSpan( new ForegroundColorSpan( Color.parseColor( "#262626" ) ), 0,
                    contentEvaluate.indexOf( "：" )+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
            tvContentEvaluate.setText( spannableString );
        }
    }

    private boolean isContentValid(String content) {
        // Only the full-width colon counts, not an ASCII colon. That guarantees indexOf is at
        // least 0 in checkItemContent.
        if ( !TextUtils.isEmpty(content) && content.contains( "：" )) {
            return true;
        }
        return false;
    }

    private void setPlagiarismInfo() {
        AIReportResp.AICompositionPlagiarismInfo plagiarismInfo = aiReportBean.plagiarismInfo;

        // The shared container shows when either flag is set. The spam line and the plagiarism
        // details are then shown independently of each other.
        if(plagiarismInfo.plagiarismFlag || aiReportBean.spamCheck){
            llPlagiarismSpam.setVisibility( View.VISIBLE );

            if(aiReportBean.spamCheck){
                llSpamCheck.setVisibility( View.VISIBLE );
                tvSpamCheck.setText("文章涉嫌乱写。");
            }

            if(plagiarismInfo.plagiarismFlag){
                llPlagiarismInfo.setVisibility( View.VISIBLE );
                llPlagiarismContent.setVisibility( View.VISIBLE );

                // 设置抄袭信息
                long rate = Math.round(plagiarismInfo.plagiarismRate * 100.0);
                tvPlagiarismInfo.setText("文章涉嫌抄袭，抄袭比例"+rate+"%");

                tvPlagiarismType.setText( "抄袭名篇类别：" + plagiarismInfo.plagiarismType );
                tvAuthorName.setText( "抄袭名家名篇作者名：" + plagiarismInfo.authorName );
                tvPlagiarismTitle.setText( "抄袭名家名篇标题及章节：" + plagiarismInfo.plagiarismTitle );
            }
        }
    }

    private void showHeaderView() {
        String levelStr = "";
        // Values outside 1 to 4 match no case and leave the header view unchanged.
        switch (mAiReportResp.getData().getAiCompositionReport().getAiLevel()) {
            case LEVEL_EXCELLENT:
                levelStr = "优秀";
                mHeaderView.setRecognizeResultData(levelStr, LEVEL_EXCELLENT);
                break;
            case LEVEL_GOOD:
                levelStr = "良好";
                mHeaderView.setRecognizeResultData(levelStr, LEVEL_GOOD);
                break;
            case LEVEL_FINE:
                levelStr = "合格";
                mHeaderView.setRecognizeResultData(levelStr, LEVEL_FINE);
                break;
            case LEVEL_BAD:
                levelStr = "待合格";
                mHeaderView.setRecognizeResultData(levelStr, LEVEL_BAD);
                break;
            default:
                    break;
        }
    }

    private void showSpiderWebView() {
        // Labels are cleared first so repeated calls do not stack them. An early return leaves the
        // layout empty and the chart as it was.
        mCircularLayout.removeAllViews();

        if (mAiReportResp == null || mAiReportResp.getData() == null ||
                mAiReportResp.getData().getAiCompositionReport() == null || mAiReportResp.getData().getCompositionClassStat() == null) {
            return;
        }

        Score mentalHealthScore, basicExpressionScore, writtenNormScore, styleConformScore = null,
                contentRichScore = null, languageFluencyScore = null, literaryTalentScore = null;
        // gradeStandard decides how many axes get labels and scores: 3 always, 5 for standards 3
        // to 6, 7 for 5 and 6.
        int gradeStandard = mAiReportResp.getData().getCompositionClassStat().getGradeStandard();

        // Labels are added to mCircularLayout in a fixed order. Each label's text size is taken in
        // pixels from R.dimen.font_28.
        TextView mentalHealthTextView = new TextView( getActivity() );
        mentalHealthTextView.setText("思想健康" );
        mentalHealthTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.font_28 ) );
        mentalHealthScore = new Score(mAiReportResp.getData().getAiCompositionReport().getMentalHealthLv());

        TextView basicExpressionTextView = new TextView( getActivity() );
        basicExpressionTextView.setText( "基础表达" );
        basicExpressionTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.font_28 ) );
        basicExpressionScore = new Score(mAiReportResp.getData().getAiCompositionReport().getBasicExpressionLv());

        TextView writtenNornTextView = new TextView( getActivity() );
        writtenNornTextView.setText( "行文规范" );
        writtenNornTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.font_28 ) );
        writtenNormScore = new Score(mAiReportResp.getData().getAiCompositionReport().getWrittenNormLv());

        mCircularLayout.addView( mentalHealthTextView );
        mCircularLayout.addView( basicExpressionTextView );
        mCircularLayout.addView( writtenNornTextView );

        TextView styleConformTextView = null, contentRichTextView = null;
        // The two extra Scores are created only for standards 3 to 6. The branches below pass them
        // only where they were created, so assembleScoreArray never receives null for them.
        if (gradeStandard == 3 || gradeStandard == 4 || gradeStandard == 5 || gradeStandard == 6) {
            styleConformTextView = new TextView( getActivity() );
            styleConformTextView.setText( "符合题意" );
            styleConformTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.font_28 ) );
            styleConformScore = new Score(mAiReportResp.getData().getAiCompositionReport().getStyleConformLv());

            contentRichTextView = new TextView( getActivity() );
            contentRichTextView.setText( "内容充实" );
            contentRichTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.font_28 ) );
            contentRichScore = new Score(mAiReportResp.getData().getAiCompositionReport().getContentRichLv());

            mCircularLayout.addView( styleConformTextView );
            mCircularLayout.addView( contentRichTextView );
        }
        TextView languageFluencyTextView = null, literaryTalentTextView = null;
        if (gradeStandard == 5 || gradeStandard == 6) {
            languageFluencyTextView = new TextView( getActivity() );
            languageFluencyTextView.setText( "语言流畅" );
            languageFluencyTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.font_28 ) );
            languageFluencyScore = new Score(mAiReportResp.getData().getAiCompositionReport().getLanguageFluencyLv());

            literaryTalentTextView = new TextView( getActivity() );
            literaryTalentTextView.setText( "有文采" );
            literaryTalentTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.font_28 ) );
            literaryTalentScore = new Score(mAiReportResp.getData().getAiCompositionReport().getLiteraryTalentLv());

            mCircularLayout.addView( languageFluencyTextView );
            mCircularLayout.addView( literaryTalentTextView );
        }

        // Standards 3 and 4 draw five axes, 5 and 6 draw seven, and everything else draws three.
        // The student's scores go to setSecondScores and the class averages go to setScores.
        if (gradeStandard > 2 && gradeStandard < 5) {
            float[] scores = {6f};

            // The score arrays follow the same order in which the labels were added, so each value
            // lines up with its label.
            mSpiderWebScoreView.setSecondScores( scores[0], assembleScoreArray(
                    mentalHealthScore,
                    basicExpressionScore,
                    writtenNormScore,
                    styleConformScore,
                    contentRichScore));

            scores[0] = 6f;
            mSpiderWebScoreView.setScores(scores[0], assembleScoreArray(
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgMentalHealthLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgBasicExpressionLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgWrittenNormLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgStyleConformLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgContentRichLv())));
        } else if (gradeStandard == 5 || gradeStandard == 6) {
            float[] scores = {6f};

            mSpiderWebScoreView.setSecondScores(scores[0], assembleScoreArray(
                    mentalHealthScore,
                    basicExpressionScore,
                    writtenNormScore,
                    styleConformScore,
                    contentRichScore,
                    languageFluencyScore,
                    literaryTalentScore));

            scores[0] = 6f;
            mSpiderWebScoreView.setScores(scores[0], assembleScoreArray(
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgMentalHealthLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgBasicExpressionLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgWrittenNormLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgStyleConformLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgContentRichLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgLanguageFluencyLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgLiteraryTalentLv())));
        } else {
            float[] scores = {6f};

            // Any other standard, including values of 2 or less and above 6, gets only the three
            // base axes.
            mSpiderWebScoreView.setSecondScores(scores[0], assembleScoreArray( mentalHealthScore, basicExpressionScore, writtenNormScore));

            scores[0] = 6f;
            mSpiderWebScoreView.setScores( scores[0], assembleScoreArray(
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgMentalHealthLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgBasicExpressionLv()),
                    new Score(mAiReportResp.getData().getCompositionClassStat().getAvgWrittenNormLv())));
        }
    }

    @Override
    public void onLoadReportDataError(ApiException apiException) {
        // The dialog is closed and the exception's display message is shown as a toast. The page
        // views are left as they were.
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(getActivity(), apiException.getDisplayMessage());
    }

    private float[] assembleScoreArray(Score... scores) {
        // Copies each Score's value in argument order into an array of the same length. A null
        // argument throws NullPointerException.
        float[] array = new float[scores.length];
        for (int i = 0; i < scores.length; i++) {
            array[i] = scores[i].score;
        }
        return array;
    }

    /**
     * A float level taken from the report or class statistics. assembleScoreArray reads only its
     * score field.
     */
    private static class Score {
        private int iconId;
        private float score;

        private Score(float score, int iconId) {
            this.score = score;
            this.iconId = iconId;
        }

        private Score(float score) {
            this.score = score;
        }
    }


    private class MyWavyUnderlineSpan extends WavyUnderlineSpan {

        public MyWavyUnderlineSpan(String color, int start, int end){
            // The colour string is parsed and the two dp sizes converted to pixels before being
            // passed with start and end to WavyUnderlineSpan.
            super(Color.parseColor(color), SizeUtils.dp2px(1.5f), SizeUtils.dp2px(2.0f), start, end);
        }
    }

    /**
     * Sets the paint colour from the hex string on every draw before UnderlineSpan turns on
     * underlining, so the spanned text is drawn in that colour. Color.parseColor throws
     * IllegalArgumentException for a malformed string.
     */
    private class MyUnderlineSpan extends UnderlineSpan{

        private String color;
        public MyUnderlineSpan(String color){
            this.color = color;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor( Color.parseColor(color) );
            super.updateDrawState( ds );
        }
    }
}
