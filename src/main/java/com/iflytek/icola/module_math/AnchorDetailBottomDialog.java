/*
 * A bottom-sheet dialog that shows one Anchor's content as LaTeX, its image, and whether it was
 * judged right, with a control to revise that judgement. Callers must call setAnchor before the
 * dialog is created, and setBitmap and setFromDetail as needed, because onCreateDialog builds the
 * whole UI from these fields once. setFromDetail chooses between two modes. Detail mode shows a
 * result tag and the revision status. Normal mode shows a revise button that forwards taps to the
 * OnReviseClickListener.
 */
package com.iflytek.icola.module_math;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.math.utils.LaTexUtil;
import com.iflytek.icola.lib_base.math.view.LaTexTextView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.module_math.views.Anchor;

public class AnchorDetailBottomDialog extends DialogFragment {

    private Bitmap mBitmap;
    private Anchor mAnchor;
    private boolean isFromDetail;
    private ImageView iv_result_tag;
    private TextView tv_result, tv_revise_status;
    private LaTexTextView tv_result_content;
    private RelativeLayout rl_bottom_container, rl_revise_container;
    private Window mWindow;

    public void setFromDetail(boolean fromDetail) {
        isFromDetail = fromDetail;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style and the transparent background set below let the sheet's own layout draw its
        // shape. FEATURE_NO_TITLE must be requested before setContentView.
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.student_correct_result_detail, null);
        initCustomUI(contentView);

        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.bottom_dialog_style);

        // Bottom gravity plus a full-width, wrap-content layout pins the sheet to the bottom edge
        // of the screen at the height of its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // mWindow has to be assigned before findWindowView runs on the next line, because that
        // helper reads it.
        mWindow = window;
        // The content root exists only after setContentView above, so this lookup must stay after
        // it.
        CommonUtils.setMotionEventSplittingEnabled((ViewGroup) findWindowView(Window.ID_ANDROID_CONTENT), false);
        return dialog;
    }


    @Override
    public void onResume() {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onResume();
    }


    private <T extends View> T findWindowView(int viewId) {
        return mWindow.findViewById(viewId);
    }


    private OnReviseClickListener mListener;

    public void setOnReviseClickListener(OnReviseClickListener listener) {
        mListener = listener;
    }

    /**
     * Reads mAnchor and mBitmap directly, so setAnchor must have been called first, or reading the
     * content throws a NullPointerException.
     */
    public void initCustomUI(View contentView) {
        tv_result = (TextView) contentView.findViewById(R.id.tv_result);
        tv_result_content = (LaTexTextView) contentView.findViewById(R.id.tv_result_content);
        ImageView iv_question = (ImageView) contentView.findViewById(R.id.iv_question);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        TextView tv_revise = (TextView) contentView.findViewById(R.id.tv_revise);

        tv_revise_status = (TextView) contentView.findViewById(R.id.tv_revise_status);
        iv_result_tag = (ImageView) contentView.findViewById(R.id.iv_result_tag);
        View line_top_of_bottom = (View) contentView.findViewById(R.id.line_top_of_bottom);
        rl_bottom_container = (RelativeLayout) contentView.findViewById(R.id.rl_bottom_container);
        rl_revise_container = (RelativeLayout) contentView.findViewById(R.id.rl_revise_container);

        String content = mAnchor.content;
        // 解析LaTeX表达式
        String strContent = LaTexUtil.convertToLaTexText(LaTexUtil.replaceSpecialCharacter(content));
        // Special characters are replaced before the LaTeX conversion, and the result goes to the
        // LaTeX view rather than to plain setText.
        tv_result_content.setLinketext(strContent);
        iv_question.setImageBitmap(mBitmap);

        // When isRevise is set, the badge colour and text are the inverse of isRight. For example,
        // isRevise true with isRight true gives the wrong background and "错误". isRevise false with
        // isRight true gives the right background and "正确".
        tv_result.setBackgroundResource(mAnchor.isRevise ? (!mAnchor.isRight ? R.drawable.shape_correct_result_right_bg : R.drawable.shape_correct_result_wrong_bg) : (mAnchor.isRight ? R.drawable.shape_correct_result_right_bg : R.drawable.shape_correct_result_wrong_bg));
        tv_result.setText(mAnchor.isRevise ? (mAnchor.isRight ? "错误" : "正确") : (mAnchor.isRight ? "正确" : "错误"));
        // Detail mode hides the divider and shows the tag and the status row. Normal mode shows
        // the divider and the revise button.
        if (isFromDetail) {
            iv_result_tag.setVisibility(View.VISIBLE);
            line_top_of_bottom.setVisibility(View.GONE);
            setResultDetail();
        } else {
            iv_result_tag.setVisibility(View.GONE);
            line_top_of_bottom.setVisibility(View.VISIBLE);
            setNormal(tv_revise);
        }


        // 点击关闭
        iv_close.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * A revised anchor disables the button and states the new verdict. Otherwise the button offers
     * the opposite of isRight; for example, isRight true reads "改判为错". The click handler is set in
     * both cases but only fires while the button is enabled.
     */
    private void setNormal(TextView tv_revise) {

        if (mAnchor.isRevise) {
            tv_revise.setEnabled(false);
            tv_revise.setText(mAnchor.isRight ? "已改判为对" : "已改判为错");
        } else {
            tv_revise.setEnabled(true);
            tv_revise.setText(mAnchor.isRight ? "改判为错" : "改判为对");
        }

        tv_revise.setOnClickListener(v -> {
            // The listener is optional; with none set, taps do nothing.
            if (mListener != null) {
                mListener.onClick();
            }
        });
    }

    public interface OnReviseClickListener {
        void onClick();
    }

    public void setAnchor(Anchor anchor) {
        mAnchor = anchor;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Swaps the bottom button bar for the revision status row. The tag icon and the status text,
     * colour and background all follow the same isRevise and isRight pair. It uses views bound in
     * initCustomUI, so it works only after that has run.
     */
    public void setResultDetail() {
        rl_revise_container.setVisibility(View.VISIBLE);
        rl_bottom_container.setVisibility(View.GONE);
        if (mAnchor.isRevise) {
            iv_result_tag.setImageResource(mAnchor.isRight ? R.drawable.icon_revise_right_tag : R.drawable.worng_yello);
            tv_revise_status.setBackgroundResource(R.drawable.shape_correct_result_revise_bg);
            tv_revise_status.setText(mAnchor.isRight ? "已改判为对" : "已改判为错");
            tv_revise_status.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            iv_result_tag.setImageResource(mAnchor.isRight ? R.drawable.right_blue : R.drawable.wrong_red);
            tv_revise_status.setText("未改判");
            tv_revise_status.setTextColor(getContext().getResources().getColor(R.color.black_8c));
            tv_revise_status.setBackgroundResource(R.drawable.shape_correct_result_no_revise_bg);
        }
    }
}
