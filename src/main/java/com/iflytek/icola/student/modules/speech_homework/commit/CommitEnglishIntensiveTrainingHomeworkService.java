/*
 * Android service that hands commit work to a shared commit-thread object. start() launches the
 * service with a needCommitFail flag. onCreate fetches the thread object once, and each
 * onStartCommand passes that start's flag to requestCommitWork on it. onDestroy stops the thread
 * object, and stop() ends the service. Callers drive it only through start and stop, not by
 * binding.
 */
package com.iflytek.icola.student.modules.speech_homework.commit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.MyLogUtil;

/**
 * 提交英语强化训练作业的服务
 */
public class CommitEnglishIntensiveTrainingHomeworkService extends Service {
    /**
     * Intent extra key used by both start() and onStartCommand; if the two ever used different
     * keys, the flag would always read back as false.
     */
    private static final String EXTRA_NEED_COMMIT_FAIL = "needCommitFail";
    private boolean mNeedCommitFail = false;
    private CommitEnglishIntensiveTrainingHomeworkThread mCommitEnglishIntensiveTrainingHomeworkThread;


    /**
     * Any exception from startService, such as the platform refusing a background start, is logged
     * and swallowed, so the caller continues as if nothing happened.
     */
    public static void start(Context context, boolean needCommitFail) {
        Intent intent = new Intent(context, CommitEnglishIntensiveTrainingHomeworkService.class);
        intent.putExtra(EXTRA_NEED_COMMIT_FAIL, needCommitFail);
        try {
            context.startService(intent);
        } catch (Exception e) {
            MyLogUtil.e("CommitEnglishIntensiveTrainingHomeworkService", "start service error ->" + e);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CommitEnglishIntensiveTrainingHomeworkService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once per service instance with the application context; every later start
        // command reuses this same object.
        mCommitEnglishIntensiveTrainingHomeworkThread = CommitEnglishIntensiveTrainingHomeworkThread.getInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset before reading, so a null intent (which the system can deliver when restarting a
        // START_STICKY service) yields false instead of the previous start's value.
        mNeedCommitFail = false;
        if (intent != null) {
            mNeedCommitFail = intent.getBooleanExtra(EXTRA_NEED_COMMIT_FAIL, false);
        }
        mCommitEnglishIntensiveTrainingHomeworkThread.requestCommitWork(mNeedCommitFail);
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Null check covers getInstance having returned null in onCreate.
        if(mCommitEnglishIntensiveTrainingHomeworkThread != null){
            mCommitEnglishIntensiveTrainingHomeworkThread.stop();
        }
        super.onDestroy();
    }
}
