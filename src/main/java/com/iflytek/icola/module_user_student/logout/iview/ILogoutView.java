/*
 * Callbacks a view implements to follow a logout: a start notice, then either the parsed response
 * or the API error.
 */
package com.iflytek.icola.module_user_student.logout.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.logout.vo.response.LogoutResponse;

public interface ILogoutView extends IAddPresenterView {
    void onLogoutStart();

    void onLogoutReturned(LogoutResponse response);

    void onLogoutError(ApiException exception);
}
