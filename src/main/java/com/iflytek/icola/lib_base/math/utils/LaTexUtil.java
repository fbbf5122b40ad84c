/*
 * Prepares text for LaTeX rendering. replaceSpecialCharacter escapes < and percent signs, then
 * converts commas and periods one way on one device brand and model and the other way elsewhere.
 * convertToLaTexText wraps each run of characters at or below code point 255 in ${...}$ and copies
 * every other run unchanged.
 */
package com.iflytek.icola.lib_base.math.utils;

import com.iflytek.icola.lib_utils.TDevice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LaTexUtil {

    public static String replaceSpecialCharacter(String content) {
        if (content == null) {
            return content;
        }
        // Both ASCII and full-width percent signs become \%, since a bare % starts a comment in
        // LaTeX.
        String result = content.replace("<", "&lt;")
                .replace("%", "\\%")
                .replace("％", "\\%");

        // The two branches convert commas in opposite directions: the matched device gets
        // full-width commas and periods as _\cdot, and every other device gets ASCII commas.
        if (isHuaWeiP10()) {
            result = result.replace(".", "_\\cdot")
                    .replace(",", "，");
        } else {
            result = result.replace("，", ",");
        }
        return result;
    }

    public static String convertToLaTexText(String source) {
        if (source == null) {
            return source;
        }
        StringBuilder latexStringBuilder = new StringBuilder();

        int sourceLen = source.length();
        int lastBlankPosition = 0; //上一段非ASCII字符的结束位置

        // For ab中cd the result is ${ab}$中${cd}$; an empty source has no match and returns ${}$.
        String regex = "[^\\x00-\\xff]+";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            int chineseStart = matcher.start();
            int chineseEnd = matcher.end();
            if (lastBlankPosition != 0 || chineseStart != 0) {
                // 获取本次匹配之前的字符串
                String mathStr = source.subSequence(lastBlankPosition, chineseStart).toString();
                latexStringBuilder.append(laTexTextFormat(mathStr));
            }
            String textStr = matcher.group();
            latexStringBuilder.append(textStr);
            // 更新最后匹配的位置
            lastBlankPosition = chineseEnd;
        }
        if (lastBlankPosition == 0) {
            //没有找到非ASCII字符，全部作为文本加入
            latexStringBuilder.append(laTexTextFormat(source));
        } else if (lastBlankPosition < sourceLen) {
            //最后一段匹配之后还有字符，加入剩余的字符
            String lastStr = source.subSequence(lastBlankPosition, sourceLen).toString();
            latexStringBuilder.append(laTexTextFormat(lastStr));
        }
        return latexStringBuilder.toString();
    }

    private static String laTexTextFormat(String text){
        return String.format("${%s}$", text);
    }

    /**
     * Brand and model both come from TDevice and must match exactly, including case.
     */
    private static boolean isHuaWeiP10() {
        String brand = TDevice.getDeviceBrand();
        String phoneType = TDevice.getPhoneType();
        return brand.equals("HUAWEI") && phoneType.equals("VKY-AL00");
    }
}
