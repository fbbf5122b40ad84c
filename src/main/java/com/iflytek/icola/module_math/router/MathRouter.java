/*
 * Singleton router registered under the module_math schema with an empty host list;
 * delegateOpenUri returns false for every URI, so this router opens nothing itself.
 */
package com.iflytek.icola.module_math.router;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.router.router.ui.BaseComponentRouter;

public class MathRouter extends BaseComponentRouter {

    private static MathRouter instance = new MathRouter();

    public static MathRouter getInstance() {
        return instance;
    }

    /**
     * Private so the eagerly created instance is the only one; it fills mSchema and mHosts before
     * being published.
     */
    private MathRouter() {
        setSchema();
        setHosts();
    }

    @Override
    protected void setSchema() {
        mSchema = "module_math";
    }

    @Override
    protected void setHosts() {
        mHosts = new String[]{};
    }

    @Override
    protected boolean delegateOpenUri(Activity sourceActivity, String routerUri, Bundle extra) {
        return false;
    }


}
