package com.iflytek.router.router.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * 组件路由接口
 */
public interface IComponentRouter {

	/**
	 * 跳转到某个Activity
	 *
	 * @param activity 一般来源为Fragment或Activity
	 * @param urlStr   组件间通信地址
	 * @param bundle   可能需要处理的信息
	 * @return true 为Uri有效
	 */
	boolean openUri(Activity activity, String urlStr, Bundle bundle);

	/**
	 * 跳转到某个Activity
	 *
	 * @param activity 一般来源为Fragment或Activity
	 * @param uri      组件间通信地址
	 * @param bundle   可能需要处理的信息
	 * @return true 为Uri有效
	 */
	boolean openUri(Activity activity, Uri uri, Bundle bundle);

    /**
     * 验证是否有效
     * @param uri 需要验证的Uri
     * @return ture 表示有效
     */
    boolean verifyUri(Uri uri);
}
