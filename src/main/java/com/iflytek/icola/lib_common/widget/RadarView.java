/*
 * Builds a radar-chart panel from a list of RadarModel entries. initWidget inflates a fixed layout
 * holding four score labels, two legend rows and a chart container. Each bindData call clears the
 * container and adds one RadarBackView. With one model it draws a single series; with two or more
 * it draws the first two as a pair. Each model's tooltips are reordered into a four-int array for
 * the chart. The four axis labels are always filled from the first model's tooltips. maxValue and
 * layoutParams are set in bindData and then read by the chart-building methods, so those methods
 * must run after it.
 */
package com.iflytek.icola.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.RadarModel;

import java.util.List;

/**
 * 根据数据定义雷达图
 */
public class RadarView extends LinearLayout {

    /**
     * 包裹视图
     */
    private LinearLayout containLinearLayout;
    /**
     * 我的朗读
     */
    private LinearLayout doubleLinearLayout;
    /**
     * Legend labels for the first and second model names, used only when two series are drawn.
     */
    private TextView myDoubleTextView;
    private TextView classDoubleTextView;

    /**
     * Legend row and label used only when exactly one model is bound; its visibility is swapped
     * with doubleLinearLayout.
     */
    private LinearLayout singleLinearLayout;
    private TextView mySingleTextView;

    /**
     * 标准度
     */
    private TextView standardNameTextView;
    private TextView standardValueTextView;

    /**
     * 完整度
     */
    private TextView integrityValueTextView;
    private TextView integrityNameTextView;

    /**
     * 流利度
     */
    private TextView fluencyValueTextView;
    private TextView fluencyNameTextView;

    /**
     * 准确度
     */
    private TextView accuracyValueTextView;
    private TextView accuracyNameTextView;

    /**
     * 最大值
     */
    private int maxValue;

    /**
     * Recreated on every bindData call, then reused for the single chart view added to the
     * container so that it fills it.
     */
    private LayoutParams layoutParams;

    /**
     * 是否显示分数默认显示
     */
    private boolean showNumber = true;

    /**
     * Kept so that initOnlyFirstRadar and initRadar can build RadarBackView instances after
     * construction.
     */
    private Context mContext;


    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initWidget runs exactly once per instance.
     */
    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initWidget(context);
    }

    private void initWidget(Context context) {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflates with this view as root, so the layout's children attach directly to it; every
        // findViewById below relies on those ids existing in that layout.
        LayoutInflater.from(context).inflate(R.layout.phcmn_view_radar, this);
        standardValueTextView = findViewById(R.id.radar_tip_value_standard);
        standardNameTextView = findViewById(R.id.radar_tip_name_standard);
        integrityValueTextView = findViewById(R.id.radar_tip_value_integrity);
        integrityNameTextView = findViewById(R.id.radar_tip_name_integrity);
        fluencyValueTextView = findViewById(R.id.radar_tip_value_fluency);
        fluencyNameTextView = findViewById(R.id.radar_tip_name_fluency);
        accuracyValueTextView = findViewById(R.id.radar_tip_value_accuracy);
        accuracyNameTextView = findViewById(R.id.radar_tip_name_accuracy);
        containLinearLayout = findViewById(R.id.radar_back_view_contain);
        doubleLinearLayout = findViewById(R.id.radar_my_reading_layout);
        myDoubleTextView = findViewById(R.id.radar_my_reading_text);
        classDoubleTextView = findViewById(R.id.radar_class_average_score_text);
        singleLinearLayout = findViewById(R.id.radar_my_reading_layout_single);
        mySingleTextView = findViewById(R.id.radar_my_reading_text_single);
    }

    /**
     * 绑定数据
     * @param radarModelList
     */
    public void bindData(List<RadarModel> radarModelList, int maxValue) {
        // A null list throws on size(); an empty list leaves the old legend visibility as it was
        // but still clears the chart.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Without this, repeated binds would stack one chart view on top of another.
        containLinearLayout.removeAllViews();
        this.maxValue = maxValue;
        // Every call to setFirstRadarValueAndName comes after this line, so the value labels end
        // up GONE on every bind.
        showNumber = false;
        // Exactly one model takes the single-series path; two or more take the paired path, and
        // models past index 1 are ignored.
        if (radarModelList.size() == 1){
            initOnlyFirstRadar(radarModelList.get(0));
        }else if (radarModelList.size() > 1){
            initRadar(radarModelList);
        }
    }

    /**
     * 只展示一个雷达
     * @param first
     */
    private void initOnlyFirstRadar(RadarModel first){
        singleLinearLayout.setVisibility(View.VISIBLE);
        doubleLinearLayout.setVisibility(View.GONE);
        mySingleTextView.setText(first.getItemName());
        List<RadarModel.ToolTip> list = first.getToolTips();
        setFirstRadarValueAndName(list);
        int color = first.getItemColor();
        int[] data = transformRadarData(list);
        // Passes false and one color/data pair, where initRadar passes true and two pairs.
        containLinearLayout.addView(new RadarBackView(mContext,false, maxValue, color, data), layoutParams);
    }

    /**
     * 展示两个雷达
     * @param list
     */
    private void initRadar(List<RadarModel> list){
        singleLinearLayout.setVisibility(View.GONE);
        doubleLinearLayout.setVisibility(View.VISIBLE);
        myDoubleTextView.setText(list.get(0).getItemName());
        classDoubleTextView.setText(list.get(1).getItemName());
        int firstItemColor = list.get(0).getItemColor();
        int[] firstItemData = transformRadarData(list.get(0).getToolTips());
        int secondItemColor = list.get(1).getItemColor();
        int[] secondItemData = transformRadarData(list.get(1).getToolTips());
        containLinearLayout.addView(new RadarBackView(mContext, true, maxValue,
                firstItemColor, firstItemData, secondItemColor, secondItemData), layoutParams);
        // Labels come only from the first model, so the second model's tooltip names are never
        // shown.
        setFirstRadarValueAndName(list.get(0).getToolTips());
    }

    /**
     * Moves the first tooltip to the end: values [80,70,60,90] become [70,60,90,80]. With fewer
     * than four tooltips the result stays all zeros, and tooltips past index 3 are dropped.
     */
    private int[] transformRadarData(List<RadarModel.ToolTip> data){
        int[] dataArray = new int[4];
        if (data.size() >= 4){
            dataArray[0] = data.get(1).getValue();
            dataArray[1] = data.get(2).getValue();
            dataArray[2] = data.get(3).getValue();
            dataArray[3] = data.get(0).getValue();
        }
        return dataArray;
    }

    /**
     * 显示第一组数据真实的名字和分数显示位置修改
     * @param data
     */
    private void setFirstRadarValueAndName(List<RadarModel.ToolTip> data){
        // Needs at least four tooltips or get() throws. Index 0 fills fluency, 1 integrity, 2
        // accuracy and 3 standard, while transformRadarData puts index 0 last in the chart array.
        if (showNumber){
            fluencyValueTextView.setVisibility(View.VISIBLE);
            integrityValueTextView.setVisibility(View.VISIBLE);
            accuracyValueTextView.setVisibility(View.VISIBLE);
            standardValueTextView.setVisibility(View.VISIBLE);
        }else {
            fluencyValueTextView.setVisibility(View.GONE);
            integrityValueTextView.setVisibility(View.GONE);
            accuracyValueTextView.setVisibility(View.GONE);
            standardValueTextView.setVisibility(View.GONE);
        }
        //设置流利度
        fluencyNameTextView.setText(data.get(0).getName());
        fluencyValueTextView.setText(String.valueOf(data.get(0).getValue()));
        //完整度
        integrityNameTextView.setText(data.get(1).getName());
        integrityValueTextView.setText(String.valueOf(data.get(1).getValue()));
        //准确度
        accuracyNameTextView.setText(data.get(2).getName());
        accuracyValueTextView.setText(String.valueOf(data.get(2).getValue()));
        //标准度
        standardNameTextView.setText(data.get(3).getName());
        standardValueTextView.setText(String.valueOf(data.get(3).getValue()));
    }
}
