/*
 * Callback contract for the error-feedback upload: FeedBackErrorPresenter calls the start method
 * first, then passes the response body or an ApiException.
 */
package com.iflytek.icola.module_math.modules.auto_assess.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackErrorResponse;

public interface IFeedBackErrorView extends IAddPresenterView {

    void onFeedBackErrorStart();

    void onFeedBackErrorReturn(FeedBackErrorResponse response);

    void onFeedBackErrorFailed(ApiException e);
}
