/*
 * Builds one app-wide Retrofit instance and caches the service proxies made from it. initRetrofit
 * must run first: it creates the OkHttp client, reads the server URL, and builds Retrofit with
 * RxJava2 call adapters and a lenient Gson. It then empties the service cache. After that,
 * getServices returns a cached proxy by name, or creates one and stores it through addServices.
 */
package com.iflytek.icola.lib_base.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.iflytek.icola.lib_base.net.gson.NullString2EmptyAdapterFactory;
import com.iflytek.icola.lib_base.net.gson.ResponseConverterFactory;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @Description: retrofit实例封装
 */

public abstract class RetrofitUtils {
    private static final String TAG = "RetrofitUtils";
    /**
     * Stays null until initRetrofit builds successfully; if a later build throws, it keeps its
     * earlier value.
     */
    private static Retrofit mRetrofit;
    private static OkHttpClient mOkHttpClient;

    private static String API_SERVER;
    /**
     * Maps a caller-chosen name to a proxy; null stands for empty, and only addServices creates
     * the map.
     */
    private static Map<String, Object> services = null;

    public static Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * 向retrofit添加拦截器
     */
    public static void initRetrofit(Context context, Interceptor interceptor) {
        //添加
        mOkHttpClient = OkHttp3Utils.newOkHttpClient(context, interceptor);
        //服务器地址
        API_SERVER = BaseUtil.getServerUrl(context);
        //构建retrofit
        try {
            // Retrofit.Builder throws when the base URL is null or malformed. The catch only logs
            // the error, and shows it as a toast in debuggable builds, so getRetrofit may then
            // return null or an older instance.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(API_SERVER)
                    .addConverterFactory(ResponseConverterFactory.create(initGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            if (TDevice.isApkDebugable()) {
                ToastUtil.show(context, e.getMessage(), 0);
            }
        }
        // Proxies from Retrofit.create stay bound to the Retrofit that made them, so the cache is
        // emptied on every init and services are rebuilt against the new URL and client.
        unInitServices();
    }

    /**
     * 通过retrofit.create方法创建services
     */
    public static <T> T getServices(String classname, Class<T> clazz) {
        // Any exception, including a null Retrofit before initRetrofit has run, is logged and
        // turned into a null return.
        try {
            // Only the name decides a cache hit, so each interface needs its own name.
            if (null != services && !services.isEmpty()) {
                Object object = services.get(classname);
                if (object == null) {
                    Object service = getRetrofit().create(clazz);
                    addServices(classname, service);
                    return (T) service;

                }
                return (T) services.get(classname);
            } else {
                Object service = getRetrofit().create(clazz);
                addServices(classname, service);
                return (T) service;
            }
        } catch (Exception e) {
            MyLogUtil.i(TAG, "获取service异常:" + e);
            return null;
        }

    }

    /**
     * 将services加入集合
     */
    public static void addServices(String classname, Object service) {
        // Empty names and null services are ignored, and an existing name is overwritten.
        if (!TextUtils.isEmpty(classname) && service != null) {
            try {
                if (services == null) {
                    services = new HashMap<>();
                }
                services.put(classname, service);
            } catch (Exception e) {
                MyLogUtil.i(TAG, "添加service失败" + e);

            }
        }
    }

    public static void unInitServices() {
        // Every branch ends with the map set to null, so the next addServices starts a new map.
        if (services != null && !services.isEmpty()) {
            try {
                services.clear();
                services = null;
            } catch (Exception e) {
                services = null;
            }
        } else {
            services = null;
        }
    }

    /**
     * The registered adapters turn type mismatches into default values instead of failing the
     * whole response parse.
     */
    private static Gson initGson() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(int.class, new JsonDeserializer<Integer>() {
                    @Override
                    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        try {
                            // A primitive int value that can't be read as an int, such as "abc",
                            // becomes -1.
                            return json.getAsInt();
                        } catch (Exception e) {
                            return -1;
                        }
                    }
                })
                .registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                    @Override
                    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        try {
                            // A value that can't be read as a string, such as a JSON object,
                            // becomes an empty string.
                            return json.getAsString();
                        } catch (Exception e) {
                            return "";
                        }
                    }
                })
                .registerTypeAdapterFactory(new NullString2EmptyAdapterFactory<>());
        return gsonBuilder.create();
    }
}
