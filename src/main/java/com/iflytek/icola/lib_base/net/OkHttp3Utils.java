/*
 * Builds an OkHttpClient with 30-second connect, read and write timeouts and a fixed interceptor
 * order.
 */
package com.iflytek.icola.lib_base.net;

import android.content.Context;

import com.iflytek.icola.lib_base.net.interceptors.LogInterceptor;
import com.iflytek.icola.lib_base.net.interceptors.okhttp.CyxxHttpLog;
import com.iflytek.icola.lib_base.net.interceptors.okhttp.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the app's OkHttpClient: the app's own interceptor (headers) first, then the loggers.
 */
class OkHttp3Utils {
    private static final int TIMEOUT_SECONDS = 30;

    static OkHttpClient newOkHttpClient(Context context, Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // The caller's interceptor is optional; when given, it runs ahead of both loggers, so they
        // see the request as it changed it.
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        // Both loggers are added to every client, the plain LogInterceptor before the timing one.
        builder.addInterceptor(new LogInterceptor());
        builder.addInterceptor(new HttpLoggingInterceptor(new CyxxHttpLog()));
        return builder.build();
    }
}
