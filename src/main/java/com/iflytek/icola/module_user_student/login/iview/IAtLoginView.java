/*
 * View callbacks AtLoginPresenter drives: start before the login request, then either the response
 * body or the ApiException.
 */
package com.iflytek.icola.module_user_student.login.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;

public interface IAtLoginView extends IAddPresenterView {

    void onAtLoginStart();

    void onAtLoginReturned(LoginResponse loginResponse);

    void onAtLoginError(ApiException e);
}
