/*
 * Downloads a URL into a file under a directory managed by a FileRouter, keeping one manager per
 * directory string. Each download first streams into a fresh UUID-named temp file through a
 * FileDownloadTask on AsyncTask's shared thread pool. The wrapping listener then replaces the
 * target file by renaming the temp file, or deletes the temp file on error, and passes the outcome
 * to the caller's listener. Tasks are kept by file id from download until the wrapped listener's
 * success or error path removes them, and isLoading and cancelTask read that map.
 */
package com.iflytek.base.schedule;

import android.os.AsyncTask;

import com.iflytek.base.logging.Logcat;
import com.iflytek.base.utils.file.FileRouter;
import com.iflytek.base.utils.file.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载管理器
 */
public class FileDownloadManger {


    public static final String TAG = "FileDownloadManager";
    /**
     * Keyed by the directory string passed to getInstance; the concurrent map lets the first
     * containsKey check run without taking the class lock.
     */
    private static volatile Map<String, FileDownloadManger> instances = new ConcurrentHashMap<>();
    private final FileRouter fileRouter;

    private FileDownloadManger(String fileDir) {
        this.fileRouter = FileRouter.getInstance(fileDir);
    }

    /**
     * 单例
     */
    public static FileDownloadManger getInstance(String fileDir) {
        if (!instances.containsKey(fileDir)) {
            synchronized (FileDownloadManger.class) {
                // Checked again under the lock so two threads that both missed the first check do
                // not create two managers for the same directory.
                if (!instances.containsKey(fileDir)) {
                    instances.put(fileDir, new FileDownloadManger(fileDir));
                }
            }
        }
        return instances.get(fileDir);
    }

    //   进行中任务集合
    private Map<String, FileDownloadTask> runningTaskMap = new HashMap<>();

    /**
     * 下载文件
     *
     * @param fileId   文件id，用户区分任务
     * @param url      文件路径
     * @param fileName 下载文件的文件名
     * @param callback 进度回调
     */
    public void download(final String fileId, String url, final String fileName, final ProgressListener callback) {
        FileDownloadTask fileDownloadTask = new FileDownloadTask();
        // A second download with the same id replaces the earlier entry, so cancelTask and
        // isLoading then refer only to the newer task.
        runningTaskMap.put(fileId, fileDownloadTask);
        final File file = fileRouter.getFile(fileName);
        // A random name keeps two downloads of the same fileName from writing into one file; the
        // final name is taken only after the body has been fully written.
        final File tempFile = fileRouter.getFile(UUID.randomUUID().toString());
        fileRouter.createFile(tempFile.getName(),false);
        fileDownloadTask.setProgressListener(new ProgressListener() {
            @Override
            public void onProgressUpdate(long total, long length) {
                if (null != callback) {
                    callback.onProgressUpdate(total, length);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (null != callback) {
                    callback.onError(error);
                }
                if (tempFile.exists()) {
                    FileUtils.deleteFile(tempFile);
                }
                runningTaskMap.remove(fileId);
            }

            @Override
            public void onSuccess(File downloadedFile) {
                if (file.exists()) {
                    FileUtils.deleteFile(file);
                }
                // The existing target is deleted just above so the rename can take its place; a
                // false result is reported to the caller as an error rather than a success.
                boolean rename = tempFile.renameTo(file);
                Logcat.d(TAG, file.getAbsolutePath());
                if (rename) {
                    //  重命名成功
                    if (null != callback) {
                        callback.onSuccess(file);
                    }
                } else {
                    //  重命名失败
                    if (null != callback) {
                        callback.onError(new Exception("文件重命名失败"));
                    }
                }
                runningTaskMap.remove(fileId);
            }
        });
        // The URL and the temp file path become params[0] and params[1] of the task's
        // doInBackground.
        fileDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, tempFile.getAbsolutePath());
    }

    /**
     * 取消任务
     */
    public void cancelTask(String fileId) {
        FileDownloadTask fileDownloadTask = runningTaskMap.get(fileId);
        if (null != fileDownloadTask) {
            // Cancelling only sets a flag that the task checks after each chunk it writes, so the
            // outcome still arrives later through onError, which also removes the map entry.
            fileDownloadTask.cancelTask();
        }
    }

    /**
     * 是否正在下载中
     */
    public boolean isLoading(String fileId) {
        return runningTaskMap.containsKey(fileId);
    }

    public String getFilePath(String fileName) {
        return fileRouter.getFilePath(fileName);
    }

}
