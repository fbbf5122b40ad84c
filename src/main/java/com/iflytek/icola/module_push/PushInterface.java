/*
 * Static wrappers over the JPush SDK. They start the service, with or without debug logging, read
 * the device registration ID, and set an alias through TagAliasOperatorHelper. They can also
 * schedule a fixed test notification.
 */
package com.iflytek.icola.module_push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.iflytek.icola.module_push.helper.TagAliasOperatorHelper;
import com.iflytek.icola.module_push.model.TagAliasBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开放给外部的推送功能
 * 依托于 JPush
 */

public class PushInterface {

    /**
     * 获取pushCLientId
     */
    public static String getPushClientId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    public static void initPush(Context context) {
        JPushInterface.init(context);
    }

    public static void initPush(Context context, boolean debugMode) {
        // Debug mode is set before init so it applies from start-up.
        setDebugMode(debugMode);
        JPushInterface.init(context);
    }

    private static void setDebugMode(boolean b) {
        JPushInterface.setDebugMode(b);
    }

    /**
     * Builds a TagAliasBean with action 2 and the alias flag on, then passes it to the shared
     * helper, which performs the alias call.
     */
    public static void setAlias(Context context, String alias) {
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.setAction(2);
        tagAliasBean.setAlias(alias);
        tagAliasBean.setAliasAction(true);
        TagAliasOperatorHelper.getInstance().setAlias(context, tagAliasBean);
    }

    /**
     * Schedules one local notification two seconds from now, with fixed test title and content, a
     * fixed notification ID and JSON extras holding type and big_text.
     */
    public static void startLocalPush(Context context) {
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        //设置内容
        ln.setContent("巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息");
        //设置标题
        ln.setTitle("本地测试推送");
        //设置id
        ln.setNotificationId(11111111);
        //这个是消息到来的时间设置
        ln.setBroadcastTime(System.currentTimeMillis() + 2000);
        //设置拓展字段
        Map<String, Object> extrasParam = new HashMap<String, Object>();
        extrasParam.put("type", 1);
        extrasParam.put("big_text", "巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息巴拉巴拉一堆消息");
        ln.setExtras(new JSONObject(extrasParam).toString());
        // Uses the application context, so the notification is not tied to the caller's lifetime.
        JPushInterface.addLocalNotification(context.getApplicationContext(), ln);
    }
}
