/*
 * Renders the same analysis card as AIAnalysisWidget but from a different layout. Static entries
 * become sorted, numbered AIStaticContentWidget rows, and radar data is bound under a numbered
 * text-analysis title. Unlike that widget, it never changes the title TextView's visibility and
 * has no radar-only initData. The title therefore keeps whatever visibility the layout gives it.
 */
package com.iflytek.icola.chinese_report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.chinese_report.model.StaticModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.RadarModel;
import com.iflytek.icola.lib_common.widget.RadarView;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

public class AIAnalysisWithLandWidget extends LinearLayout {

    private LinearLayout mLlStatic;
    private LinearLayout mLlTextAnalysis;
    private TextView mTvTextAnalysis;
    private RadarView mRadarView;

    public AIAnalysisWithLandWidget(Context context) {
        this(context, null);
    }

    public AIAnalysisWithLandWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAnalysisWithLandWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_ai_anylysis_with_land_layout, this);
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
        // When both inputs are empty the whole widget is hidden and no child is touched, so
        // children keep their state from any earlier call.
        if (staticSize == 0 && hideTextAnalysis) {
            //两种内容都没有需要隐藏整个内容view
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        //整理展示静态内容的container
        showStaticContent(mStaticList, hideTextAnalysis);

        //整理展示文本分析的container
        if (hideTextAnalysis) {
            //没有文本分析的数据，那么隐藏整个分析部分
            mLlTextAnalysis.setVisibility(GONE);
        } else {
            mLlTextAnalysis.setVisibility(VISIBLE);

            // With N static rows the title carries mark N+1. For example, 2 rows give ③, while 4
            // rows give 5, which has no symbol and so yields an empty mark.
            String sign = staticSize == 0 ? "" : returnSpecialSymbols(staticSize + 1);//文本分析标记
            mTvTextAnalysis.setText(getResources().getString(R.string.text_analysis_title, sign));
            mRadarView.bindData(mAnalysisList, 100);
        }
    }

    private void showStaticContent(List<StaticModel> mStaticList, boolean hideTextAnalysis) {

        if (CollectionUtil.size(mStaticList) == 0) {
            mLlStatic.setVisibility(GONE);
            return;
        }

        mLlStatic.setVisibility(VISIBLE);
        // Old rows are dropped before the rebuild so repeated calls don't append duplicates.
        mLlStatic.removeAllViews();

        //静态内容排序
        mStaticList = sortStaticModels(mStaticList);

        // The sortStaticModels call just above reorders the caller's list in place.
        int size = CollectionUtil.size(mStaticList);

        for (int i = 0; i < size; i++) {
            StaticModel staticModel = mStaticList.get(i);
            AIStaticContentWidget aiStaticContentWidget = new AIStaticContentWidget(getContext());
            String sign = size == 0 ? "" : returnSpecialSymbols(i + 1);
            // Every row except the last gets a divider, and the last gets one too when the
            // text-analysis block follows.
            boolean isShowline = !hideTextAnalysis || i != size - 1; //是否显示线
            aiStaticContentWidget.initData(sign, staticModel, isShowline);
            mLlStatic.addView(aiStaticContentWidget);
        }
    }

    /**
     * 把静态内容以声母、韵母、声调的顺序展示
     */
    private List<StaticModel> sortStaticModels(List<StaticModel> staticModels) {
        // An ascending exchange sort on reasonCode, done in place. For example, [2,3,1] becomes
        // [1,3,2] after i=0 and [1,2,3] after i=1.
        int size = CollectionUtil.size(staticModels);
        if (size == 0) {
            return staticModels;
        }
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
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
     * Maps positions 1 to 4 to circled digits and every other value to an empty string.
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
