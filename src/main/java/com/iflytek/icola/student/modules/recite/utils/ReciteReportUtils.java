/*
 * Conversions for recitation reports: score scales, minute-second text and a type read from raw
 * result JSON.
 */
package com.iflytek.icola.student.modules.recite.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public class ReciteReportUtils {

    /**
     * 转换5分制
     *
     * @param score
     * @return
     */
    public static float convertScoreToFive(double score) {
        // Equals score times 5, capped at 5: 0.9 gives 4.5 and 1.2 gives 5.
        float fiveScore =(float)(score*100*5/100);
        return fiveScore > 5 ? 5 : fiveScore;
    }

    /**
     * 转换100分制
     * @param score
     * @return
     */
    public static int convertScoreToH(double score) {
        // Score times 20, rounded, capped at 100: 4.33 gives 87.
        int hundredScore=(int) Math.round(score*100/5);

        return hundredScore< 100 ? hundredScore : 100;
    }

    /**
     * 毫秒转分秒
     *
     * @param millisecond
     * @return
     */
    public static String formatMillisecond(long millisecond) {
        long s = millisecond / 1000;
        // Under one second returns null; otherwise 125000 gives "02:05".
        if (s == 0) {
            return null;
        }
        long m = s / 60;
        s = s % 60;
        return String.format("%02d:%02d", m, s);
    }

    /**
     * 解析评测结果中的类型,为空或解析失败时返回1
     *
     * @param rawResult
     * @return
     */
    public static int getIstResultType(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return 1;
        }
        try {
            // A missing cn or st object makes optJSONObject return null, and the resulting
            // exception is caught and turned into 1.
            return new JSONObject(rawResult).optJSONObject("cn").optJSONObject("st").optInt("type", 1);
        } catch (Exception e) {
            return 1;
        }
    }
}
