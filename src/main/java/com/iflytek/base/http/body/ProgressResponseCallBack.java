package com.iflytek.base.http.body;

/**
 * Upload progress of one file: bytes written so far, the file's size, and whether it is done.
 */
public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
