/*
 * Counts words in recite text: one per Chinese character or digit for Chinese, one per English
 * word or number for English. Empty or null input gives 0.
 */
package com.iflytek.icola.student.modules.recite.helper;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordHelper {

    public static int getWordCnCount(String cnWord) {
        if (TextUtils.isEmpty(cnWord)) {
            return 0;
        }
        int count = 0;
        // Each match is a single character, so "背诵12" counts 4: two ideographs and two separate
        // digits.
        String regEx = "[\\u4e00-\\u9fa50-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(cnWord);
        while (m.find()) {
            count++;
        }
        return count;
    }


    public static int getWordEnCount(String enWord) {
        if (TextUtils.isEmpty(enWord)) {
            return 0;
        }
        int count = 0;
        // A word may hold one inner apostrophe or hyphen, and digit runs count once: "don't stop
        // 42" counts 3, and "a-b-c" counts 2.
        String regEx = "[a-zA-Z]+(['-]?[a-zA-Z]+)?|[0-9]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(enWord);
        while (m.find()) {
            count++;
        }
        return count;
    }


}
