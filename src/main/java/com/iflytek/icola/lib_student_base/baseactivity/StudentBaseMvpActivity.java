/*
 * Base activity for student screens. It sets a white status bar and reports analytics pause and
 * resume only when the stored agreement version matches. On each resume it starts a usage timer,
 * and it cancels the held timer on pause. A toast appears once the ticks pass the stored reminder
 * length.
 */
package com.iflytek.icola.lib_student_base.baseactivity;

import android.graphics.Color;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.util.TimerScheduleHelper;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.user_agreement.sp_helper.UserAgreementContentVersionSp;
import com.iflytek.model.ArouseTimeModel;
import com.iflytek.sp_helper.ApplicationUseTimeSpHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class StudentBaseMvpActivity extends BaseMvpActivity {


    @Override
    public int setStatusBarColorIfSupport() {
        return Color.WHITE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume are reported only when the stored agreement version is the
        // current one.
        // Both hooks must use the same check so that they stay paired.
        if (new UserAgreementContentVersionSp().get() == UserAgreementContentVersionSp.USER_AGREEMENT_CONTENT_VERSION_CODE) {
            MobclickAgent.onPause(this);
        }
        if (mTimerScheduleHelper != null) {
            mTimerScheduleHelper.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (new UserAgreementContentVersionSp().get() == UserAgreementContentVersionSp.USER_AGREEMENT_CONTENT_VERSION_CODE) {
            MobclickAgent.onResume(this);
        }
        // A new helper is created on every resume, and onPause cancels only the one currently
        // held.
        openAppUseTimeArouse();
    }

    /**
     * Holds the timer from the latest resume; it is null until the first resume, which is why
     * onPause checks it.
     */
    private TimerScheduleHelper mTimerScheduleHelper;

    /**
     * 开启应用使用时长唤醒
     */
    protected void openAppUseTimeArouse() {
        mTimerScheduleHelper = new TimerScheduleHelper();
        mTimerScheduleHelper.start(0, 1, new TimerScheduleHelper.CallBackListener() {
            @Override
            public void onTick(int tick) {
                // The reminder setting is read and parsed again on every tick, so a changed
                // setting applies without restarting the timer.
                String defaultAppUseTimeArouse = ApplicationUseTimeSpHelper.getDefaultUseTimeArouse(_this());
                ArouseTimeModel arouseTimeModel = new Gson().fromJson(defaultAppUseTimeArouse, ArouseTimeModel.class);
                long time = arouseTimeModel.getTime();

                // 使用时长超过设定的提醒时长后提示
                if (tick > time * mTimerScheduleHelper.AROUSE_INTERVAL) {
                    showToast(getResources().getString(R.string.student_arouse_time_hint, time * mTimerScheduleHelper.AROUSE_INTERVAL / 60));

                    mTimerScheduleHelper.setResultTimeIntervalArouse();
                }
            }
        });
    }
}
