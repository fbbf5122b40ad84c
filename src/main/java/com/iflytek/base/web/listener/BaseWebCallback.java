package com.iflytek.base.web.listener;

/**
 * 功能描述：webview与H5交互的回调接口，作用于native操作
 */
public interface BaseWebCallback {

    String BACK = "back";

    String EXIT = "exit";

    String SHOW_LEFT_ICON = "showLeftIcon";

    /**
     * 设置 设置输入法隐藏显示
     */
    String SET_ImeStatusMethod = "setImeStatusMethod";


    /**
     * 设置 左上角图标
     */
    String SET_LEFT_ICON = "setLeftIcon";

    /**
     * 设置 左上角图标单击事件
     */
    String SET_LEFT_ICON_LISTENER = "setLeftIconListener";

    /**
     * 设置 左上角文案
     */
    String SET_LEFT_TEXT = "setLeftText";

    /**
     * 设置 左上角文案颜色
     */
    String SET_LEFT_TEXT_COLOR = "setLeftTextColor";

    /**
     * 设置 左上角文案显示与隐藏
     */
    String SET_LEFT_TEXT_SHOW = "setLeftTextShow";

    /**
     * 设置 左上角文案单击事件
     */
    String SET_LEFT_TEXT_LISTENER = "setLeftTextListener";

    /**
     * 设置 右上角文案
     */
    String SET_RIGHT_TEXT = "setRightText";

    /**
     * 设置 右上角文案颜色
     */
    String SET_RIGHT_TEXT_COLOR = "setRightTextColor";

    /**
     * 设置 右上角文案显示与隐藏
     */
    String SET_RIGHT_TEXT_SHOW = "setRightTextShow";

    /**
     * 设置 右上角文案的单击事件
     */
    String SET_RIGHT_TEXT_LISTENER = "setRightTextListener";

    /**
     * 设置 右上角第一个按钮图标
     */
    String SET_RIGHT_ICON_PLUS = "setRightIconPlus";

    /**
     * 设置 右上角第一个按钮图标显示与隐藏
     */
    String SET_RIGHT_ICON_PLUS_SHOW = "setRightIconPlusShow";

    /**
     * 设置 右上角第一个按钮图标单击事件
     */
    String SET_RIGHT_ICON_PLUS_LISTENER = "setRightIconPlusListener";

    /**
     * 设置 右上角第二个按钮图标
     */
    String SET_RIGHT_ICON_SIFT = "setRightIconSift";

    /**
     * 设置 右上角第二个按钮图标显示与隐藏
     */
    String SET_RIGHT_ICON_SIFT_SHOW = "setRightIconSiftShow";


    /**
     * 设置 右上角第二个按钮图标单击事件
     */
    String SET_RIGHT_ICON_SIFT_LISTENER = "setRightIconSiftListener";

    /**
     * 设置 页面标题栏
     */
    String SET_HEADER_TITLE = "setHeaderTitle";

    /**
     * 设置 页面标题栏背景色
     */
    String SET_HEADER_COLOR = "setHeaderColor";

    /**
     * 设置 标题栏字体颜色
     */
    String SET_HEADER_TITLE_COLOR = "setHeaderTitleColor";

    /**
     * 设置 状态栏字体颜色是否为黑色
     */
    String SET_STATUS_BAR_TEXT_COLOR = "setStatusBarTextColor";


    /**
     * 设置 标题栏显示与隐藏
     */
    String SET_HEADER_SHOW = "setHeaderShow";


    /**
     * 通用通知操作回调
     */
    void operationCallback(String action, Object... params);


    /**
     * 调用h5函数
     */
    void callH5(String callback);
}
