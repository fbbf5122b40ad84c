package com.iflytek.oauth.utils;

import com.iflytek.oauth.log.LogUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS#1 v1.5，十六进制密文），供登录请求加密密码与令牌
 */
public class RSAUtils {

    private static final String PUBLIC_MODULUS = "00ccd806a03c7391ee8f884f5902102d95f6d534d597ac42219dd8a79b1465e186c0162a6771b55e7be7422c4af494ba0112ede4eb00fc751723f2c235ca419876e7103ea904c29522b72d754f66ff1958098396f17c6cd2c9446e8c2bb5f4000a9c1c6577236a57e270bef07e7fe7bbec1f0e8993734c8bd4750e01feb21b6dc9";
    private static final String PUBLIC_EXPONENT = "010001";

    /**
     * Builds a public key from hex modulus and exponent, or null when they are not valid.
     */
    public static RSAPublicKey buildPublicKey(String modulusHex, String exponentHex) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            LogUtil.info("RSAUtils", "buildPublicKey: " + e);
            return null;
        }
    }

    /**
     * Hex ciphertext of the UTF-8 text, or null when the key or text is missing or encryption fails.
     */
    public static String encryptString(RSAPublicKey publicKey, String plaintext) {
        if (publicKey == null || plaintext == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] data = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.info("RSAUtils", "encryptString: " + e);
            return null;
        }
    }

    /**
     * The text reversed, the form the server expects before encryption ("R2" in encodeType R2/P).
     */
    public static String reverse2(String text) {
        return text == null ? null : new StringBuilder(text).reverse().toString();
    }

    /**
     * Encrypts reverse2(text) with the login service's public key.
     */
    public static String encryptPassword(String text) {
        return encryptString(buildPublicKey(PUBLIC_MODULUS, PUBLIC_EXPONENT), reverse2(text));
    }
}
