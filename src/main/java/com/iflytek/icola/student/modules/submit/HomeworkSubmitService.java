/*
 * Started service that forwards each HomeworkSubmitCommand from its start intent to one
 * HomeworkSubmitThread created in onCreate. start wraps the two types in a command and logs
 * instead of throwing if the service cannot be started. stop ends the service, and onDestroy then
 * stops the thread. The service refuses binding and asks to be restarted with START_STICKY.
 */
package com.iflytek.icola.student.modules.submit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.MyLogUtil;

/**
 * Homework submit service, runs the received submit commands on a {@link HomeworkSubmitThread}.
 */
public class HomeworkSubmitService extends Service {

    private static final String TAG = "HomeworkSubmitService";

    private static final String EXTRA_COMMAND = "command";

    private HomeworkSubmitThread mSubmitThread;

    /**
     * Enable a submit service.
     *
     * @param context {@link Context}
     * @param homeworkType Defined on {@link HomeworkType}
     * @param commandType could be {@link HomeworkSubmitCommand#SUBMIT_NEWEST}, {@link HomeworkSubmitCommand#RESTORE_FAILED_SUBMIT}
     */
    public static void start(Context context, @HomeworkType int homeworkType, @HomeworkSubmitCommand.CommandType int commandType) {
        Intent service = new Intent(context, HomeworkSubmitService.class);
        HomeworkSubmitCommand command = new HomeworkSubmitCommand(commandType, homeworkType);
        service.putExtra(EXTRA_COMMAND, command);
        // startService can throw, for example an IllegalStateException when a background app may
        // not start services; the error is only logged.
        try {
            context.startService(service);
        } catch (Exception e) {
            MyLogUtil.e(TAG, "start service error ->" + e);
        }

    }

    /**
     * Stop a submit service
     *
     * @param context {@link Context}
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, HomeworkSubmitService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One thread per service instance; every later start call posts to this same thread.
        mSubmitThread = new HomeworkSubmitThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the system may pass a null intent; the checks then skip
        // posting.
        if (intent != null) {
            HomeworkSubmitCommand command = intent.getParcelableExtra(EXTRA_COMMAND);
            if (command != null) {
                mSubmitThread.postCommand(command);
            }
        }
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops the submit thread before the service goes away, waking any submit loop that is
        // waiting.
        if (mSubmitThread != null) {
            mSubmitThread.stop();
        }
        super.onDestroy();
    }
}
