/*
 * Callback invoked with the selected text when a selection happens.
 */
package com.iflytek.icola.jaeger.library;

public interface OnSelectListener {
    void onTextSelected(CharSequence text);
}
