/*
 * Compound row widget that inflates teacher_paper_icon_item_view into itself and shows an icon, a
 * title, an optional subtitle, and either a select button or a right arrow. Every constructor runs
 * init, which caches the child views and gives the frame and the button their default rounded
 * backgrounds. updateDate then fills in the content and switches between the selectable and
 * show-only looks. Clicks are wired only to the select button, through setSelectOnclick.
 */
package com.iflytek.icola.ai_paper.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.BgDrawable;
import com.iflytek.icola.lib_utils.CommonUtils;

public class PaperIconItemSelectView extends LinearLayout {

    TextView tv_paper_guide_select, tv_paper_guide, tv_paper_guide_sub;
    ImageView iv_paper_guide,tv_paper_arrow_right;
    boolean onlyShow = false;

    public PaperIconItemSelectView(Context context) {
        super(context);
        init();
    }

    public PaperIconItemSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaperIconItemSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        inflate(getContext(), R.layout.teacher_paper_icon_item_view, this);
        tv_paper_guide_select = (TextView) findViewById(R.id.tv_paper_guide_select);
        tv_paper_guide = (TextView) findViewById(R.id.tv_paper_guide);
        tv_paper_arrow_right = (ImageView) findViewById(R.id.tv_paper_arrow_right);
        tv_paper_guide_sub = (TextView) findViewById(R.id.tv_paper_guide_sub);
        iv_paper_guide = (ImageView) findViewById(R.id.iv_paper_guide);

        // Default outlined frame. Show-only mode replaces it with a white fill, and the other
        // branch restores it.
        findViewById(R.id.rl_guide).setBackground(BgDrawable.getRoundStockBg(CommonUtils.getDimen(getContext(),
                R.dimen.dimen_32), CommonUtils.getDimen(getContext(), R.dimen.dimen_2), ContextCompat.getColor(
                getContext(), R.color.blank_space_line_bg)));
        tv_paper_guide_select.setBackground(BgDrawable.getRoundStockBg(CommonUtils.getDimen(getContext(),
                R.dimen.dimen_36), CommonUtils.getDimen(getContext(), R.dimen.dimen_2), ContextCompat.getColor(
                getContext(), R.color.common_blue)));

    }

    public void setSelectOnclick(OnClickListener listener) {

        tv_paper_guide_select.setOnClickListener(listener);
    }

    /**
     * Same as passing onlyShow as false, so this form always leaves the select button visible.
     */
    public void updateDate(String name, String subName, int id, boolean isSelect) {
        updateDate(name, subName, id, isSelect, false);
    }

    /**
     * Sets every visual that depends on the arguments, including the frame background in both
     * branches, so a reused row that changes mode or selection keeps no leftover state. The id is
     * applied as the icon's background resource.
     */
    public void updateDate(String name, String subName, int id, boolean isSelect,boolean onlyShow) {
        tv_paper_guide.setText(name);
        // TextUtils.isEmpty treats null like an empty string, so either one hides the subtitle
        // with GONE and frees its layout space.
        if (!TextUtils.isEmpty(subName)) {
            tv_paper_guide_sub.setText(subName);
            tv_paper_guide_sub.setVisibility(VISIBLE);
        } else {
            tv_paper_guide_sub.setVisibility(GONE);
        }
        iv_paper_guide.setBackgroundResource(id);

        if(onlyShow){

            tv_paper_arrow_right.setVisibility(VISIBLE);
            // The select button is GONE here, so a listener set through setSelectOnclick cannot
            // fire in show-only mode, and isSelect is ignored in this branch.
            tv_paper_guide_select.setVisibility(GONE);
            findViewById(R.id.rl_guide).setBackground(BgDrawable.getRoundBg(CommonUtils.getDimen(getContext(),
                    R.dimen.dimen_32), ContextCompat.getColor(
                    getContext(), R.color.white)));
        }else {
            tv_paper_arrow_right.setVisibility(GONE);
            tv_paper_guide_select.setVisibility(VISIBLE);
            findViewById(R.id.rl_guide).setBackground(BgDrawable.getRoundStockBg(CommonUtils.getDimen(getContext(),
                    R.dimen.dimen_32), CommonUtils.getDimen(getContext(), R.dimen.dimen_2), ContextCompat.getColor(
                    getContext(), R.color.blank_space_line_bg)));
            // Selected shows a white "已选" label on a filled blue rounded shape. Unselected shows a
            // blue "选入" label on the same blue stroked shape that init installs, so the two states
            // swap the fill and the text color.
            if (isSelect) {
                tv_paper_guide_select.setText("已选");
                tv_paper_guide_select.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                tv_paper_guide_select.setBackground(BgDrawable.getRoundBg(CommonUtils.getDimen(getContext(),
                        R.dimen.dimen_36), ContextCompat.getColor(
                        getContext(), R.color.common_blue)));
            } else {
                tv_paper_guide_select.setText("选入");
                tv_paper_guide_select.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));

                tv_paper_guide_select.setBackground(BgDrawable.getRoundStockBg(CommonUtils.getDimen(getContext(),
                        R.dimen.dimen_36), CommonUtils.getDimen(getContext(), R.dimen.dimen_2), ContextCompat.getColor(
                        getContext(), R.color.common_blue)));
            }
        }
    }

}
