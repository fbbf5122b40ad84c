/*
 * Callbacks for loading a student's mastery level on a shared material: start, a server reply
 * whose status must be checked, or a request failure.
 */
package com.iflytek.icola.student.modules.class_circle.material.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.class_circle.material.model.response.FeedbackStatusResponse;

public interface IFeedbackStatusView extends IAddPresenterView {

    void onFeedbackStatusStart();

    void onFeedbackStatusReturned(FeedbackStatusResponse response);

    void onFeedbackStatusError(ApiException e);
}
