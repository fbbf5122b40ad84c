/*
 * Ties the student router to the plugin lifecycle: onCreate registers it with the UI router
 * manager and onStop unregisters it.
 */
package com.iflytek.icola.student.applike;

import com.iflytek.icola.student.router.StudentRouter;
import com.iflytek.router.iApplicationLike.IApplicationLike;
import com.iflytek.router.router.ui.UIRouterManager;

/**
 * @Description:小学生插件的生命周期管理类
 */
public class StudentAppLike implements IApplicationLike {
    /**
     * Both fields are set once at construction, so onStop unregisters the same router object that
     * onCreate registered.
     */
    private UIRouterManager mUIRouterManager;
    private StudentRouter mRouter;

    public StudentAppLike() {
        mUIRouterManager = UIRouterManager.getInstance();
        mRouter = StudentRouter.getInstance();
    }

    @Override
    public void onCreate() {
        mUIRouterManager.registerUI(mRouter);
    }

    @Override
    public void onStop() {
        mUIRouterManager.unregisterUI(mRouter);
    }
}
