/*
 * Builds Retrofit proxies for a service interface. Every proxy shares one OkHttp client with a 15
 * s connect timeout and a 30 s read timeout, while each call builds a new Retrofit around that
 * client.
 */
package com.iflytek.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit services of the AI platform's HTTP side: JSON bodies, answered as retrofit2.Call. */
public class ServiceGenerator {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static <T> T createService(String baseUrl, Class<T> service) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
