/*
 * Declares the single start hook that a presenter uses to begin its work.
 */
package com.iflytek.icola.lib_base.views.pagedview;

public interface MvpPresenter {
    /**
     * 触发P层开始工作
     */
    void start();
}
