/*
 * Callbacks through which a presenter tells its view that a do-work request has started, has
 * failed with an ApiException, or has returned its SynchronousDoWorkResponse body.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.model.SynchronousDoWorkResponse;

public interface ISynchronousDoWorkView extends IAddPresenterView {
  void  onSynchronousDoWorkStart();
  void onSynchronousDoWorkError(ApiException e);
    void onSynchronousWorkReturned(SynchronousDoWorkResponse response);
}
