/*
 * Binds a work-detail view to the base presenter and exposes getWorkDetail, which takes a work id
 * and a user id.
 */
package com.iflytek.icola.student.modules.ai_paper.presenter;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.ai_paper.iview.IWorkDetailView;

public class WorkDetailPresenter extends BasePresenter<IWorkDetailView> {

    public WorkDetailPresenter(IWorkDetailView view) {
        super(view);
    }

    public void getWorkDetail(String workId, String userId) {

    }
}
