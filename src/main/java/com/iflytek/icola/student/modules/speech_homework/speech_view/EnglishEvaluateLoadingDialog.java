/*
 * A full-screen loading dialog that shows a spinning evaluation icon and an optional title,
 * without dimming the screen behind it. A title set before creation is stored and applied in
 * onCreate and show; while the dialog is showing, setTitle updates the view directly.
 * startAnimation needs the image view, which onCreate assigns, so it must run after the first
 * show. Touches outside never close the dialog, and back closes it only when the dialog was built
 * with cancelableByBack true, in which case the listener is told.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.student.R;

public class EnglishEvaluateLoadingDialog extends Dialog {
    private BackClickListener mListener;
    private String mTitle;
    private RotateAnimation rotate;
    private TextView loadingTitle;
    private ImageView ivEvaluate;
    /**
     * False unless the two-argument constructor passes true. The one-argument constructor keeps it
     * false.
     */
    private boolean cancelableByBack = false;


    public EnglishEvaluateLoadingDialog(Context context) {
        this(context, false);
    }

    public EnglishEvaluateLoadingDialog(Context context, boolean cancelableByBack) {
        super(context, R.style.student_DialogUtil);
        this.cancelableByBack = cancelableByBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_layout_loading_evaluate);
        setCanceledOnTouchOutside(false);
        // Not cancelable, so the default back handling can't close the dialog, and onBackPressed
        // decides on its own.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // With MATCH_PARENT size and a dim amount of 0, the dialog covers the screen without
        // darkening it.
        dialogWindow.setDimAmount(0);
        loadingTitle = (TextView) findViewById(R.id.title);
        ivEvaluate = (ImageView) findViewById(R.id.image_evaluate);

        // Covers a title set before onCreate, because setTitle touches the view only while the
        // dialog is showing.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
            loadingTitle.setText(mTitle);
        }
        loadingTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
    }

    public void stopAnimation() {
        if (rotate != null) {
            rotate.cancel();
        }
        if (ivEvaluate != null) {
            ivEvaluate.clearAnimation();
        }
    }

    public void startAnimation() {
        // Each call makes a new animation: 0 to 359 degrees about the icon centre, with linear
        // timing, 1200 ms per turn, repeating without end.
        rotate = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1200);
        ivEvaluate.startAnimation(rotate);
    }

    public void setTitle(String title) {
        mTitle = title;
        if (isShowing()) {
            loadingTitle.setText(mTitle);
            loadingTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Re-applies the stored title after super.show, which runs onCreate the first time the
        // dialog is shown.
        if (!TextUtils.isEmpty(mTitle)) {
            loadingTitle.setText(mTitle);
        }
    }

    @Override
    public void onBackPressed() {
        if (!cancelableByBack) {
            return;
        }
        // The dialog is dismissed and the listener notified before the platform back handling
        // runs.
        this.dismiss();
        if (mListener != null) {
            mListener.backCLick();
        }
        super.onBackPressed();
    }

    public void setBackClickListener(BackClickListener listener) {
        this.mListener = listener;
    }

    public interface BackClickListener {
        void backCLick();
    }
}
