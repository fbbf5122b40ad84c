/*
 * Callbacks one task uses to tell its owner it finished or timed out.
 */
package com.iflytek.app.zxcorelib.task;

public interface ISingleTaskFinishListener {
    /**
     *  每个子任务结束时执行
     */
    void onTaskFinish();
    void onTaskTimeOut();
}
