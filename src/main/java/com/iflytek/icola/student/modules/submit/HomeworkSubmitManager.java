/*
 * Process-wide singleton that starts and stops the homework submission services in response to
 * user login and logout. On login it sends restore commands for homework types 101 and 102 to
 * HomeworkSubmitService and starts the two English commit services with true. On logout it stops
 * those three services.
 */
package com.iflytek.icola.student.modules.submit;

import android.content.Context;

import com.iflytek.icola.module_user_student.UserListener;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishIntensiveTrainingHomeworkService;

/**
 * Submit Manager for all submit service
 */
public class HomeworkSubmitManager implements UserListener {

    /**
     * Created on the first getInstance call; later calls ignore their context argument and return
     * this same instance.
     */
    private static HomeworkSubmitManager sSubmitManager;

    private Context mContext;

    public static HomeworkSubmitManager getInstance(Context context) {
        if (sSubmitManager == null) {
            sSubmitManager = new HomeworkSubmitManager(context);
        }

        return sSubmitManager;
    }

    private HomeworkSubmitManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onUserLogged(UserInfoStudent student) {
        restoreAllSubmit();
    }

    @Override
    public void onUserLogout() {
        stopAllSubmit();
    }

    public void restoreAllSubmit() {
        //start homework submit service
        HomeworkSubmitService.start(mContext, 101, HomeworkSubmitCommand.RESTORE_FAILED_SUBMIT);
        HomeworkSubmitService.start(mContext, 102, HomeworkSubmitCommand.RESTORE_FAILED_SUBMIT);
        //start english homework submit service
        CommitEnglishHomeworkService.start(mContext, true);
        //start english intensive training homework
        CommitEnglishIntensiveTrainingHomeworkService.start(mContext, true);
    }

    public void stopAllSubmit() {
        // Stopping the service runs its onDestroy, which stops its submit thread.
        HomeworkSubmitService.stop(mContext);
        CommitEnglishHomeworkService.stop(mContext);
        CommitEnglishIntensiveTrainingHomeworkService.stop(mContext);
    }
}
