/*
 * Contract for a scroll container whose scrolling and scrollbar can be toggled.
 */
package com.iflytek.icola.lib_common.handwrite.view.scroll;

public interface IHandWriteScroll {
    void setCanScroll(boolean canScrollFlag);

    void setShowScrollbar(boolean whether);
}
