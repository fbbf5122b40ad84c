/*
 * Holds the patterns MathContentsParse uses to find blanks in plain and LaTeX question text, the
 * symbols it uses to cut fraction parts and test line endings, and the int codes for a blank's
 * math type.
 */
package com.iflytek.icola.lib_base.math.parse;

import androidx.annotation.IntDef;

public final class MathConstants {

    //匹配下划线
    public static final String UNDERLINE_BLANK_REGEX = "_+";
    //匹配（）
    public static final String BRACKETS_BLANK_REGEX = "(\\\\left\\s*)?[\\(|（]\\s*(\\\\right\\s*)?[\\)|）]";
    //匹配□
    public static final String BOX_BLANK_REGEX = "□";
    //匹配空心圆
    public static final String CIRCLE_BLANK_REGEX = "〇|○";

    //匹配分子空白
    public static final String FRACTION_NUM_BLANK_REGEX = "\\\\frac\\s*\\{\\s*(\\\\left\\s*)?\\(\\s*(\\\\right\\s*)?\\)\\s*\\}\\s*\\{(\\s*[^(\\\\left\\s*)?\\(\\s*(\\\\right *)?\\)]\\s*)*\\}";
    //匹配分母空白
    public static final String FRACTION_DEN_BLANK_REGEX = "\\\\frac\\s*\\{(\\s*[^(\\\\left\\s*)?\\(\\s*(\\\\right\\s*)?\\)]\\s*)*\\}\\s*\\{\\s*(\\\\left\\s*)?\\(\\s*(\\\\right\\s*)?\\)\\s*\\}";
    //匹配分子分母空白
    public static final String FRACTION_ALL_BLANK_REGEX = "\\\\frac\\s*\\{\\s*(\\\\left\\s*)?\\(\\s*(\\\\right\\s*)?\\)\\s*\\}\\s*\\{\\s*(\\\\left\\s*)?\\(\\s*(\\\\right\\s*)?\\)\\s*\\}";

    //------------------------------------preview 语法--------------------------------------------
    //等号
    public static final String MATH_EQUAL = "=";
    /**
     * The parser slices a fraction's known numerator or denominator out of a matched blank at the
     * positions of these braces.
     */
    public static final String MATH_LEFT_BRACE = "{";
    public static final String MATH_RIGHT_BRACE = "}";

    /**
     * MathType limits annotated ints to the three codes below; FractionBlank always uses
     * MATH_CALC, and other blanks take the code the caller passes.
     */
    @IntDef({MATH_CALC, MATH_OPERATOR, MATH_COMPARE})
    public @interface MathType {

    }

    public static final int MATH_CALC = 1;
    public static final int MATH_OPERATOR = 2;
    public static final int MATH_COMPARE = 3;

}
