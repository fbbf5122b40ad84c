/*
 * Contract for an object that supplies the app's Application.
 */
package com.iflytek.base.app.inter;

import android.app.Application;

/**
 * @Description: IAppRouterInterface
 */
public interface IAppRouterInterface {

    Application getApplication();

}
