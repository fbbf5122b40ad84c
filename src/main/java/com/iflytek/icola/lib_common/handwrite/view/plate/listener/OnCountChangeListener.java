package com.iflytek.icola.lib_common.handwrite.view.plate.listener;

/**
 * 监听笔画增加或删除的接口
 */
public interface OnCountChangeListener {
    /**
     * 笔画改变的监听
     *
     */
    void onChange(int size);
}
