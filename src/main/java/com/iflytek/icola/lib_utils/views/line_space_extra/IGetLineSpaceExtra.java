/*
 * Declares a single method, getSpaceExtra, through which implementers supply an int value.
 */
package com.iflytek.icola.lib_utils.views.line_space_extra;

public interface IGetLineSpaceExtra {
    int getSpaceExtra();
}
