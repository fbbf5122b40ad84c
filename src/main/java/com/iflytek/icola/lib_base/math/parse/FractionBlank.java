/*
 * Describes a fraction answer slot in a calculation question: whichever part is null is the blank,
 * the other keeps its known text, and both null means the whole fraction is blank.
 */
package com.iflytek.icola.lib_base.math.parse;

public class FractionBlank extends MathBlank {

    private String mNumerator;
    private String mDenominator;

    public FractionBlank() {
        super(MathConstants.MATH_CALC);
    }

    /**
     * A true flag stores content as the denominator, which leaves the numerator null and therefore
     * blank.
     */
    public FractionBlank(boolean isDenominator, String content) {
        this();
        if (isDenominator) {
            mDenominator = content;
        } else {
            mNumerator = content;
        }
    }

    public boolean isNumeratorBlank() {
        return mNumerator == null;
    }

    public boolean isDenominatorBlank() {
        return mDenominator == null;
    }

    public String numeratorContent() {
        return mNumerator;
    }

    public String denominatorContent() {
        return mDenominator;
    }
}
