/*
 * Callbacks a view implements to follow one avatar-change request: a start signal, then either an
 * error or the parsed server response.
 */
package com.iflytek.icola.module_user_student.avatar.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.module_user_student.avatar.vo.response.SetUserAvatarResponse;

public interface ISetUserAvatarView extends IAddPresenterView {

    void onSetUserAvatarStart();

    void onSetUserAvatarError(ApiException e);

    void onSetUserAvatarReturned(SetUserAvatarResponse response);

}
