/*
 * Shows a loading ProgressDialog with a custom layout, optional text and a frame animation. Each
 * show call builds a fresh dialog in initDialog, unless one is already showing. The timed variants
 * also post mTimeoutRunnable on mHandler. Every close goes through the private
 * dismissDialog(reason), which cancels the pending timeout, stops the animation, drops the dialog
 * reference and reports the reason to the listener. The reason is REASON_TIMEOUT, REASON_BACK or
 * REASON_USER_CANCEL for the public dismissDialog().
 */
package com.iflytek.base.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.base.lib_base_foundation.R;
import com.iflytek.base.utils.StringUtils;

/**
 * desc: 显示loading的加载窗口(点击空白区域不关闭，可超时关闭、返回键关闭或调用dismissDialog关闭)
 */
public class LoadingDialog {

    private static final String TAG = LoadingDialog.class.getSimpleName();

    /**
     * 用户主动点击取消
     */
    public static final int REASON_USER_CANCEL = 0;
    /**
     * 消失的原因-超时
     */
    public static final int REASON_TIMEOUT = 1;
    /**
     * 消失的原因-返回键
     */
    public static final int REASON_BACK = 2;

    /**
     * The value is in milliseconds and is used when a showDialog overload is not given a duration.
     */
    private static final int DEFAULT_DURATION = 20 * 1000;// 20s
    private ProgressDialog mProgressDialog = null;
    private Context mContext = null;
    private View mLoadingView = null;// 使用布局文件做为进度条
    private TextView mLoadingText = null;// 加载文字
    private AnimationDrawable mLoadingCircle = null;// 小菊花效果动画
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so the timeout
     * runs on that thread.
     */
    private Handler mHandler = new Handler();// 用于超时关闭
    private DialogDismissListener mListener;// dismiss回调接口,用于通知外部控制走向
    private LoadingDialogStyle mDefaultStyle = LoadingDialogStyle.NORMALSTYLE;

    /**
     * 宣布走向的接口,需要外部做出具体选择
     */
    public interface DialogDismissListener {
        public void onDismiss(int reason);
    }

    public enum LoadingDialogStyle {
        SPECIALSTYLE(1),
        NORMALSTYLE(0);
        private int define;

        private LoadingDialogStyle(int state) {
            this.define = state;
        }

        public int getDefine() {
            return define;
        }
    }

    public LoadingDialog(Context mContext) {
        this.mContext = mContext;
    }

    public LoadingDialog(Context mContext, LoadingDialogStyle defaultStyle) {
        this.mContext = mContext;
        this.mDefaultStyle = defaultStyle;
    }

    /**
     * 默认时长后超时关闭，可按返回键取消
     */
    public void showDialog(String loadingText) {
        showDialog(loadingText, true, DEFAULT_DURATION);
    }

    /**
     * 默认时长后超时关闭，可设置是否能按返回键取消
     */
    public void showDialog(String loadingText, boolean cancelable) {
        showDialog(loadingText, cancelable, DEFAULT_DURATION);
    }

    /**
     * 可以设置显示时长，可按返回键取消
     */
    public void showDialog(String loadingText, int duration) {
        showDialog(loadingText, true, duration);
    }

    /**
     * 可以设置显示时长，也可以设置是否能按返回键取消
     */
    public void showDialog(String loadingText, boolean cancelable, int duration) {
        // A second show while the dialog is visible is ignored, and no extra timeout is posted.
        if (isShowing())
            return;

        try {
            initDialog(loadingText, cancelable);
            // The timeout is posted only if initDialog did not throw. An exception during
            // inflation or show skips both.
            mHandler.postDelayed(mTimeoutRunnable, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认的显示风格,默认显示风格是：NORMALSTYLE
     *
     * @param style LoadingDialogStyle
     */
    public void setDefaultStyle(LoadingDialogStyle style) {
        mDefaultStyle = style;
    }

    public void showDialogWithNoTimeOut(String loadingText) {
        if (isShowing()) {
            return;
        }

        try {
            // This overload is not cancelable, so the back key does not close it and there is no
            // timeout.
            initDialog(loadingText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialogWithNoTimeOut(String loadingText, boolean cancelable) {
        if (isShowing()) {
            return;
        }

        try {
            initDialog(loadingText, cancelable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check as isShowing().
     */
    public boolean isShow() {

        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    private void initDialog(String loadingText, boolean cancelable) {
        // The layout and theme are chosen by the style in effect at show time, so setDefaultStyle
        // affects the next show.
        switch (mDefaultStyle){
            case SPECIALSTYLE:
                mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.special_loding_layout, null);
                mProgressDialog = new ProgressDialog(mContext, R.style.TranslucentLoadingDialog);
                break;
            case NORMALSTYLE:
                mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.big_loading, null);
                mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
                break;
        }

        mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
        ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.big_circle);
        // Both layouts must give big_circle an AnimationDrawable background, or this cast fails
        // and the show is aborted.
        mLoadingCircle = (AnimationDrawable) imageView.getBackground();
        // If the text is all spaces, it is hidden entirely rather than shown blank.
        if(!StringUtils.isAllSpace(loadingText)) {
            mLoadingText.setText(loadingText);
        }else{
            mLoadingText.setVisibility(View.GONE);
        }

        mProgressDialog.setCancelable(cancelable);
        // Touches outside never close the dialog. Only back, timeout or dismissDialog do.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled on key-down only. When cancelable, it is consumed here so the
                // dialog closes through dismissDialog and the listener receives REASON_BACK.
                // Otherwise, returning false leaves it to the dialog, which ignores it because
                // setCancelable(false).
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (cancelable) {
                        dismissDialog(REASON_BACK);
                        return true;
                    }
                }
                return false;
            }

        });
        // This is set after show(), so the custom view replaces the content ProgressDialog
        // installs when it is first created.
        mProgressDialog.setContentView(mLoadingView);

        // Starting the animation is deferred to the view's message queue so it runs once the view
        // is attached.
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoadingCircle.start();
            }
        });
    }

    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissDialog(REASON_TIMEOUT);
        }
    };

    public void dismissDialog() {
        dismissDialog(REASON_USER_CANCEL);
    }

    // 在需要取消的方法内部使用
    private void dismissDialog(int reason) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // The pending timeout is removed so a stale one cannot fire later and close a
                // dialog shown afterwards.
                mHandler.removeCallbacks(mTimeoutRunnable);
                mLoadingCircle.stop();
                mProgressDialog.dismiss();
                // Clearing the reference makes isShowing() false and lets the next show build a
                // new dialog.
                mProgressDialog = null;
                // The listener is called only when a visible dialog was actually dismissed, so
                // repeated dismiss calls notify once.
                if(mListener != null){
                    mListener.onDismiss(reason);
                }
            }
        } catch (IllegalArgumentException e) {// 忽略关闭时抛出的IllegalArgumentException
        }
    }

    public boolean isShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    /**
     * A single listener is kept, and setting another replaces it.
     */
    public void setListener(DialogDismissListener mListener) {
        this.mListener = mListener;
    }
}
