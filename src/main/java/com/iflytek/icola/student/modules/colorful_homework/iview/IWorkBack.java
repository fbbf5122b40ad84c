/*
 * Callback contract for a work-back request: a start hook, the WorkBackResponse on success, and
 * the ApiException on failure.
 */
package com.iflytek.icola.student.modules.colorful_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;

public interface IWorkBack extends IAddPresenterView {
    void onWorkBackStart();

    void onWorkBackReturn(WorkBackResponse response);

    void onWorkBackError(ApiException errorThrowable);
}
