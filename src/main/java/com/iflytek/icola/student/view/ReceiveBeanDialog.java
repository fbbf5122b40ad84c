/*
 * Full-screen dialog that announces beans received. The Builder creates it and fills in the
 * context, bean count and submit type. onCreate then inflates the layout, stretches the window,
 * writes the title from those values, starts a spinning light and staggered pulsing stars, and
 * schedules its own dismissal three seconds later. The title is built only in onCreate, so
 * setContext, setBeanCount and setSubmitType have to be called before the dialog is first shown;
 * later calls do not change the text.
 */
package com.iflytek.icola.student.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.icola.common.R;

import java.util.Objects;

public class ReceiveBeanDialog extends Dialog {
    private Context mContext;
    
    private RelativeLayout mContainLayout;
    private ImageView mLightImageView;
    private ImageView mYellowStartImageView;
    private ImageView mWhiteStart1ImageView;
    private ImageView mWhiteStart2ImageView;
    private ImageView mWhiteStart3ImageView;
    
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    
    /**
     * Chooses the title format in initTitle. The default 0 equals RECEIVE_TYPE_SYN. Any value
     * other than 0 or 1 leaves the layout's own title text and subtitle visibility.
     */
    private int mSubmitType;
    
    /**
     * Passed as the format argument of the title string in both submit types.
     */
    private int mCount = 0;
    
    public static final int RECEIVE_TYPE_SYN = 0;
    
    public static final int RECEIVE_TYPE_ASY = 1;
    
    public ReceiveBeanDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.iflytek.icola.student.R.layout.student_layout_receive_beans);
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
        // requireNonNull throws at once if there is no window.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // initDialog must run first because initAnimation and initDelayed use the views it finds.
        initDialog();
        initAnimation();
        initDelayed();
    }
    
    /**
     * 初始化Dialog
     */
    private void initDialog() {
        mContainLayout = findViewById(com.iflytek.icola.student.R.id.rl_container);
        mLightImageView = findViewById(com.iflytek.icola.student.R.id.iv_light);
        mYellowStartImageView = findViewById(com.iflytek.icola.student.R.id.iv_yellow_star);
        mWhiteStart1ImageView = findViewById(com.iflytek.icola.student.R.id.iv_white_star1);
        mWhiteStart2ImageView = findViewById(com.iflytek.icola.student.R.id.iv_white_star2);
        mWhiteStart3ImageView = findViewById(com.iflytek.icola.student.R.id.iv_white_star3);
        mTitleTextView = findViewById(com.iflytek.icola.student.R.id.tv_count);
        mSubTitleTextView = findViewById(com.iflytek.icola.student.R.id.tv_sub_title);
        initTitle();
    }
    
    /**
     * Reads strings through mContext, so setContext must have been called. The synchronous type
     * hides the subtitle; the asynchronous type uses another string and shows the subtitle.
     */
    private void initTitle() {
        if (mSubmitType == RECEIVE_TYPE_SYN) {
            mTitleTextView.setText(mContext.getString(
                    com.iflytek.icola.student.R.string.student_receive_bean_title, mCount));
            mSubTitleTextView.setVisibility(View.GONE);
        } else if (RECEIVE_TYPE_ASY == mSubmitType) {
            mTitleTextView.setText(mContext.getString(
                    com.iflytek.icola.student.R.string.student_receive_bean_title_text,
                    mCount));
            mSubTitleTextView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Pivots at 0.5 of the view's own width and height, so the light spins in place, one full
        // turn every 4000 ms.
        RotateAnimation animation = new RotateAnimation(0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F);
        //设置匀速旋转
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(4000);
        //设置无限旋转
        animation.setRepeatCount(-1);
        mLightImageView.setAnimation(animation);
        // The start offsets of 100, 200, 300 and 400 ms make the four stars pulse one after
        // another instead of together.
        setScaleAnimation(mYellowStartImageView, 100);
        setScaleAnimation(mWhiteStart1ImageView, 200);
        setScaleAnimation(mWhiteStart2ImageView, 300);
        setScaleAnimation(mWhiteStart3ImageView, 400);
    }
    
    /**
     * Each star shrinks from full size to 10% about its centre over 1000 ms and repeats without
     * end, because a repeat count of -1 is Animation.INFINITE.
     */
    private void setScaleAnimation(View view, int startOffset) {
        ScaleAnimation scaleAnim = new ScaleAnimation(1F, 0.1F, 1F, 0.1F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnim.setDuration(1000);
        scaleAnim.setRepeatCount(-1);
        scaleAnim.setStartOffset(startOffset);
        view.setAnimation(scaleAnim);
    }
    
    private void initDelayed() {
        // Posting on the container runs the dismissal on the UI thread 3000 ms after onCreate. Any
        // exception from dismiss is caught and printed instead of crashing.
        mContainLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000); //延迟三秒
    }
    
    public void setContext(Context context) {
        this.mContext = context;
    }
    
    public void setBeanCount(int count) {
        this.mCount = count;
    }
    
    public void setSubmitType(int submitType) {
        this.mSubmitType = submitType;
    }
    
    /**
     * Each Builder setter writes straight into one dialog, and build returns that same instance
     * every time it is called.
     */
    public static class Builder {
        
        private ReceiveBeanDialog receiveBeanDialog;
        
        /**
         * Passes the context both to the Dialog constructor and to setContext, so dialogs made
         * through the Builder always have mContext set.
         */
        public Builder(Context context) {
            receiveBeanDialog = new ReceiveBeanDialog(context);
            receiveBeanDialog.setContext(context);
        }
        
        public Builder setBeanCount(int count) {
            receiveBeanDialog.setBeanCount(count);
            return this;
        }
        
        public Builder setSubmitType(int type) {
            receiveBeanDialog.setSubmitType(type);
            return this;
        }
        
        public ReceiveBeanDialog build() {
            return receiveBeanDialog;
        }
    }
}
