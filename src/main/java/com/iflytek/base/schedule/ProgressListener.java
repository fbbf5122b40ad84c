/*
 * Callbacks a download reports to: byte progress, failure, or the finished file.
 */
package com.iflytek.base.schedule;

import java.io.File;

/**
 * 进度回调
 */
public interface ProgressListener {

    void onError(Throwable error);

    void onProgressUpdate(long total, long length);

    void onSuccess(File file);
}
