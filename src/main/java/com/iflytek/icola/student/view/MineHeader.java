/*
 * Header for the student "mine" page. It supplies its layout through concreteLayout and, in init,
 * only sets a transparent background; it adds no views or behaviour of its own.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.student.R;

public class MineHeader extends BaseHeader {
    
    public MineHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected int concreteLayout() {
        return R.layout.student_layout_student_mine_header;
    }
    
    @Override
    protected void init(Context context, AttributeSet attrs) {
        setBackgroundResource(android.R.color.transparent);
    }
}
