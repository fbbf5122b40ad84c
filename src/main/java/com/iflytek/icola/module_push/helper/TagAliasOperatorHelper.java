/*
 * Sets the JPush alias for this device through one shared instance. Each call gets the next
 * sequence number (1, 2, 3, …) from a counter kept for the life of the process.
 */
package com.iflytek.icola.module_push.helper;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.icola.module_push.model.TagAliasBean;

/**
 * 通过 JPush 设置推送别名，每次操作用递增的序号
 */
public class TagAliasOperatorHelper {

    private static final TagAliasOperatorHelper sInstance = new TagAliasOperatorHelper();

    private int mSequence;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return sInstance;
    }

    public void setAlias(Context context, TagAliasBean tagAliasBean) {
        // Only the bean's alias is sent, and the application context is passed rather than the
        // caller's.
        JPushInterface.setAlias(context.getApplicationContext(), ++mSequence, tagAliasBean.getAlias());
    }
}
