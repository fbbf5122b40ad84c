/*
 * Reports current draw and erase stroke counts; EraseDrawStroke trims its stored paths to the
 * erase count.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate;

public interface StrokeCounter {

    int getDrawLineCount();

    int getEraseLineCount();
}
