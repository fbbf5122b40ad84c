package com.iflytek.icola.lib_common.handwrite.view.plate.listener;

/**
 * 笔触改变监听
 */
public interface OnDrawTouchEventListener {
    /**
     * 监听笔触按下事件
     */
    void onDrawTouchDown();

    /**
     * 监听笔触弹起事件
     */
    void onDrawTouchUp();
}
