/*
 * Callbacks for the wrong-answer feedback request: FeedBackWrongPresenter calls the start method
 * first, then hands over either the response body or an ApiException.
 */
package com.iflytek.icola.module_math.modules.auto_assess.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackWrongResponse;

public interface IFeedBackWrongView extends IAddPresenterView {

    void onFeedBackWrongStart();

    void onFeedBackWrongReturn(FeedBackWrongResponse response);

    void onFeedBackWrongFailed(ApiException e);
}
