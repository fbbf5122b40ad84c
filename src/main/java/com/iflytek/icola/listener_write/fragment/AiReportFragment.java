/*
 * Shows a student's dictation report. Two rates from the arguments are printed as percentages, and
 * DictionPresent requests the detail of one work for one student. The fragment is the presenter's
 * view, so start, result and error come back through the GetDictionDetailView callbacks, which
 * open and close the loading dialog. On success the items go into the shared
 * HandwritingRecognitionResultDataHolder and an AIWordResultFragment fills the container. On
 * failure the empty view shows the message, and its action retries the request.
 */
package com.iflytek.icola.listener_write.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.listener_write.iView.GetDictionDetailView;
import com.iflytek.icola.listener_write.model.responce.DictationWorkDetailResp;
import com.iflytek.icola.listener_write.presenter.DictionPresent;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResultDataHolder;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResults;
import com.iflytek.icola.listener_write.widget.ImageSpanCenter;

public class AiReportFragment extends BaseMvpFragment implements GetDictionDetailView {

    private String workId;
    private String stuId;
    private String aiRightRate;
    private String correctRightRate;

    private TextView tv_ai_right;
    private TextView tv_change_right;
    private TextView tv_bottom;
    RelativeLayout rl_ai_right, rl_change_right;
    InternalLoadingWidget emptyView;

    DictionPresent dictionPresent;

    private AIWordResultFragment fragment;

    /**
     * Arguments go into a Bundle under the keys that initData reads back. Both rates must be
     * fractional number strings, because initView parses them with Float.valueOf.
     */
    public static AiReportFragment newInstance(String workId, String stuId, String aiRightRate, String correctRightRate) {
        AiReportFragment fragment = new AiReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("workId", workId);
        bundle.putString("stuId", stuId);
        bundle.putString("aiRightRate", aiRightRate);
        bundle.putString("correctRightRate", correctRightRate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_ai_report;
    }

    @Override
    public void initData() {
        // Reads the keys written by newInstance, so the fragment must be created through it;
        // otherwise getArguments() returns null.
        workId = getArguments().getString("workId");
        stuId = getArguments().getString("stuId");
        aiRightRate = getArguments().getString("aiRightRate");
        correctRightRate = getArguments().getString("correctRightRate");
    }

    @Override
    public void initView() {
        tv_ai_right = $(R.id.tv_ai_right);
        tv_change_right = $(R.id.tv_change_right);
        tv_bottom = $(R.id.tv_bottom);
        rl_ai_right = $(R.id.rl_ai_right);
        emptyView = $(R.id.back_empty_view);
        rl_change_right = $(R.id.rl_change_right);
        // A fraction string becomes a rounded percent: "0.856" gives 85.6, which rounds to 86 and
        // shows as "86%". A null or non-numeric rate throws from Float.valueOf.
        tv_change_right.setText(Math.round(Float.valueOf(correctRightRate) * 100) + "%");
        tv_ai_right.setText(Math.round(Float.valueOf(aiRightRate) * 100) + "%");
        // The empty view's action calls requestReport again, which reuses the presenter created on
        // the first call.
        emptyView.setActionListener(this::requestReport);
        requestReport();
        showBottomText();
    }

    private void showBottomText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The setSpan offsets depend on these exact strings. The first append is 6 chars, so index
        // 6 is the first space after the first 标. The second append is 17 chars, which puts index
        // 23 on the first space after the second 标. Editing any of the text shifts the rings.
        builder.append("说明：标  ");
        builder.append("   的字表示学生写错的字；标  ");
        builder.append("   的字表示该字被改判过；点击字词可查看作答详情。");
        GradientDrawable redRingDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_red_ring_radius_10);
        GradientDrawable yellowRingDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_yellow_ring_radius_10);
        // Both rings are squares with the dimen_3 side, since an ImageSpan draws its drawable at
        // the drawable's bounds.
        int width = (int) this.getResources().getDimension(R.dimen.dimen_3);
        int height = width;
        redRingDrawable.setBounds(0, 0, width, height);
        yellowRingDrawable.setBounds(0, 0, width, height);
        builder.setSpan(new ImageSpanCenter(redRingDrawable), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ImageSpanCenter(yellowRingDrawable), 23, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_bottom.setText(builder);
    }

    @Override
    public void initEvent() {
    }

    private void requestReport() {
        if (dictionPresent == null) {
            dictionPresent = new DictionPresent(AiReportFragment.this);
        }
        dictionPresent.getDictionDetail(workId, stuId);
    }

    @Override
    public void onGetDictionDetailStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onGetDictionDetailReturned(DictationWorkDetailResp resp) {
        if (resp.isOK()) {
            emptyView.hide();
            HandwritingRecognitionResults handwritingRecognitionResults = new HandwritingRecognitionResults();
            handwritingRecognitionResults.resultUIBeanArrayList = resp.convertToDictationOnLineItemUIBean();
            HandwritingRecognitionResultDataHolder.getInstance().storeReportDetailResults(handwritingRecognitionResults);

            // Any item with hasChangeRight keeps the corrected-rate block visible. With none,
            // including an empty list, that block is hidden and the AI-rate block is centred.
            boolean hasChange = false;
            for (DictationOnLineItemUIBean dictationOnLineItemUIBean : handwritingRecognitionResults.resultUIBeanArrayList) {
                if (dictationOnLineItemUIBean.hasChangeRight()) {
                    hasChange = true;
                }
            }
            if (!hasChange) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_ai_right.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl_change_right.setVisibility(View.GONE);
            } else {
                rl_change_right.setVisibility(View.VISIBLE);
            }

            fragment = AIWordResultFragment.newInstance(1);
            // replace swaps out any earlier child, so a retry leaves a single
            // AIWordResultFragment. commitAllowingStateLoss still commits after the state is
            // saved, but the change can then be lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            showError(resp.msg);
        }
        // Runs after both branches, so the dialog opened in onGetDictionDetailStart is closed.
        dismissDefaultLoadingDialog();
    }

    private void showError(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(msg);
    }

    @Override
    public void onGetDictionDetailError(ApiException e) {
        // Closes the loading dialog first, then shows the exception's display message in the empty
        // view, whose action can retry.
        dismissDefaultLoadingDialog();
        showError(e.getDisplayMessage());
    }
}
