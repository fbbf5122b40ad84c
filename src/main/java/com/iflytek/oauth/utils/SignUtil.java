/*
 * Signs a request by joining the map's entries in its iteration order as key=value pairs separated
 * by '&', then hashing the UTF-8 string with MD5 into 32 lowercase hex digits. The type of map the
 * caller passes therefore decides the order, and with it the signature.
 */
package com.iflytek.oauth.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 请求签名：按 map 的顺序拼成 k1=v1&k2=v2 后取 md5（小写十六进制）
 */
public class SignUtil {

    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value signs the same as an empty one, so {a=null, b=2} and {a=, b=2} both
            // sign "a=&b=2".
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return md5(sb.toString());
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
