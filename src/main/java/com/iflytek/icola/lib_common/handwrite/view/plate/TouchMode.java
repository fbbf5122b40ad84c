/*
 * Selects whether touches are handled as finger or pen input.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate;

public enum TouchMode {
    FINGER, //手指触摸模式
    PEN //笔触摸模式
}
