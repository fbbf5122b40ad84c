/*
 * Marks an answer slot in a parsed question: it holds only a math type, has null content, and
 * isMathBlank returns true so slots can be told apart from text pieces.
 */
package com.iflytek.icola.lib_base.math.parse;

public class MathBlank implements IMathContent {

    @MathConstants.MathType
    private int mType;

    public MathBlank(@MathConstants.MathType int type) {
        mType = type;
    }

    @MathConstants.MathType
    public int mathType() {
        return mType;
    }

    @Override
    public String content() {
        return null;
    }

    @Override
    public boolean isLaTex() {
        return false;
    }

    @Override
    public boolean isMathBlank() {
        return true;
    }
}
