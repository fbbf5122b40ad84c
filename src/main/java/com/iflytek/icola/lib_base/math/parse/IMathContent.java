package com.iflytek.icola.lib_base.math.parse;

/**
 * One segment of a question: plain text, LaTeX text, or a blank when isMathBlank is true.
 */
public interface IMathContent {

    /**
     * get the content.
     *
     * @return content
     */
    String content();

    /**
     * whether the content is LaTex syntax;
     *
     * @return if the content is LaTex syntax，return true.
     */
    boolean isLaTex();

    /**
     * is the content math blank
     * @return if is a MathBlank，return true
     */
    boolean isMathBlank();
}
