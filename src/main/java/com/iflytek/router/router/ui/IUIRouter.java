package com.iflytek.router.router.ui;

public interface IUIRouter extends IComponentRouter {

	/**
	 * Higher values are handled first. registerUI accepts any int, so values between these, such
	 * as 500, also fit.
	 */
	int PRIORITY_HEIGHT = 1000;
	int PRIORITY_NORMAL = 0;
	int PRIORITY_LOW = -1000;

	/**
	 * 注册一个 UIRouter，默认优先级
	 *
	 * @param component 需要注册的组件
	 */
	void registerUI(IComponentRouter component);

	/**
	 * 注册一个 UIRouter
	 *
	 * @param component 需要注册的组件
	 * @param priority  优先级，高优先级再先
	 */
	void registerUI(IComponentRouter component, int priority);

    /**
     * 取消注册一个 IComponentRouter
     * @param componentRouter
     */
    void unregisterUI(IComponentRouter componentRouter);
}
