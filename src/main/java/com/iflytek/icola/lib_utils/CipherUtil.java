package com.iflytek.icola.lib_utils;

import com.iflytek.icola.module_user_student.login.ziyan.DesCyUtils;

/**
 * The stored and sent password form: DES through the project's own {@link DesCyUtils}, with the
 * key that class holds.
 */
public class CipherUtil {

    /**
     * Hex DES cipher text of the password; "" when it can't be encrypted.
     */
    public static String desEncrypt(String text) {
        try {
            return new DesCyUtils().encrypt(text);
        } catch (Exception e) {
            MyLogUtil.e("CipherUtil", "desEncrypt failed", e);
            return "";
        }
    }

    /**
     * The password from its hex DES cipher text; "" when it can't be decrypted.
     */
    public static String desDecrypt(String cipherText) {
        try {
            return new DesCyUtils().decrypt(cipherText);
        } catch (Exception e) {
            MyLogUtil.e("CipherUtil", "desDecrypt failed", e);
            return "";
        }
    }
}
