/*
 * Base for a component's router. A subclass supplies its scheme and hosts, and this class parses
 * incoming addresses and passes only the host to the subclass. The constructor stores the scheme
 * and host list, verifyUri later checks a Uri against them, and both openUri overloads end in
 * delegateOpenUri.
 */
package com.iflytek.router.router.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class BaseComponentRouter implements IComponentRouter {

    protected String mSchema;

    protected String[] mHosts;

    /**
     * setSchema and setHosts run inside this constructor, before the subclass's own field
     * initializers, so their implementations can rely only on constants and static state.
     */
    protected BaseComponentRouter() {
        setSchema();
        setHosts();
    }

    /**
     * 子类必须实现该方法，设置对应的 Scheme
     */
    protected abstract void setSchema();

    /**
     * 子类必须实现该方法，设置对应的 host
     */
    protected abstract void setHosts();

    @Override
    public boolean openUri(Activity activity, String urlStr, Bundle bundle) {
        if (!TextUtils.isEmpty(urlStr) && null != activity) {
            Uri uri = Uri.parse(urlStr);
            return openUri(activity, uri, bundle);
        }
        return true;
    }

    @Override
    public boolean openUri(Activity activity, Uri uri, Bundle bundle) {
        if (null != uri && null != activity) {
            // Only the host reaches delegateOpenUri; the scheme, path and query are dropped here,
            // so any extra data must travel in the bundle.
            String strUri = uri.getHost();
            return delegateOpenUri(activity, strUri, bundle);
        }
        return true;
    }

    /**
     * 代理实现 openUri 的工作，子类实现
     *
     * @param curActivity 上下文
     * @param strUri      uri 的 host 部分
     * @param bundle      带的参数
     * @return true 表示有效
     */
    protected abstract boolean delegateOpenUri(Activity curActivity, String strUri, Bundle bundle);

    @Override
    public boolean verifyUri(Uri uri) {

        String scheme = uri.getScheme();
        String host = uri.getHost();

        // The scheme must match first, and then the host must equal one entry of mHosts; a Uri
        // with a listed host but another scheme is rejected.
        if (mSchema.equals(scheme)) {
            for (String h : mHosts) {
                if (h.equals(host)) {
                    return true;
                }
            }
        }

        return false;
    }
}
