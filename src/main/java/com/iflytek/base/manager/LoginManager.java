/*
 * Holds the reason codes and key names used around login. On login it notifies the plug-in
 * manager, forwards an "onLogined" call to the homework product, then opens the main screen
 * through an implicit intent.
 */
package com.iflytek.base.manager;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;

public class LoginManager {

    public static final String LOGIN_TYPE       = "login_type";
    public static final int    TYPE_ACCOUNT_CONFLICT = 0x01;//多地登录踢下线
    public static final int    TYPE_EMAIL_CHANGED    = 0x02;//邮箱修改
    public static final int    TYPE_PASSWORD_CHANGED = 0x03;//密码修改
    public  static final String LOGIN_NAME = "login_name";

    public static void startLogin(Context context) {
        PlugManager.getInstance().onLogined();
        PlugManager.getInstance().startFunction(context, "",ProductTag.HOMEWORK.getValue(), "onLogined", null, null, null);
        // The intent is resolved only by its action string, so the target activity must declare a
        // matching intent filter.
        Intent intent=new Intent();
        intent.setAction("com.iflytek.school.letter.MainActivity");
        context.startActivity(intent);
    }

}
