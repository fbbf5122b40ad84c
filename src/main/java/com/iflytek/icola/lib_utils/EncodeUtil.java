/*
 * URL form encoding of a string in UTF-8.
 */
package com.iflytek.icola.lib_utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtil {

    /**
     * UTF-8 form encoding of the text; null stays null.
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms always support UTF-8, so this path is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
