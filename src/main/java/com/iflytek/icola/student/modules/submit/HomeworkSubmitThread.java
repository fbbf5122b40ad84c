/*
 * Runs submit commands one after another on a dedicated HandlerThread. For restore commands,
 * postCommand clears the matching submitter's failed-retry id set and then queues the command. The
 * handler runs doSubmit on the looper thread. doSubmit loops: it creates a submitter, calls
 * startSubmit, and waits on mLockObject until the submitter's callback calls onSubmitCompleted,
 * which sets mIsCurrentSubmitCompleted and notifies. stop clears mIsRunning, wakes a waiting loop
 * and quits the looper. Because doSubmit blocks the looper, later commands wait until the current
 * loop exits.
 */
package com.iflytek.icola.student.modules.submit;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.modules.submit.submitter.ChineseHomeworkSubmitter;
import com.iflytek.icola.student.modules.submit.submitter.ColorfulHomeworkSubmitter;
import com.iflytek.icola.student.modules.submit.submitter.EnglishHomeworkSubmitter;
import com.iflytek.icola.student.modules.submit.submitter.RapidCalcCompetitionSubmitter;
import com.iflytek.icola.student.modules.submit.submitter.RapidCalcSubmitter;

/**
 * All homework submit service run on a single submit thread.
 */
public class HomeworkSubmitThread {

    private static final String THREAD_NAME = "HomeworkSubmitThread";

    private static final int MSG_SUBMIT = 0x1000;

    private HandlerThread mThread;

    private Handler mHandler;

    private HomeworkSubmitCallback mSubmitCallback;

    /**
     * Written from callback and caller threads and read on the submit thread, hence volatile.
     */
    private volatile boolean mIsCurrentSubmitCompleted;
    private volatile boolean mIsRunning;

    /**
     * Monitor for the handshake between the submit loop and onSubmitCompleted or stop.
     */
    private final Object mLockObject = new Object();

    HomeworkSubmitThread() {
        mThread = new HandlerThread(THREAD_NAME, Thread.MAX_PRIORITY);
        mThread.start();
        // getLooper blocks until the started thread has created its looper, so the handler is
        // always bound to it.
        mHandler = new SubmitHandler(mThread.getLooper());
    }

    public void postCommand(HomeworkSubmitCommand command) {
        // The reset runs on the caller's thread before queuing, so it always precedes any
        // submitter created for this command.
        if (command.commandType == HomeworkSubmitCommand.RESTORE_FAILED_SUBMIT) {
            // The homework type codes here must match those in createSubmitter; a type in neither
            // list resets nothing.
            if (command.homeworkType == 201) {
                //Clear failed submit list when received a restore submit command.
                EnglishHomeworkSubmitter.resetRetryFailedHomeworkIdSet();
            } else if (command.homeworkType == 101) {
                //Clear failed submit list when received a restore submit command.
                RapidCalcSubmitter.resetRetryFailedHomeworkIdSet();
            } else if (command.homeworkType == 102) {
                //Clear failed submit list when received a restore submit command.
                RapidCalcCompetitionSubmitter.resetRetryFailedHomeworkIdSet();
            } else if (command.homeworkType == 301 ||
                    command.homeworkType == 98301 ||
                    command.homeworkType == 1301 ||
                    command.homeworkType == 2301 ||
                    command.homeworkType == 30501 ||
                    command.homeworkType == 305 ||
                    command.homeworkType == 1305 ||
                    command.homeworkType == 98305 ||
                    command.homeworkType == 306 ||
                    command.homeworkType == 206 ||
                    command.homeworkType == 1206 ||
                    command.homeworkType == 98206) {
                //Clear failed submit list when received a restore submit command.
                ChineseHomeworkSubmitter.resetRetryFailedHomeworkIdSet();
            } else if (command.homeworkType == 99) {
                //Clear failed submit list when received a restore submit command.
                ColorfulHomeworkSubmitter.resetRetryFailedHomeworkIdSet();
            }
        }

        // Messages are handled in the order they were sent.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SUBMIT, command));
    }

    public void stop() {
        // Cleared before notifying so the woken loop sees false at its check and breaks.
        mIsRunning = false;
        synchronized (mLockObject) {
            mLockObject.notifyAll();
        }
        // quitSafely still delivers messages that are already due, then ends the looper.
        mThread.quitSafely();
    }

    private void doSubmit(HomeworkSubmitCommand command) {
        // Starting with completed set to true skips the first wait. For example, pass 1 creates a
        // submitter whose startSubmit returns true. Pass 2 then waits for the callback and creates
        // the next submitter. This repeats until startSubmit returns false or stop is called.
        mIsRunning = true;
        //Assign a initial value, which means current submitter is completed.
        mIsCurrentSubmitCompleted = true;
        while (mIsRunning) {
            synchronized (mLockObject) {
                // Checking the flag under the lock avoids a lost wake-up when the callback has
                // already run before this point.
                if (!mIsCurrentSubmitCompleted) {
                    try {
                        mLockObject.wait();
                    } catch (InterruptedException e) {
                        MyLogUtil.e(THREAD_NAME, "Lock failed", e);
                    }
                }
                // After waking, stop may have cleared the flag; leave without creating another
                // submitter.
                if (!mIsRunning) {
                    break;
                }
                //Assign with false when initialed a new submitter.
                mIsCurrentSubmitCompleted = false;
                //Create or get the latest submitter to start submit.
                HomeworkSubmitter submitter = createSubmitter(command);
                // An unknown type gets no submitter; it is marked completed and the loop ends,
                // freeing the looper for the next message.
                if (submitter == null) {
                    onSubmitCompleted();
                    break;
                } else {
                    // False ends this command's loop; true means a submit is in progress and the
                    // next pass waits for its callback.
                    if (!submitter.startSubmit()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Can run on any thread; the flag is set before notifying so the woken waiter does not wait
     * again.
     */
    private void onSubmitCompleted() {
        mIsCurrentSubmitCompleted = true;
        synchronized (mLockObject) {
            mLockObject.notifyAll();
        }
    }

    private HomeworkSubmitter createSubmitter(HomeworkSubmitCommand command) {
        if (mSubmitCallback == null) {
            // Created once and reused by every submitter; isSuccess is ignored, since completion
            // alone lets the loop continue.
            mSubmitCallback = isSuccess -> onSubmitCompleted();
        }

        if (command.homeworkType == 101) {
            return new RapidCalcSubmitter(command.commandType, mSubmitCallback);
        } else if (command.homeworkType == 102) {
            return new RapidCalcCompetitionSubmitter(command.commandType, mSubmitCallback);
        } else if (command.homeworkType == 201) {
            return new EnglishHomeworkSubmitter(command.commandType, mSubmitCallback);
        } else if (command.homeworkType == 301 ||
                command.homeworkType == 98301 ||
                command.homeworkType == 1301 ||
                command.homeworkType == 2301 ||
                command.homeworkType == 30501 ||
                command.homeworkType == 305 ||
                command.homeworkType == 1305 ||
                command.homeworkType == 98305 ||
                command.homeworkType == 306 ||
                command.homeworkType == 206 ||
                command.homeworkType == 1206 ||
                command.homeworkType == 98206) {
            // Chinese and colorful submitters also receive the homework type, because one class
            // handles several type codes.
            return new ChineseHomeworkSubmitter(command.commandType, command.homeworkType, mSubmitCallback);
        } else if (command.homeworkType == 99) {
            return new ColorfulHomeworkSubmitter(command.commandType, command.homeworkType, mSubmitCallback);
        }

        // Other types have no submitter; doSubmit treats null as completed.
        return null;
    }

    class SubmitHandler extends Handler {

        SubmitHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the HandlerThread's looper; doSubmit blocks here until its loop exits.
         */
        @Override public void handleMessage(Message msg) {
            if (msg.what == MSG_SUBMIT) {
                doSubmit((HomeworkSubmitCommand) msg.obj);
            }
        }
    }
}
