/*
 * Callback contract that UserManager invokes after a login is recorded and after a logout.
 */
package com.iflytek.icola.module_user_student;

import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;

/**
 * <p>
 * 账号登录、注销监听器
 */

public interface UserListener {

    void onUserLogged(UserInfoStudent userInfo);

    void onUserLogout();

}
