/*
 * Row view built on BaseItemHolderView that only supplies, through getLayoutId, the
 * listening-writing header layout.
 */
package com.iflytek.icola.student.modules.report_dictation.view;

import android.content.Context;

import com.iflytek.icola.lib_base.views.recyclerview.BaseItemHolderView;
import com.iflytek.icola.student.R;

public class ListernWriteHeadItemView extends BaseItemHolderView {
    public ListernWriteHeadItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.student_wirte_listen_header;
    }
}
