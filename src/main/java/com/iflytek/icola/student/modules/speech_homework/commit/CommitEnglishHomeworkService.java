/*
 * Commits English homework from a started service. start() puts a flag in the intent, each start
 * command passes that flag to the thread obtained from CommitEnglishHomeworkThread.getInstance in
 * onCreate, and destroying the service stops that thread.
 */
package com.iflytek.icola.student.modules.speech_homework.commit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.MyLogUtil;

public class CommitEnglishHomeworkService extends Service {

    private static final String EXTRA_NEED_COMMIT_FAIL = "needCommitFail";

    private CommitEnglishHomeworkThread mCommitEnglishHomeworkThread;

    public static void start(Context context, boolean needCommitFail) {
        Intent intent = new Intent(context, CommitEnglishHomeworkService.class);
        intent.putExtra(EXTRA_NEED_COMMIT_FAIL, needCommitFail);
        // startService can throw, for example when the app may not start services from the
        // background; the failure is only logged, so callers are not told.
        try {
            context.startService(intent);
        } catch (Exception e) {
            MyLogUtil.e("CommitEnglishHomeworkService", "start service error ->" + e);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CommitEnglishHomeworkService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCommitEnglishHomeworkThread = CommitEnglishHomeworkThread.getInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts this sticky service, so the flag falls back
        // to false.
        boolean needCommitFail = false;
        if (intent != null) {
            needCommitFail = intent.getBooleanExtra(EXTRA_NEED_COMMIT_FAIL, false);
        }
        mCommitEnglishHomeworkThread.requestCommitWork(needCommitFail);
        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the original intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mCommitEnglishHomeworkThread != null) {
            mCommitEnglishHomeworkThread.stop();
        }
        super.onDestroy();
    }
}
