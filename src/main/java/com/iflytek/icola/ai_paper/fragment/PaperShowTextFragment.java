/*
 * Shows one writing-guide entry, taken from the "paper_data" argument, and lets the user select or
 * unselect it. initData must run before initView, which dereferences the guide. A guide of type 0
 * is built as stacked sections: guidance, good words and, if present, good sentences. Any other
 * type shows a titled sample essay with its good sentences highlighted, plus an appreciation
 * comment. Tapping the select button flips guide.isSelected, returns the new value as the activity
 * result and finishes the activity.
 */
package com.iflytek.icola.ai_paper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.ai_paper.view.PaperSectionView;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_common.widget.BgDrawable;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;

public class PaperShowTextFragment extends BaseMvpFragment {

    GetaicompositionResp.GetaicompositionWriteGuide guide;
    TextView tv_comment;
    TextView tv_content;
    TextView tv_title;
    LinearLayout ll_bg_good_paper, ll_demo_content, ll_content;
    ScrollView sl_contain;
    TextView tv_paper_select;

    @Override
    public int layoutId() {
        return R.layout.teacher_fragment_paper_show_text;
    }

    @Override
    public void initData() {
        guide = (GetaicompositionResp.GetaicompositionWriteGuide) getArguments().getSerializable("paper_data");
    }

    @Override
    public void initView() {
        tv_comment = (TextView) $(R.id.tv_comment);
        tv_content = (TextView) $(R.id.tv_content);
        tv_title = (TextView) $(R.id.tv_title);
        ll_bg_good_paper = (LinearLayout) $(R.id.ll_bg_good_paper);
        ll_content = (LinearLayout) $(R.id.ll_content);
        sl_contain = (ScrollView) $(R.id.sl_contain);
        tv_paper_select = (TextView) $(R.id.tv_paper_select);
        // round_hight is the corner radius of the pill-shaped button; round_width is the outline
        // stroke width used only in the unselected style.
        float round_hight = CommonUtils.getDimen(getContext(), R.dimen.dimen_40);
        float round_width = CommonUtils.getDimen(getContext(), R.dimen.dimen_1);
        // Selected shows a filled blue pill with white text; unselected shows a blue outline with
        // blue text.
        if (guide.isSelected) {
            tv_paper_select.setText("已选");
            tv_paper_select.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_paper_select.setBackground(BgDrawable.getRoundBg(round_hight, ContextCompat.getColor(getContext(), R.color.common_blue)));
        } else {
            tv_paper_select.setBackground(BgDrawable.getRoundStockBg(round_hight, round_width, ContextCompat.getColor(getContext(), R.color.common_blue)));
            tv_paper_select.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
            tv_paper_select.setText("选入");
        }
        tv_paper_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flipped value is what goes back under "isSelected", so the caller receives
                // the new state. The activity then finishes at once, so the button is never
                // restyled.
                guide.isSelected = !guide.isSelected;
                Intent intent = new Intent();
                intent.putExtra("isSelected", guide.isSelected);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        if (guide.type == 0) {
            ll_bg_good_paper.setVisibility(View.GONE);
            PaperSectionView authenticityTips = new PaperSectionView(getContext());
            authenticityTips.update("写作指导", guide.content);
            ll_content.addView(authenticityTips);
            PaperSectionView areaTips = new PaperSectionView(getContext());
            areaTips.update("好词", guide.goodTerms);
            ll_content.addView(areaTips);
            // The list is non-empty here, so the builder ends in at least one "\n" and the
            // substring length stays non-negative. For ["A","B"], "A\nB\n" becomes "A\nB",
            // dropping only the trailing newline.
            if(!CollectionUtil.isEmpty(guide.goodSentences)) {
                PaperSectionView groupTips = new PaperSectionView(getContext());
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < guide.goodSentences.size(); i++) {
                    stringBuilder.append(guide.goodSentences.get(i) + "\n");
                }
                groupTips.update("好句", stringBuilder.substring(0, stringBuilder.length() - 1));
                ll_content.addView(groupTips);
            }
        } else {
            ll_bg_good_paper.setVisibility(View.VISIBLE);
            tv_title.setText(guide.articleName);
            SpannableString ss = new SpannableString(guide.content);
            if (guide.goodSentences != null) {
                for (String str : guide.goodSentences) {
                    // Only the first occurrence of each good sentence is highlighted in green. A
                    // sentence missing from the content gives -1 and is skipped.
                    int index = guide.content.indexOf(str);
                    if (index < 0 || index >= guide.content.length()) {
                        continue;
                    }
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#39D179")), index, index + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tv_content.setText(ss);
            // Appended after setText, so the spans on the content are kept and a blank line
            // follows the essay.
            tv_content.append("\n");
            tv_comment.setText(guide.appreciation);

            float round = CommonUtils.getDimen(getContext(), R.dimen.dimen_32);
            CommonUtils.getDimen(getContext(), R.dimen.dimen_1);

            // The title parts set only the first four corner-radius values and the content block
            // only the last four, so the header and body each round one side.
            $(R.id.ll_bg_title).setBackground(BgDrawable.getRoundsBg(ContextCompat.getColor(getContext(), R.color.white), new float[]{round, round, round, round, 0, 0, 0, 0}));
            $(R.id.tv_title).setBackground(BgDrawable.getRoundsBg(ContextCompat.getColor(getContext(), R.color.recite_good_10a), new float[]{round, round, round, round, 0, 0, 0, 0}));
            $(R.id.ll_demo_content).setBackground(BgDrawable.getRoundsBg(ContextCompat.getColor(getContext(), R.color.white), new float[]{0, 0, 0, 0, round, round, round, round}));
            $(R.id.ll_bg_comment).setBackground(BgDrawable.getRoundBg(round, ContextCompat.getColor(getContext(), R.color.bg_FAFAFB)));
        }
        // This "type" argument is separate from guide.type; a value of 1 hides the bottom bar. The
        // margin change is posted so it runs once the scroll view has layout params. It casts them
        // to RelativeLayout.LayoutParams, so the scroll view must sit in a RelativeLayout.
        if (getArguments().getInt("type", 0) == 1) {
            $(R.id.ll_bottom).setVisibility(View.GONE);
            sl_contain.post(new Runnable() {
                @Override
                public void run() {
                    if (sl_contain.getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) sl_contain.getLayoutParams()).bottomMargin = 0;
                        sl_contain.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Left empty: the only click handler, on the select button, is attached in initView.
     */
    @Override
    public void initEvent() {

    }

}
