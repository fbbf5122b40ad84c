package com.iflytek.icola.lib_base.math.parse;

/**
 * One answer for a blank. RenderUtil may merge several answers into one, joining their contents
 * and combining their correctness.
 */
public interface IMathAnswer {

    /**
     * get the answer content.
     *
     * @return answer content
     */
    String content();

    /**
     * whether the content is LaTex syntax;
     *
     * @return if the content is LaTex syntax，return true.
     */
    boolean isLaTex();

    /**
     * whether this answer is correct.
     *
     * @return true:correct, false:wrong
     */
    boolean isCorrectly();
}
