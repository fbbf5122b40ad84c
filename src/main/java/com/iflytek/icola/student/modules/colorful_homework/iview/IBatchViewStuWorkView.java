/*
 * Callbacks a view implements to follow a batch view of student work: a start notice, the
 * BatchViewStuWorkResponse on success, or an ApiException on failure.
 */
package com.iflytek.icola.student.modules.colorful_homework.iview;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IBatchViewStuWorkView extends IAddPresenterView {
    void onBatchViewStuWorkStart();

    void onBatchViewStuWorkReturn(BatchViewStuWorkResponse response);

    void onBatchViewStuWorkError(ApiException errorThrowable);
}
