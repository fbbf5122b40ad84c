/*
 * Lists the handwriting modes; HandWritePoint turns DRAW, ERASER and ERASER_LINE into type codes
 * and leaves SHOW at zero.
 */
package com.iflytek.icola.lib_common.handwrite.view.model;

public enum HandWriteMode {
    DRAW,
    ERASER,
    ERASER_LINE,
    SHOW
}
