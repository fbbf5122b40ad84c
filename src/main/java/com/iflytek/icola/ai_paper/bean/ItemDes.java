/*
 * Holds one selectable row for AICompositionAdpter: the type reported on tap, the label, whether
 * it is selected, and the drawable shown when selected.
 */
package com.iflytek.icola.ai_paper.bean;

public class ItemDes {
    public int type;
    public String text;
    public boolean isSelect;
    public int selectRes;

    public ItemDes(int type, String text,int selectRes) {
        this.type = type;
        this.text = text;
        this.selectRes = selectRes ;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
