/*
 * Declares callbacks for reporting a download's progress, failure and success, plus shared integer
 * codes for the download request and its states.
 */
package com.iflytek.icola.lib_base.net.interfaces;

/**
 * 下载进度监听器
 */
public interface IDownloadProgressListener {

    /**
     * 下载的requestCode
     */
    int DOWNLOAD_REQUEST_CODE = 1001;
    /**
     * 正在下载
     */
    int DOWNLOAD_ING = 101;
    /**
     * 下载失败
     */
    int DOWNLOAD_FAILED = 102;
    /**
     * 下载成功
     */
    int DOWNLOAD_SUCCESS = 103;
    /**
     * 下载正常状态
     */
    int DOWNLOAD_NORMAL = 104;


    void onProgress(float progress);

    void onDownloadError();

    void onDownloadSuccess();
}
