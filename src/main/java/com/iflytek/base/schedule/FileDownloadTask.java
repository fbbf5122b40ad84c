/*
 * Performs one HTTP GET with OkHttp off the main thread and streams the response body into the
 * file path it is given, reporting byte counts as it goes. params[0] is the URL and params[1] the
 * target path. Progress, success and error go to the listener set before execution, from
 * AsyncTask's main-thread callbacks. The background step stores the file and any Throwable in
 * fields that onPostExecute reads afterwards to choose between onSuccess and onError. Cancelling
 * goes through a volatile flag rather than AsyncTask's own cancel.
 */
package com.iflytek.base.schedule;

import android.os.AsyncTask;

import com.iflytek.base.logging.Logcat;
import com.iflytek.base.utils.file.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载的异步任务
 *
 */
public class FileDownloadTask extends AsyncTask<String, Long, Boolean> {

    public static final String TAG = "FileDownloadTask";
    private File file;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on a background thread and returns true only when the bytes written equal the
     * response's content length, or, when the server sends no length, when the body is read to
     * its end.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // A new client is built for every task.
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(params[0]).get().build();
        Call call = client.newCall(request);
        Boolean result = false;
        try {
            Response response = call.execute();
            // Only status 200 counts as a body to save; any other code, including other 2xx codes,
            // becomes an error that carries the code and the message.
            if (response.code() == 200) {
                InputStream inputStream = null;
                String target = params[1];
                file = new File(target);
                if (!file.exists()) {
                    // Only a missing target is created first; an existing one is truncated by the
                    // FileOutputStream opened next, since it is not opened in append mode.
                    FileUtils.createFile(file.getParent(), file.getName());
                }
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                try {
                    inputStream = response.body().byteStream();
                    byte[] bytes = new byte[1024 * 4];
                    int length = -1;
                    // OkHttp gives -1 when the server sends no length (chunked or gzip); the body
                    // read to its end is then the whole file.
                    long totalLength = response.body().contentLength();
                    long total = 0;
                    // A zero report goes out before the first read, so the listener sees the
                    // expected length, or -1, even for an empty body.
                    publishProgress(0L, totalLength);
                    while ((length = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, length);
                        total += length;
                        publishProgress(total, totalLength);
                        // Checked after each chunk of at most 4 KB has been written; returning
                        // here still runs the finally block that closes both streams.
                        if (flag_cancel) {
                            Logcat.d(TAG, "task canceled");
                            error = new Exception("任务被取消");
                            return false;
                        }
                    }
                    // Example: with a Content-Length of 10000, reads of 4096, 4096 and 1808 bring
                    // total to 10000 and the task succeeds, while a stream that ends at 8192
                    // returns false.
                    if (totalLength == -1 || total == totalLength) {
                        //  成功
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    Logcat.d(e.getMessage());
                    error = e;
                    return false;
                } finally {
                    // Closing runs on success, on cancel and on exception alike; an exception
                    // thrown by close itself reaches the outer catch, which stores it and ends
                    // with false.
                    if (null != inputStream) {
                        inputStream.close();
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } else {
                error = new Exception("httpcode:" + response.code() + "  message" + response.message());
                // The response is released here because its body is never read on this path.
                response.close();
                return false;
            }
        } catch (Exception e) {
            error = e;
            Logcat.d(e.getMessage());
        }
        // Reached only through the outer catch, so the value is false.
        return result;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (null != progressListener) {
            progressListener.onProgressUpdate(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        // Runs on the main thread with doInBackground's result; every true result comes from the
        // 200 branch, which has already set file.
        if (bool) {
            //  下载成功
            if (null != progressListener) {
                progressListener.onSuccess(file);
            }
        } else {
            //  下载失败
            if (null != progressListener) {
                progressListener.onError(error);
            }
        }
    }

    private ProgressListener progressListener;
    private Throwable error;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Volatile because cancelTask runs on the caller's thread while doInBackground reads the flag
     * on a pool thread.
     */
    private volatile boolean flag_cancel;


    /**
     * 取消任务
     */
    public void cancelTask() {
        this.flag_cancel = true;
    }
}
