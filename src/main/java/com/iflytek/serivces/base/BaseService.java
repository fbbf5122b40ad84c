/*
 * Base class for the gRPC services. It holds static connection settings that other code sets,
 * shared response constants, and one lazily built ManagedChannel per instance. createBase builds
 * request metadata from stored preferences with a fresh request id on every call, and getSign
 * computes a two-round MD5 signature. channelShutDown clears the channel field, so the next
 * getChannel call builds a new channel with the current settings.
 */
package com.iflytek.serivces.base;

import android.content.Context;

import com.code19.library.CipherUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.mode.request.auth.AuthRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.SharedPreferenceUtil;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * GRPC 请求的基类
 */
public class BaseService {
    /**
     * 基础参数
     */
    public static String AUTHURL;
    /**
     * getChannel reads the host, the port and IS_OPENTLS only when it builds a channel, so changes
     * made afterwards take effect only after channelShutDown.
     */
    public static String BASEAIURL;
    public static String BASEURL;
    public static int BASEAIPORT;


    /**
     * 是否开启 TLS
     */
    public static boolean IS_OPENTLS;

    protected static final String SPECIAL_REASON = "UNAVAILABLE: Channel shutdownNow invoked";

    protected static final String SPECIAL_REASON_INTERNAL = "INTERNAL";

    protected static final String SUCCESS_CODE = "000000";

    /**
     * Fixed ten-byte audio payload that subclasses send as the final frame of an evaluation
     * stream.
     */
    protected static final byte[] DEFAULT_END_VOICE_DATA = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    protected ManagedChannel channel;

    /**
     * 创建base
     */
    protected Base createBase(Context context) {
        // When Gson yields null, the method returns null without setting any ids. Otherwise every
        // call gets a new request id, a UUID with its dashes removed (32 hex characters), and the
        // access token is read again from preferences.
        String baseJson = SharedPreferenceUtil.getInstance(context).getString("BASE_JSON");
        Base base = new Gson().fromJson(BaseUtils.getString(baseJson), new TypeToken<Base>() {
        }.getType());
        if (base != null) {
            base.setRequestId(UUID.randomUUID().toString().replaceAll("-", ""));
            base.setAccessToken(SharedPreferenceUtil.getInstance(context).getString("ACCESS_TOKEN"));
        }
        return base;
    }

    /**
     * The first hash is md5L of appKey followed by timeStamp, and the result is md5L of that hash
     * followed by the Gson JSON of the request. Any change to the fields of AuthRequest therefore
     * changes the signature.
     */
    protected String getSign(String timeStamp, String appKey, AuthRequest request) {
        //拼接密钥
        String str1 = new StringBuffer().append(appKey).append(timeStamp).toString();
        //第一次hash
        String hash1 = CipherUtils.md5L(str1);
        //原文json
        String originData = new Gson().toJson(request);
        //拼接json
        String str2 = new StringBuffer().append(hash1).append(originData).toString();
        //第二次hash
        return CipherUtils.md5L(str2);
    }

    /**
     * Shuts the channel down gracefully, waits at most 500 ms for it to terminate, then drops the
     * field. Exceptions, including an interrupted wait, are only logged.
     */
    public void channelShutDown() {
        try {
            if (channel != null && !channel.isTerminated() && !channel.isShutdown()) {
                channel.shutdown().awaitTermination(500, TimeUnit.MILLISECONDS);
                channel = null;
                Logcat.i("channelShutDown");
            }
        } catch (Exception e) {
            Logcat.e("channelShutDown:" + e.getMessage());
        }
    }

    /**
     * The TLS branch uses the platform's default SSLSocketFactory, while the other branch sends
     * plaintext. Both keep the connection alive without active calls and wait up to one day for a
     * keepalive reply.
     */
    public ManagedChannel getChannel() {
        if (channel == null) {
            if (IS_OPENTLS) {
                channel = OkHttpChannelBuilder.forAddress(BASEAIURL, BASEAIPORT)
                        .keepAliveWithoutCalls(true)
                        .keepAliveTimeout(1, TimeUnit.DAYS)
                        .sslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .build();
            } else {
                channel = OkHttpChannelBuilder.forAddress(BASEAIURL, BASEAIPORT)
                        .usePlaintext(true)
                        .keepAliveWithoutCalls(true)
                        .keepAliveTimeout(1, TimeUnit.DAYS)
                        .build();
            }
        }
        return channel;
    }
}
