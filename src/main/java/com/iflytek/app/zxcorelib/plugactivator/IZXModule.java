/*
 * Declares a module's plug activator, main tab fragment, app launch entry and identifier.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.app.Fragment;
import android.content.Context;

public interface IZXModule {
    IPlugActivator getPlug();
    Fragment getMainTabFragment(Context context, String phaseKey, String assign);
    void startApp(Context context, String phaseKey);
    String getModuleID();
}
