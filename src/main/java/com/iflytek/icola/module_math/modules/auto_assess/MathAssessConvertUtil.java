/*
 * Turns LaTeX-style operator commands into display symbols by plain substring replacement. For
 * example, the text 3\times4 becomes 3*4, and a null input throws.
 */
package com.iflytek.icola.module_math.modules.auto_assess;

public class MathAssessConvertUtil {

    public static String convert(String sourceStr) {
        sourceStr = sourceStr.replace("\\times", "*");
        sourceStr = sourceStr.replace("\\div", "÷");
        sourceStr = sourceStr.replace("\\approx", "≈");
        sourceStr = sourceStr.replace("\\line", "_");
        sourceStr = sourceStr.replace("\\le", "≤");
        sourceStr = sourceStr.replace("\\ge", "≥");
        return sourceStr;
    }
}
