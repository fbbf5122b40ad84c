/*
 * Holds a text selection's start and end positions and the selected text.
 */
package com.iflytek.icola.jaeger.library;

public class SelectionInfo {

    public int mStart;
    public int mEnd;
    /**
     * 选中区域的文字
     */
    public String mSelectionContent;
}
