/*
 * Hands out one shared HttpProxyCacheServer, created on first request from the application
 * context, so the static field holds no activity.
 */
package com.iflytek.icola.primary.lib_video_play.util;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 视频缓存
 *
 */
public class VideoCacheUtil {

    private static HttpProxyCacheServer sProxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        return sProxy == null ? (sProxy = newProxy(context)) : sProxy;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer(context.getApplicationContext());
    }

}
