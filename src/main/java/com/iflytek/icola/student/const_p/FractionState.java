package com.iflytek.icola.student.const_p;

/**
 * Reordering these changes their ordinals, and with them any stored or compared ordinal.
 */
public enum FractionState {
    //整数
    WHOLE,
    //分子分数
    NUMERATOR,
    //分母分数
    DENOMINATOR;
}
