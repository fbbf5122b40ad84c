/*
 * Shows a scanned image next to its recognized text, rendered as LaTeX, and lets the user report
 * that the recognition was wrong. The factories pack the arguments into a Bundle, initData reads
 * them back, and initView and initEvent scale the bitmap, render the text and set the report
 * button's state. A click on the report container starts a two-step report chain. First
 * FeedBackErrorPresenter uploads the bitmap. If it succeeds and the work, student and question ids
 * are all non-empty, FeedBackWrongPresenter then sends those ids. feedBackSuccess ends the chain:
 * it locks the button and notifies the listener.
 */
package com.iflytek.icola.module_math.views;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.math.utils.LaTexUtil;
import com.iflytek.icola.lib_base.math.view.LaTexTextView;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_math.modules.auto_assess.iview.IFeedBackErrorView;
import com.iflytek.icola.module_math.modules.auto_assess.iview.IFeedBackWrongView;
import com.iflytek.icola.module_math.modules.auto_assess.presenter.FeedBackErrorPresenter;
import com.iflytek.icola.module_math.modules.auto_assess.presenter.FeedBackWrongPresenter;
import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackErrorResponse;
import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackWrongResponse;

public class MathDialogScanResult extends BaseMvpFragment implements View.OnClickListener,
                                                                     IFeedBackErrorView,
                                                                     IFeedBackWrongView {

    /**
     * The listener may stay null; every call to it below is guarded by a null check.
     */
    public void setmListener(DialogButtonClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * onCorrect fires when the report container is clicked, onCanceled from onCancel, and
     * onCorrectSuccess once the whole report chain succeeds.
     */
    public interface DialogButtonClickListener {
        void onOk();

        void onCanceled();

        void onCorrect();

        void onCorrectSuccess();
    }

    /**
     * Argument keys shared by both newInstance factories and initData; a renamed key must change
     * in both places.
     */
    private static final String KEY_BITMAP = "key_bitmap";
    private static final String KEY_TEXT = "key_text";
    private static final String KEY_HAS_REPORTED_ERROR = "hasReportedError";
    private static final String KEY_STUDENT_ID = "studentid";
    private static final String KEY_WORK_ID = "workid";
    private static final String KEY_QUESTION_ID = "questionid";

    /**
     * Replaced by the scaled copy in initView, so the scaled bitmap, not the one passed in, is
     * what feedBackError uploads.
     */
    private Bitmap bmp;
    private String text;
    private ImageView iv_correct;
    private TextView tv_correct;
    private View mReportErrorContainer;
    /**
     * Mirrors the report button's locked state and is written only through setReportErrorReported.
     */
    private boolean mHasReportedError;
    private DialogButtonClickListener mListener;
    /**
     * Set only by the six-argument factory; if any of these three ids is empty, the second report
     * step is skipped.
     */
    private String mWorkId;
    private String mStudentId;
    private String mQuestionid;

    private LoadingDialog mLoadingDialog;
    private FeedBackErrorPresenter mFeedBackErrorPresenter;
    private FeedBackWrongPresenter mFeedBackWrongPresenter;

    //是否纠错成功
    private boolean mFeedBackErrorCompleted = false;

    /**
     * Leaves the three id keys out, so initData reads them as null and a report sends only the
     * image feedback.
     */
    public static MathDialogScanResult newInstance(Bitmap bitmap, String text, boolean
            hasReportedError) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_BITMAP, bitmap);
        bundle.putString(KEY_TEXT, text);
        bundle.putBoolean(KEY_HAS_REPORTED_ERROR, hasReportedError);
        MathDialogScanResult dialogML = new MathDialogScanResult();
        dialogML.setArguments(bundle);
        return dialogML;
    }

    public static MathDialogScanResult newInstance(Bitmap bitmap, String text, boolean
            hasReportedError, String workid, String studentid, String questionid) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_BITMAP, bitmap);
        bundle.putString(KEY_TEXT, text);
        bundle.putBoolean(KEY_HAS_REPORTED_ERROR, hasReportedError);
        bundle.putString(KEY_WORK_ID, workid);
        bundle.putString(KEY_STUDENT_ID, studentid);
        bundle.putString(KEY_QUESTION_ID, questionid);
        MathDialogScanResult dialogML = new MathDialogScanResult();
        dialogML.setArguments(bundle);
        return dialogML;
    }

    @Override
    public void onClick(View v) {
        // The listener is notified before the network check, so onCorrect fires even when no
        // request is sent.
        if (v.getId() == R.id.report_error_container) {
            if(mListener != null){
                mListener.onCorrect();
            }
            //反馈错误试题
            feedBackErrorQuestion();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (null != mListener) {
            mListener.onCanceled();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_math_dialog_scan_result;
    }

    @Override
    public void initData() {
        // Keys that are absent come back as null, or false for the flag.
        Bundle bundle = getArguments();
        if (null != bundle) {
            bmp = bundle.getParcelable(KEY_BITMAP);
            text = bundle.getString(KEY_TEXT);
            mHasReportedError = bundle.getBoolean(KEY_HAS_REPORTED_ERROR, false);
            mWorkId = bundle.getString(KEY_WORK_ID);
            mStudentId = bundle.getString(KEY_STUDENT_ID);
            mQuestionid = bundle.getString(KEY_QUESTION_ID);
        }
    }

    @Override
    public void initView() {
        ImageView ivResult = $(R.id.iv_result);
        LaTexTextView ltvResult = $(R.id.ltv_result);
        mReportErrorContainer = $(R.id.report_error_container);
        iv_correct = $(R.id.iv_correct);
        tv_correct = $(R.id.tv_correct);

        // Example: with a screen 1080 px wide and dimen_120 resolving to 120 px, maxWidth is 960.
        int maxWidth = TDevice.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dimen_120);
        ivResult.setMaxWidth(maxWidth);
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        int desireHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_68);
        // Only small images are enlarged. Example: height 34, desireHeight 68 and width 300 give
        // scale 2. With maxWidth 500, the 600 px result is too wide, so scale becomes 500/300 ≈
        // 1.67.
        if (height < desireHeight && width < maxWidth) {
            float scale = desireHeight / (float) height;

            if (Double.compare(width * scale, maxWidth) > 0) {
                scale = maxWidth / (float) width;
            }
            bmp = BitmapUtil.scaleBitmap(bmp, scale);
        }
        ivResult.setImageBitmap(bmp);

        // Null or empty text skips the LaTeX conversion and is passed to the view unchanged.
        if (!TextUtils.isEmpty(text)) {
            text = LaTexUtil.replaceSpecialCharacter(text);
            text = LaTexUtil.convertToLaTexText(text);
        }
        ltvResult.setLinketext(text);
    }

    @Override
    public void initEvent() {
        mReportErrorContainer.setOnClickListener(this);
        // Applies the reported state from the arguments, so an item that was already reported
        // opens with its button locked.
        setReportErrorReported(mHasReportedError);
    }

    /**
     * 开始反馈试题错误
     */
    @Override
    public void onFeedBackErrorStart() {
        showLoadingDialog("反馈错误中...");
    }

    /**
     * 试题反馈错误返回
     */
    @Override
    public void onFeedBackErrorReturn(FeedBackErrorResponse response) {
        if (response.isOK()) {
            //判断是否有填写作业数据，有的话反馈错题
            mFeedBackErrorCompleted = true;
            if (!TextUtils.isEmpty(mWorkId) && !TextUtils.isEmpty(mStudentId) && !TextUtils.isEmpty(mQuestionid)) {
                // The loading dialog stays open here because onFeedBackWrongStart shows it again
                // with the same title.
                feedBackWrong();
            } else {
                dismissLoadingDialog();
                feedBackSuccess();
            }
        } else {
            // Server-side failure: the server's message is shown if present, otherwise a fixed
            // text followed by the numeric code.
            dismissLoadingDialog();
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(getActivity(), msg);
            } else {
                ToastHelper.showCommonToast(getActivity(), "反馈错误失败！" + code);
            }
        }
    }

    /**
     * 试题反馈错误失败返回
     */
    @Override
    public void onFeedBackErrorFailed(ApiException e) {
        // Request-level failure, such as a network error; the flag stays false, so the next click
        // retries the image upload.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());
    }

    /**
     * 开始反馈错题
     */
    @Override
    public void onFeedBackWrongStart() {
        showLoadingDialog("反馈错误中...");
    }

    /**
     * 反馈错题返回
     */
    @Override
    public void onFeedBackWrongReturn(FeedBackWrongResponse response) {
        // Dismissed first so that neither branch leaves the loading dialog on screen.
        dismissLoadingDialog();
        if (response.isOK()) {
            //反馈成功
            feedBackSuccess();
        } else {
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(getActivity(), msg);
            } else {
                ToastHelper.showCommonToast(getActivity(), "反馈错误失败！" + code);
            }
        }
    }

    /**
     * 反馈错题失败返回
     */
    @Override
    public void onFeedBackWrongFailed(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());
    }

    /**
     * Final step of both success paths: it disables further clicks and then tells the listener.
     */
    private void feedBackSuccess() {
        ToastHelper.showCommonToast(getActivity(), "反馈已收到！程序猿将根据你的反馈进行优化！");
        setReportErrorReported(true);
        if (mListener != null) {
            mListener.onCorrectSuccess();
        }
    }

    /**
     * true makes the container unclickable, hides the icon and switches the label text and colour;
     * false restores the clickable state.
     */
    private void setReportErrorReported(boolean state) {
        mHasReportedError = state;
        if (mHasReportedError) {
            mReportErrorContainer.setClickable(false);
            iv_correct.setVisibility(View.GONE);
            tv_correct.setText("已报错");
            tv_correct.setTextColor(Color.parseColor("#838EA0"));
        } else {
            mReportErrorContainer.setClickable(true);
            iv_correct.setVisibility(View.VISIBLE);
            tv_correct.setText("识别有误");
            tv_correct.setTextColor(Color.parseColor("#00baff"));
        }
    }

    /**
     * 反馈错误
     */
    private void feedBackErrorQuestion() {
        // With no network, the click only shows a toast and neither request starts.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            MyLogUtil.e(TAG, "dev——>网络状态:网络不可用");
            ToastHelper.showCommonToast(getActivity(), getString(R.string.error_network_hint));
            return;
        }

        // Chooses the step to run. The image upload runs until it has once succeeded. After that,
        // only the ids request is retried, and only when all three ids are non-empty.
        if (!mFeedBackErrorCompleted) {//并没有反馈错误
            feedBackError();//反馈错误
        } else if (!(TextUtils.isEmpty(mWorkId) || TextUtils.isEmpty(mStudentId) || TextUtils.isEmpty(mQuestionid))) {
            feedBackWrong();//反馈错题
        }
    }

    /**
     * 反馈试题错误
     */
    private void feedBackError() {
        // Each presenter is created lazily on first use and reused for every later click.
        if (mFeedBackErrorPresenter == null) {
            mFeedBackErrorPresenter = new FeedBackErrorPresenter(this);
        }
        mFeedBackErrorPresenter.feedBackError(getActivity(), bmp);
    }

    /**
     * 反馈错题
     */
    private void feedBackWrong() {
        if (mFeedBackWrongPresenter == null) {
            mFeedBackWrongPresenter = new FeedBackWrongPresenter(this);
        }
        mFeedBackWrongPresenter.feedbackWrong(mWorkId, mStudentId, mQuestionid);
    }

    /**
     * 展示LoadingDialog
     */
    private void showLoadingDialog(CharSequence message) {
        // Built only once and made non-cancelable, so the user cannot dismiss it while a request
        // is running. A dim amount of 0 leaves the dialog behind it undimmed.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getActivity())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
            mLoadingDialog.getWindow().setDimAmount(0.0f);
        }
        // The title is reset on every show because the same dialog instance serves both request
        // steps.
        mLoadingDialog.setTitle(message);

        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // The isShowing guard makes repeated dismiss calls from the chained callbacks harmless.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
