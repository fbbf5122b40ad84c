package com.iflytek.app.zxcorelib.plugactivator;

/**
 * 功能说明：
 *     创建视图的状态。
 */
public class CreateViewStatus {

    /**
     * 创建视图成功
     */
    public static final int VIEW_CREATE_SUCCESS = 0;
    /**
     * 创建视图失败
     */
    public static final int VIEW_CREATE_FAILED = -1;
    /**
     * 更新视图，表示不需要重新创建新的视图，只需要更新上一次的视图
     */
    public static final int VIEW_NEED_UPDATE = 1;
}
