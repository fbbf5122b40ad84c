/*
 * Shows the homework's accumulated time as minutes and seconds and counts it upward on the main
 * looper. start stores the base seconds, the step and the listener, draws the time at once and
 * posts the first message one step later. Each handled message adds the step to the total, calls
 * onTick, redraws and posts the next message, so a single chain keeps itself running. cancel, also
 * called on detach, sets a flag and drops the queued message. The handler checks that flag while
 * holding the view's lock, so a tick that is already dispatching also stops.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.student.R;

/**
 * 作业模块里，显示作业累计用时的分秒View
 */
public class HomeworkTimeView extends LinearLayout {
    private TextView timeTextView;
    
    /**
     * Used both as the seconds added per tick and as the delay between ticks in seconds. With 0,
     * messages repost with no delay and the total never changes.
     */
    private int mTimingIntervalSecond;
    private int resultTimingSeconds;
    private boolean mCancelled = false;
    
    private Handler mHandler = new ComponentHandler(this);
    
    private static final int MSG = 1;
    
    private int count;
    
    private CallBackListener mCallBackListener;
    
    public HomeworkTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.student_stu_homework_time_layout, this);
        if (isInEditMode()) {
            return;
        }
        timeTextView = findViewById(R.id.tv_time);
    }
    
    public int getResultTimingSeconds() {
        return resultTimingSeconds;
    }
    
    public void setBlueTheme() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.student_iv_timer_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        timeTextView.setCompoundDrawables(drawable, null, null, null);
        timeTextView.setTextColor(Color.parseColor("#297fdf"));
    }
    
    /**
     * For example, 125 seconds gives 125 % 60 = 5 and 125 / 60 = 2, so the text is "2'05 \" ".
     * Only the seconds are padded to two digits, and the text ends with a space, a quote and a
     * space.
     */
    private String getMinuteAndSecond() {
        int mSecond = resultTimingSeconds % 60;
        int mtime = resultTimingSeconds / 60;
        String laterTime = "" + mtime;
        return mSecond < 10 ? laterTime + "'0" + mSecond + " \" " : laterTime + "'" + mSecond + " \" ";
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
    
    /**
     * Synchronized on this view, the same lock dealWithMessage takes, so the flag change and a
     * running tick never overlap.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }
    
    /**
     * Calling start again resets the total to startSeconds and removes any pending tick, so only
     * one chain runs. The multiplication by 1000L is done in long.
     */
    public final synchronized void start(int startSeconds,
            int timingIntervalSecond,
            CallBackListener callBackListener) {
        this.mTimingIntervalSecond = timingIntervalSecond;
        this.resultTimingSeconds = startSeconds;
        mCallBackListener = callBackListener;
        mCancelled = false;
        timeTextView.setText(getMinuteAndSecond());
        mHandler.removeMessages(MSG);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), timingIntervalSecond * 1000L);
    }
    
    private static class ComponentHandler extends BaseComponentWeakHandler<HomeworkTimeView> {

        public ComponentHandler(HomeworkTimeView component) {
            super(component);
        }
        
        @Override
        public void dealWithMessage(Message msg) {
            HomeworkTimeView component = weak.get();
            // Takes the same lock as the synchronized start and cancel, so a tick never sees
            // half-updated state.
            synchronized (component) {
                // Returning here without posting again is what ends the chain after cancel.
                if (component.mCancelled) {
                    return;
                }
                
                component.count++;
                
                // For example, with startSeconds 30 and a step of 1, the third tick passes 33 to
                // onTick and shows "0'33 \" ".
                component.resultTimingSeconds += component.mTimingIntervalSecond;
                if (component.mCallBackListener != null) {
                    component.mCallBackListener.onTick(component.resultTimingSeconds);
                }
                component.timeTextView.setText(component.getMinuteAndSecond());
                sendMessageDelayed(obtainMessage(MSG), component.mTimingIntervalSecond * 1000L);
            }
        }
    }
    
    /**
     * onTick receives the running total in seconds, not the step.
     */
    public interface CallBackListener {
        void onTick(int spendSeconds);
    }
}
