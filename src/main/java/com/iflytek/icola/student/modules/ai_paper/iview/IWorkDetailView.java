/*
 * Start, success and failure callbacks for a work-detail load; none of them carry data.
 */
package com.iflytek.icola.student.modules.ai_paper.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IWorkDetailView extends IAddPresenterView {
    void getWrokDetailStart();

    void getWrokDetailSucess();

    void getWrokDetailFail();
}
