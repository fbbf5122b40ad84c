/*
 * Holds one process-wide Application reference and exposes it through IAppRouterInterface.
 * setApplication must be called before getApplication returns anything. Until then getApplication
 * logs a message and returns null. baseActivity is a public field that this class neither sets nor
 * reads.
 */
package com.iflytek.base.app;

import android.app.Application;

import com.iflytek.base.app.inter.IAppRouterInterface;
import com.iflytek.base.logging.Logcat;
import com.iflytek.base.ui.BaseActivity;

/**
 * @Description: AppRouter
 */
public class AppRouter implements IAppRouterInterface {
    private static AppRouter instance = null;
    private Application application;

    public BaseActivity baseActivity;
    /**
     * Creates the single instance on first use. The second null check inside the class lock stops
     * two racing first calls from each creating one.
     */
    public static AppRouter getInstance() {
        if (instance == null) {
            synchronized (AppRouter.class) {
                if (instance == null) {
                    instance = new AppRouter();
                }
            }
        }
        return instance;
    }

    private AppRouter() {
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public Application getApplication() {
        if (application == null) {
            Logcat.i(AppConfig.LOG_TAG, "application:为空");
        }
        return application;
    }
}
