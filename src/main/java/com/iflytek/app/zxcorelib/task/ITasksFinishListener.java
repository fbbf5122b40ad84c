/*
 * Callbacks that report the overall outcome of a whole batch: finished or timed out.
 */
package com.iflytek.app.zxcorelib.task;

public interface ITasksFinishListener {
    void onFinish();
    void onTimeOut();
}
