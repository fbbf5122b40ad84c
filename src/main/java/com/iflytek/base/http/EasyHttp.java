package com.iflytek.base.http;

import android.app.Application;

import com.iflytek.base.http.cache.converter.IDiskConverter;
import com.iflytek.base.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The shared HTTP client of the upload requests: timeouts, retries and the cache settings, set
 * once through the chained setters, then {@link #post} builds a request on it.
 */
public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();

    private Application mContext;
    private String mDebugTag = "EasyHttp";
    private boolean mDebug;
    private long mReadTimeOut = 60_000;
    private long mWriteTimeOut = 60_000;
    private long mConnectTimeout = 60_000;
    private int mRetryCount;
    private int mRetryDelay;
    private int mRetryIncreaseDelay;
    private IDiskConverter mCacheDiskConverter;
    private long mCacheMaxSize;
    private int mCacheVersion;
    private OkHttpClient mClient;

    private EasyHttp() {
    }

    public static void init(Application application) {
        INSTANCE.mContext = application;
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public Application getContext() {
        return mContext;
    }

    /**
     * Logs each request and its result under the tag when on.
     */
    public EasyHttp debug(String tag, boolean debug) {
        mDebugTag = tag;
        mDebug = debug;
        return this;
    }

    public EasyHttp setReadTimeOut(long millis) {
        mReadTimeOut = millis;
        mClient = null;
        return this;
    }

    public EasyHttp setWriteTimeOut(long millis) {
        mWriteTimeOut = millis;
        mClient = null;
        return this;
    }

    public EasyHttp setConnectTimeout(long millis) {
        mConnectTimeout = millis;
        mClient = null;
        return this;
    }

    /**
     * How many times a request that failed to reach the server is tried again.
     */
    public EasyHttp setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int millis) {
        mRetryDelay = millis;
        return this;
    }

    /**
     * Added to the delay before each further retry.
     */
    public EasyHttp setRetryIncreaseDelay(int millis) {
        mRetryIncreaseDelay = millis;
        return this;
    }

    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        mCacheDiskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        mCacheMaxSize = maxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        mCacheVersion = version;
        return this;
    }

    /**
     * With no certificates given, the system's trusted certificates verify HTTPS servers.
     */
    public EasyHttp setCertificates() {
        mClient = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return mClient;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public String getDebugTag() {
        return mDebugTag;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getRetryDelay() {
        return mRetryDelay;
    }

    public int getRetryIncreaseDelay() {
        return mRetryIncreaseDelay;
    }
}
