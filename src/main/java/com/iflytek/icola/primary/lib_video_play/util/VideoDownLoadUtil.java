/*
 * Downloads a video from a URL into a file under the DCIM/Camera folder of external storage and
 * passes the download callbacks on to an OnGetVideoListener. The file's name comes from the MD5 of
 * the URL. A lazily created single instance owns one DownloadUtil, so loadVideo and stopDownLoad
 * act on the same downloader. Before each download, the target file is created if it is missing or
 * deleted if it already exists.
 */
package com.iflytek.icola.primary.lib_video_play.util;

import android.os.Environment;

import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.File;

/**
 * methods for download video
 *
 */
public class VideoDownLoadUtil {
    private static final String TAG = "CharacterStrokeUtil";

    private DownloadUtil mDownloadUtil;

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile VideoDownLoadUtil sInstance;

    public static VideoDownLoadUtil getInstance() {
        if (sInstance == null) {
            synchronized (VideoDownLoadUtil.class) {
                if (sInstance == null) {
                    sInstance = new VideoDownLoadUtil();
                }
            }
        }
        return sInstance;
    }

    private void downLoadVideoInfo(final String url, final OnGetVideoListener downLoadListener) {
        String localPath = getLocalPath(url);
        // An absent file is created empty; an existing one, such as an earlier download of the
        // same URL, is deleted before downloading again.
        if (!FileUtil.isFileExist(localPath)) {
            FileUtil.createFile(new File(localPath));
        } else {
            FileUtil.delete(localPath);
        }
        // Created once and reused by later downloads; stopDownLoad can reach the current download
        // only through this shared field.
        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil();
        }
        // Each callback logs the event and then forwards it only when a listener was given, so a
        // null listener is allowed.
        mDownloadUtil.download(url, localPath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
                MyLogUtil.d(TAG, "downLoadVideoInfo url-->" + url + " start");
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoStart();
                }
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                MyLogUtil.d(TAG, "downLoadVideoInfo url-->" + url + " success");
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoSuccess(filePath);
                }
            }

            @Override
            public void onDownloading(int progress) {
                MyLogUtil.d(TAG, "downLoadVideoInfo url-->" + url + " downloading progress-->" + progress);
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoProgress(progress);
                }
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                MyLogUtil.e(TAG, "downLoadVideoInfo url-->" + url + " failed", e);
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoFailed(e);
                }
            }

            @Override
            public void onDownloadStopped(int startPro) {
                // Stopping is only logged; the listener receives no callback, so a caller that
                // stops a download should not wait for success or failure.
                MyLogUtil.d(TAG, "downLoadVideoInfo url-->" + url + " stopped");
            }
        });
    }

    public void loadVideo(String url, final OnGetVideoListener listener) {
        downLoadVideoInfo(url, listener);
    }

    /**
     * 请求视频的结果监听器
     */
    public interface OnGetVideoListener {

        /**
         * 请求开始
         */
        void onGetVideoStart();

        /**
         * 请求失败
         *
         * @param e 错误信息
         */
        void onGetVideoFailed(Throwable e);

        /**
         * 请求成功
         *
         * @param filePath 请求下载下来文件的本地路径
         */
        void onGetVideoSuccess(String filePath);

        /**
         * 下载进度
         *
         * @param progress 下载进度
         */
        void onGetVideoProgress(int progress);
    }


    public void stopDownLoad() {
        // Does nothing if no download has been started yet.
        if (mDownloadUtil != null) {
            mDownloadUtil.stopDownLoad();
        }
    }

    /**
     * 获取视频文件本地路径，文件名通过url的md5生成
     */
    public static String getLocalPath(String url) {
        // The same URL always maps to the same file name, the MD5 text of the URL followed by
        // "video.mp4".
        String name = MD5.getMD5Code(url) + "video.mp4";
        File fileDir = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + Environment.DIRECTORY_DCIM
                + File.separator
                + "Camera" + File.separator);
        return new File(fileDir, name).getAbsolutePath();
    }
}
