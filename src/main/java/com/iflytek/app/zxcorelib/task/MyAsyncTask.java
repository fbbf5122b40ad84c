/*
 * Base class for a unit of work run by MultiAsyncTask. run optionally starts a timeout Timer and
 * then calls the subclass's taskRun, which must call finishTask when its work is done. The first
 * of finishTask and the timer to take the object's lock sets isTaskFinished and reports to the
 * listener. The other then sees the flag already set and reports nothing.
 */
package com.iflytek.app.zxcorelib.task;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MyAsyncTask implements Runnable{
    private ISingleTaskFinishListener listener;
    private Timer timer;
    /**
     * -1 means no timer, so the task can only end by calling finishTask. MultiAsyncTask overwrites
     * it with its own timeout.
     */
    private int timeOut = -1;
    private volatile boolean isTaskFinished = false;

    public void setListener(ISingleTaskFinishListener listener) {
        this.listener = listener;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }


    @Override
    public void run() {
        isTaskFinished = false;
        if(timeOut!=-1) {
            if (timer != null) {
                timer.cancel();
            }
            // A new Timer is made on each run because a cancelled Timer cannot schedule again. The
            // TimerTask cancels its own Timer so that Timer's thread ends after the task fires.
            final Timer taskTimer = new Timer();
            timer = taskTimer;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    taskTimer.cancel();
                    boolean timedOut;
                    synchronized (MyAsyncTask.this) {
                        timedOut = !isTaskFinished;
                        isTaskFinished = true;
                    }
                    if (timedOut) {
                        //任务超时(超时前子任务未结束)
                        listener.onTaskTimeOut();
                    }
                }
            };
            timer.schedule(timerTask, timeOut);
        }
        // taskRun runs on the pool thread. It may return before its work completes, as long as
        // finishTask is called later.
        taskRun();
    }
    /**
     * Cancelling the timer and checking the flag happen under the same lock as the timer callback,
     * so onTaskFinish is sent at most once per run.
     */
    public void finishTask(){
        boolean report;
        synchronized (this) {
            if(timer!=null) {
                timer.cancel();
            }
            report = !isTaskFinished;
            isTaskFinished = true;
        }
        if(report && listener!=null){
            listener.onTaskFinish();
        }
    }
    public abstract void taskRun();//子类在此实现任务逻辑，结束时调用finishTask()
     public  boolean isTaskFinish(){
         return isTaskFinished;
    };

}
