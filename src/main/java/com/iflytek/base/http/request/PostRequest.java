/*
 * Collects fields and files, builds a POST body, sends it asynchronously on EasyHttp's shared
 * OkHttp client, and delivers every callback event on the main thread. execute builds the body and
 * starts attempt 0. send enqueues one OkHttp call per attempt and posts itself again after a
 * transport failure, and finish hands the outcome to the callback. cancel shares mCanceled and
 * mCall with send, so a cancelled request is neither retried nor reported as failed. File parts
 * stream through ProgressFileBody, which reports progress chunk by chunk.
 */
package com.iflytek.base.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.base.exception.ApiException;
import com.iflytek.base.exception.ServerException;
import com.iflytek.base.http.EasyHttp;
import com.iflytek.base.http.body.ProgressResponseCallBack;
import com.iflytek.base.http.callback.CallBack;
import com.iflytek.base.http.callback.ProgressDialogCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A POST of form fields, and of files as a multipart form when there are any.
 */
public class PostRequest {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String mUrl;
    /**
     * Insertion order sets the part order. Adding the same key again replaces its value but keeps
     * its first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, File> mFiles = new LinkedHashMap<>();
    /**
     * Uses the same keys as mFiles so body() can pair each file with its callback; a null callback
     * just means no progress reports.
     */
    private final Map<String, ProgressResponseCallBack> mFileCallbacks = new LinkedHashMap<>();
    /**
     * Every callback event is posted to this handler, so events arrive in the order they are
     * posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because cancel runs on the main thread while send and the OkHttp callbacks may run
     * on other threads.
     */
    private volatile Call mCall;
    private volatile boolean mCanceled;

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest params(String key, String value) {
        // A null value is stored as an empty string, so the field is still sent.
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    /**
     * Adds a file part; the callback hears the bytes sent, on the main thread.
     */
    public PostRequest params(String key, File file, ProgressResponseCallBack callBack) {
        mFiles.put(key, file);
        mFileCallbacks.put(key, callBack);
        return this;
    }

    private RequestBody body() {
        // With no files the fields go as a URL-encoded form. Otherwise they go as multipart,
        // fields first and then files.
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : mFiles.entrySet()) {
            // The part is named after the file, and the file is only read when OkHttp writes the
            // body.
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    new ProgressFileBody(e.getValue(), mFileCallbacks.get(e.getKey())));
        }
        return multipart.build();
    }

    /**
     * Sends the request, trying again after transport failures as EasyHttp is set up to; the
     * callback gets the body as a String or parsed as its type argument.
     */
    public <T> void execute(final CallBack<T> callBack) {
        // Lets a cancelable progress dialog stop this request when the user dismisses it.
        if (callBack instanceof ProgressDialogCallBack) {
            ((ProgressDialogCallBack<T>) callBack).setCancelAction(this::cancel);
        }
        // Posted before any finish call, so on the main thread onStart always runs before
        // onSuccess or onError.
        mMainHandler.post(callBack::onStart);
        Request request;
        try {
            // A malformed URL makes Request.Builder throw IllegalArgumentException, which
            // handleException turns into code UNKNOWN.
            request = new Request.Builder().url(mUrl).post(body()).build();
        } catch (IllegalArgumentException e) {
            finish(callBack, null, ApiException.handleException(e));
            return;
        }
        send(request, callBack, 0);
    }

    public void cancel() {
        // The flag is set before mCall is read, while send stores mCall before it reads the flag.
        // So either this cancel reaches the new call, or send sees the flag and never enqueues it.
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    private <T> void send(final Request request, final CallBack<T> callBack, final int attempt) {
        final EasyHttp http = EasyHttp.getInstance();
        Call call = http.getOkHttpClient().newCall(request);
        mCall = call;
        // A cancelled request stops here without calling onError or onCompleted.
        if (mCanceled) {
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Cancelling makes the call fail with an IOException, which is dropped here
                // instead of being retried or reported.
                if (mCanceled) {
                    return;
                }
                if (attempt < http.getRetryCount()) {
                    // The delay grows linearly: with a 1000 ms delay and a 500 ms increase,
                    // attempts 0, 1 and 2 wait 1000, 1500 and 2000 ms. A retry count of 3 allows 4
                    // tries in all, and each retry starts from the main thread.
                    long delay = http.getRetryDelay() + (long) attempt * http.getRetryIncreaseDelay();
                    mMainHandler.postDelayed(() -> send(request, callBack, attempt + 1), delay);
                    return;
                }
                // An IOException after the last try maps to NETWORK_ERROR.
                finish(callBack, null, ApiException.handleException(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // The whole body is read into memory before the status check, and a missing
                    // body counts as empty text.
                    String text = response.body() == null ? "" : response.body().string();
                    if (http.isDebug()) {
                        Log.d(http.getDebugTag(), "POST " + mUrl + " -> " + response.code());
                    }
                    // Statuses outside 200–299 carry the status and body text in a
                    // ServerException, and handleException turns that into the ApiException.
                    if (!response.isSuccessful()) {
                        finish(callBack, null, ApiException.handleException(new ServerException(response.code(), text)));
                        return;
                    }
                    // A Gson parse error is a RuntimeException, so it lands in the catch below and
                    // maps to UNKNOWN.
                    finish(callBack, parse(callBack, text), null);
                } catch (IOException | RuntimeException e) {
                    finish(callBack, null, ApiException.handleException(e));
                } finally {
                    // Closing the response in every path releases its connection.
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(CallBack<T> callBack, String text) {
        // The target type comes from the callback's generic superclass. For new
        // CallBack<User>(){…} or an anonymous ProgressDialogCallBack<User> it is User, the first
        // type argument.
        Type type = callBack.getClass().getGenericSuperclass();
        // A callback whose superclass is not parameterized, such as a subclass of a non-generic
        // subclass, gets the raw text.
        Type target = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
        if (target == String.class) {
            return (T) text;
        }
        return new Gson().fromJson(text, target);
    }

    private <T> void finish(final CallBack<T> callBack, final T result, final ApiException error) {
        // One task runs onSuccess or onError and then onCompleted, so onCompleted always follows
        // on the main thread.
        mMainHandler.post(() -> {
            if (error != null) {
                callBack.onError(error);
            } else {
                callBack.onSuccess(result);
            }
            callBack.onCompleted();
        });
    }

    /**
     * A file body that reports the bytes written.
     */
    private class ProgressFileBody extends RequestBody {
        private final File mFile;
        private final ProgressResponseCallBack mCallBack;

        ProgressFileBody(File file, ProgressResponseCallBack callBack) {
            mFile = file;
            mCallBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            // Read from the file each time it is asked; File.length gives 0 for a missing file.
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is taken once, before writing, and every report compares against it.
            long total = contentLength();
            long written = 0;
            try (Source source = Okio.source(mFile)) {
                long n;
                // Each chunk of up to 8192 bytes is flushed before it is reported, so progress
                // follows the bytes handed to the network. A retry writes the same body again, so
                // progress starts over from zero.
                while ((n = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    written += n;
                    report(written, total);
                }
            }
        }

        private void report(long written, long total) {
            if (mCallBack != null) {
                // For a 20000-byte file read in full chunks, the reports are 8192, 16384 and then
                // 20000 with done set to true. done is true only when the bytes written reach the
                // starting total.
                mMainHandler.post(() -> mCallBack.onResponseProgress(written, total, written == total));
            }
        }
    }
}
