// Stand-in for AjLatexMath of the Android jlatexmath port (org.scilab.forge.jlatexmath.core): the app
// only initialises it, so it keeps the application context and nothing more.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public class AjLatexMath {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }
}
