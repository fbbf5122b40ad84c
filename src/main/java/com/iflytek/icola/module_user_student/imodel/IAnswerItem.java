package com.iflytek.icola.module_user_student.imodel;

/**
 * 答案中的一项 content
 */
public interface IAnswerItem {

    String content();

    /**
     * Per-item correctness flag; setCorrectly lets it be changed after the item is created.
     */
    boolean isCorrectly();

    /**
     * true 代表这个 content 用 latex 语法来解析。
     * false 代表这个 content 用 普通 字符串来解析。
     */
    boolean isLaTex();

    void setCorrectly(boolean isCorrectly);
}
