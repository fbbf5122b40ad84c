/*
 * Downloads a URL into a file on OkHttp's background threads and posts every listener call through
 * a main-looper Handler. Bytes go to a sibling ".tmp" file, which is renamed over the target only
 * when the copy is complete. stopDownLoad sets the volatile mStopped flag that the copy loop
 * checks, then cancels the call. Because failure callbacks are skipped for cancelled calls, a stop
 * produces onDownloadStopped rather than onDownloadFailed. mCall and mListener describe the latest
 * download of this instance.
 */
package com.iflytek.icola.lib_utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one address at a time to a file; every callback arrives on the main thread.
 */
public class DownloadUtil {
    /**
     * A single client is shared by every instance.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Call mCall;
    /**
     * This flag is set on the caller's thread and read in the copy loop on an OkHttp thread, which
     * is why it is volatile.
     */
    private volatile boolean mStopped;
    /**
     * The last percent reported, so onDownloading fires only when the whole percent changes.
     * stopDownLoad hands it on.
     */
    private volatile int mProgress;
    private OnDownloadListener mListener;

    /**
     * Starts downloading url into filePath (its folders are created); a running download of this
     * object is stopped first.
     */
    public void download(String url, final String filePath, final OnDownloadListener listener) {
        // Any earlier download is stopped first, so its own listener hears onDownloadStopped
        // before the state is reset for the new one.
        stopDownLoad();
        mStopped = false;
        mProgress = 0;
        mListener = listener;
        post(() -> listener.onDownloadStart());
        Request request;
        try {
            // The builder rejects a malformed URL. In that case the failure is posted and mCall
            // stays null.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            post(() -> listener.onDownloadFailed(e));
            return;
        }
        final Call call = CLIENT.newCall(request);
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // mCall is cleared only while it is still this call, so a newer download keeps its
                // handle.
                finish(c);
                if (!c.isCanceled()) {
                    post(() -> listener.onDownloadFailed(e));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    save(response, filePath, listener);
                    // Success is posted only after save has renamed the temp file onto filePath.
                    post(() -> listener.onDownloadSuccess(filePath));
                } catch (IOException e) {
                    // A stop cancels the call and makes save throw "stopped"; the stopped callback
                    // was already posted, so no failure follows.
                    if (!c.isCanceled()) {
                        post(() -> listener.onDownloadFailed(e));
                    }
                } finally {
                    finish(c);
                    response.close();
                }
            }
        });
    }

    private void finish(Call call) {
        if (mCall == call) {
            mCall = null;
        }
    }

    private void save(Response response, String filePath, OnDownloadListener listener) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + response.request().url());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File target = new File(filePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Writing beside the target keeps a partial download from ever sitting at filePath. The
        // temp file is deleted on any read or write error.
        File temp = new File(filePath + ".tmp");
        // contentLength is -1 when the size is unknown, and then no progress is reported.
        long total = body.contentLength();
        long done = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (mStopped) {
                    throw new IOException("stopped");
                }
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Whole percent of the bytes received. E.g. 4096 of 8192 gives 50.
                    int progress = (int) (done * 100 / total);
                    if (progress != mProgress) {
                        mProgress = progress;
                        post(() -> listener.onDownloading(progress));
                    }
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        // An existing target is deleted before the rename so that the new file takes its place.
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("can't move the download to " + filePath);
        }
    }

    /**
     * Stops the running download; its listener hears onDownloadStopped with the progress reached.
     */
    public void stopDownLoad() {
        Call call = mCall;
        OnDownloadListener listener = mListener;
        // A download that is absent, already cancelled or already stopped is skipped, so each
        // download reports onDownloadStopped at most once.
        if (call == null || call.isCanceled() || mStopped) {
            return;
        }
        // The flag is set before cancel so the copy loop can tell this was a stop.
        mStopped = true;
        call.cancel();
        mCall = null;
        if (listener != null) {
            final int progress = mProgress;
            post(() -> listener.onDownloadStopped(progress));
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /**
     * Only onDownloadSuccess and onDownloadFailed must be implemented; the other callbacks default
     * to doing nothing. Every callback runs on the main thread.
     */
    public interface OnDownloadListener {
        default void onDownloadStart() {
        }

        void onDownloadSuccess(String path);

        default void onDownloading(int progress) {
        }

        void onDownloadFailed(Throwable e);

        default void onDownloadStopped(int progress) {
        }
    }
}
