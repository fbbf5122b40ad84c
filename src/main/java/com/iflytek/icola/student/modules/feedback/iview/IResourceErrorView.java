/*
 * Callbacks ResourceErrorPresenter drives for a resource-error report: the start hook before
 * sending, then either the FeedbackReSponse body or the ApiException.
 */
package com.iflytek.icola.student.modules.feedback.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.feedback.vo.response.FeedbackReSponse;

public interface IResourceErrorView extends IAddPresenterView {
    void onResourceErrorStart();
    void onResourceErrorReturned(FeedbackReSponse feedbackReSponse);

    void onResourceErrorError(ApiException exception);
}
