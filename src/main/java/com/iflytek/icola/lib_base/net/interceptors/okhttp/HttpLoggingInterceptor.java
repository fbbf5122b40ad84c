/*
 * An OkHttp interceptor that writes one line before each request and one more after its answer or
 * failure.
 */
package com.iflytek.icola.lib_base.net.interceptors.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and the status and time of its answer through a {@link Logger}.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url());
        // The clock starts before proceed, so the figure covers the rest of the chain as well as
        // the network.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            // The failure is logged and then rethrown unchanged, so callers still see the
            // IOException.
            throw e;
        }
        // Nanoseconds are divided down to whole milliseconds, truncating: 2,700,000 ns logs as
        // 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
