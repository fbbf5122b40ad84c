/*
 * Callbacks the presenter calls on the view during an appraisal fetch: one when it starts, then
 * either the parsed response or the API error.
 */
package com.iflytek.icola.user_appraise.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.user_appraise.model.UserAppraiseResponse;

public interface IUserAppraiseView extends IAddPresenterView {
    /**
     * 开始获取用户评价
     */
    void onUserAppraiseStart();

    /**
     * 获取用户评价成功返回
     */
    void onUserAppraiseReturned(UserAppraiseResponse response);

    /**
     * 获取用户评价报错
     */
    void onUserAppraiseError(ApiException e);
}
