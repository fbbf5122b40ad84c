package com.iflytek.app.zxcorelib.plugactivator;

import android.app.Application;

/**
 * initPlug runs when the module initializes and destroy runs when it exits. Resources taken in
 * initPlug should be released in destroy.
 */
public interface IPlugActivator {
    /**
     * init plug when module init.
     * @param application
     * @return discribe plug init status
     */
    boolean initPlug(Application application);

    /**
     *
     * 当模块退出时销毁模块占用的资源
     */
    void destroy();
}
