/*
 * Callback that receives a single emptiness flag when its owner's state changes.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate.listener;

public interface OnStateChangeListener {
    void onChange(boolean isEmpty);
}
