/*
 * Builds an analysis card from two sources. StaticModel entries each become a child
 * AIStaticContentWidget inside a container, and radar data is bound to a RadarView under a
 * text-analysis title. initData decides which parts show, sorts the static entries into consonant,
 * finals, tone order and numbers them ① to ④. The title continues that numbering. The views are
 * looked up once during construction, and each initData call rebuilds the static rows.
 */
package com.iflytek.icola.chinese_report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.chinese_report.model.StaticModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.RadarModel;
import com.iflytek.icola.lib_common.widget.RadarView;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AIAnalysisWidget extends LinearLayout {

    private LinearLayout mLlStatic;
    private LinearLayout mLlTextAnalysis;
    private TextView mTvTextAnalysis;
    private RadarView mRadarView;

    public AIAnalysisWidget(Context context) {
        this(context, null);
    }

    public AIAnalysisWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAnalysisWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_ai_anylysis_layout, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLlStatic = (LinearLayout) findViewById(R.id.ll_static);
        mLlTextAnalysis = (LinearLayout) findViewById(R.id.ll_text_analysis);
        mTvTextAnalysis = (TextView) findViewById(R.id.tv_text_analysis);
        mRadarView = (RadarView) findViewById(R.id.radar_view);
    }

    public void initData(List<StaticModel> mStaticList, List<RadarModel> mAnalysisList) {
        boolean hideTextAnalysis = CollectionUtil.isEmpty(mAnalysisList);//是否隐藏文本分析
        int staticSize = CollectionUtil.size(mStaticList);//静态内容的个数
        if (staticSize == 0 && hideTextAnalysis) {
            //两种内容都没有需要隐藏整个内容view
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        //整理展示静态内容的container
        showStaticContent(mStaticList, hideTextAnalysis);

        //整理展示文本分析的container
        if (hideTextAnalysis) {
            //没有文本分析的数据，那么隐藏整个分析部分
            mLlTextAnalysis.setVisibility(View.GONE);
        } else {
            mLlTextAnalysis.setVisibility(View.VISIBLE);
            mTvTextAnalysis.setVisibility(View.VISIBLE);

            // The title's mark follows the static rows. With 3 rows it gets
            // returnSpecialSymbols(4), which is ④. With 4 rows it gets 5, which maps to an empty
            // string. With no rows it gets no mark.
            String sign = staticSize == 0 ? "" : returnSpecialSymbols(staticSize + 1);//文本分析标记
            mTvTextAnalysis.setText(getResources().getString(R.string.text_analysis_title, sign));
            mRadarView.bindData(mAnalysisList, 100);
        }
    }

    //只显示统计图的情况
    public void initData(List<RadarModel> mAnalysisList) {
        // An empty list hides the static container. The title view is hidden as well, so only the
        // chart remains.
        showStaticContent(new ArrayList<StaticModel>(), false);
        setVisibility(View.VISIBLE);

        mLlTextAnalysis.setVisibility(View.VISIBLE);
        mTvTextAnalysis.setVisibility(View.GONE);
        mRadarView.bindData(mAnalysisList, 100);
    }

    private void showStaticContent(List<StaticModel> mStaticList, boolean hideTextAnalysis) {

        if (CollectionUtil.size(mStaticList) == 0) {
            mLlStatic.setVisibility(View.GONE);
            return;
        }

        // Clearing first keeps repeated initData calls from stacking old rows.
        mLlStatic.removeAllViews();
        mLlStatic.setVisibility(View.VISIBLE);

        //静态内容排序
        mStaticList = sortStaticModels(mStaticList);

        // The sortStaticModels call just above reorders the caller's list in place, so the list
        // passed to initData stays sorted afterwards.
        int size = CollectionUtil.size(mStaticList);

        for (int i = 0; i < size; i++) {
            StaticModel staticModel = mStaticList.get(i);
            AIStaticContentWidget aiStaticContentWidget = new AIStaticContentWidget(getContext());
            // Rows past the fourth get an empty mark.
            String sign = size == 0 ? "" : returnSpecialSymbols(i + 1);
            // A divider follows every row except the last, and the last gets one too when the
            // text-analysis block follows. For example, 3 rows with no radar data give dividers
            // under rows 1 and 2 only.
            boolean isShowline = !hideTextAnalysis || i != size - 1; //是否显示线
            aiStaticContentWidget.initData(sign, staticModel, isShowline);
            mLlStatic.addView(aiStaticContentWidget);
        }
    }

    /**
     * 把静态内容以声母、韵母、声调的顺序展示
     */
    private List<StaticModel> sortStaticModels(List<StaticModel> staticModels) {
        // An ascending exchange sort on reasonCode, done in place with List.set, so the list must
        // be mutable, and rows with equal codes may change order. For example, codes [3,1,2]
        // become [1,3,2] at i=0 and [1,2,3] at i=1.
        int size = CollectionUtil.size(staticModels);
        if (size == 0) {
            return staticModels;
        }
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                // Both elements are read again on each pass because a swap changes what sits at
                // position i.
                StaticModel originModel = staticModels.get(i);
                StaticModel judgeModel = staticModels.get(j);
                if (originModel.getReasonCode() > judgeModel.getReasonCode()) {
                    //交换列表内容
                    StaticModel temp = originModel;

                    staticModels.set(i, judgeModel);
                    staticModels.set(j, temp);
                }
            }
        }
        return staticModels;
    }

    /**
     * Only positions 1 to 4 get a circled digit. Any other value gets an empty string, which
     * leaves the formatted text unnumbered.
     */
    private String returnSpecialSymbols(int i) {
        if (i == 1) {
            return "①";
        } else if (i == 2) {
            return "②";
        } else if (i == 3) {
            return "③";
        } else if (i == 4) {
            return "④";
        } else {
            return "";
        }
    }
}
