package com.iflytek.router.iApplicationLike;

/**
 * Module 初始化
 */
public interface IApplicationLike {

    /**
     * 执行应用初始化动作（Module初始化）
     */
    void onCreate();

    /**
     * 停止应用
     */
    void onStop();
}
