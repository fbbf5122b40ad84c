/*
 * Callbacks FeedBackPresenter drives for a feedback submission: onFeedBackStart before the request
 * is sent, then either the parsed response body or the ApiException.
 */
package com.iflytek.icola.student.modules.feedback.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.feedback.vo.response.FeedbackReSponse;

public interface IFeedBackView extends IAddPresenterView {
    void onFeedBackStart();

    void onFeedBackReturned(FeedbackReSponse response);

    void onFeedBackError(ApiException exception);
}
