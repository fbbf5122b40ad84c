/*
 * View callbacks GetAuthStatePresenter drives: start before the auth state request is sent, then
 * either the response body or the ApiException from the call.
 */
package com.iflytek.icola.module_user_student.login.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.login.vo.response.AuthStateResponse;

/**
 * 获取认证状态 view
 */
public interface IGetAuthStateView extends IAddPresenterView {

    void onGetAuthStateStart();

    void onGetAuthStateReturned(AuthStateResponse authStateResponse);

    void onGetAuthStateError(ApiException apiException);
}
