/*
 * Registers this module's UI router with the shared UIRouterManager in onCreate and unregisters it
 * in onStop. Both calls pass the same MathRouter singleton, which is fetched when the object is
 * constructed.
 */
package com.iflytek.icola.module_math.applike;

import com.iflytek.icola.module_math.router.MathRouter;
import com.iflytek.router.iApplicationLike.IApplicationLike;
import com.iflytek.router.router.ui.UIRouterManager;

public class MathAppLike implements IApplicationLike {
    private UIRouterManager mUIRouterManager = UIRouterManager.getInstance();

    private MathRouter mRouter = MathRouter.getInstance();

    @Override
    public void onCreate() {
        //注册路由
        mUIRouterManager.registerUI(mRouter);
    }

    @Override
    public void onStop() {
        //取消注册路由
        mUIRouterManager.unregisterUI(mRouter);
    }
}
