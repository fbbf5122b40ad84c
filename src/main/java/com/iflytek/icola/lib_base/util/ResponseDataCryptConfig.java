/*
 * Loads a native library when the class initializes and exposes two native string getters, aesKey
 * and aesIvParameter.
 */
package com.iflytek.icola.lib_base.util;

public abstract class ResponseDataCryptConfig {

    static {
        System.loadLibrary("_response_data_crypt_config");
    }

    public native static String aesKey();

    public native static String aesIvParameter();

}
