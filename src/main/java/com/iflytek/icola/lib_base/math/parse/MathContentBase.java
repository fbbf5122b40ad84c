/*
 * Base for text pieces, so isMathBlank is always false.
 */
package com.iflytek.icola.lib_base.math.parse;

public abstract class MathContentBase implements IMathContent {
    @Override
    public boolean isMathBlank() {
        return false;
    }
}
