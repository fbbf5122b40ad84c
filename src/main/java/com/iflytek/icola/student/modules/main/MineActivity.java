/*
 * Hosts MineFragment as the student's personal page and, in debuggable builds only, adds a hidden
 * way into the debug screen. Holding a finger on the header for five seconds runs a delayed
 * runnable that shows a toast and opens DebugActivity. Lifting or cancelling the touch before then
 * removes the pending runnable.
 */
package com.iflytek.icola.student.modules.main;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.debug.activity.DebugActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.fragment.MineFragment;

public class MineActivity extends StudentBaseMvpActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_mine;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TextView textViewHeader = $(R.id.header);
        // Builds that are not debuggable get no touch listener, so holding the header does nothing
        // there.
        if(TDevice.isApkDebugable()){
            textViewHeader.setOnTouchListener(mMineHeaderOnTouchListener);
        }

        MineFragment mineFragment = MineFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mineFragment)
                .commitAllowingStateLoss();
    }

    private View.OnTouchListener mMineHeaderOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // The runnable fires 5 * 1000 = 5000 ms after the press unless up or cancel
                    // removes it first.
                    v.postDelayed(mLongPressRunnable, 5 * 1000);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.removeCallbacks(mLongPressRunnable);
                    break;
                default:break;
            }
            // Returning true consumes ACTION_DOWN, which keeps the later ACTION_UP and
            // ACTION_CANCEL events coming to this listener.
            return true;
        }
    };

    /**
     * View.postDelayed runs this on the main thread, so it can show the toast and start the
     * activity directly.
     */
    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            ToastHelper.showToast(MineActivity.this, getResources().getString(R.string.student_to_debug));
            //在此处跳转调试界面
            DebugActivity.start(MineActivity.this);
        }
    };
}
