// Stand-in for AjLatexMath of the Android jlatexmath port (org.scilab.forge.jlatexmath.core): the app
// only initialises it and draws no formulas through it, so there is nothing to set up.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public class AjLatexMath {

    public static void init(Context context) {
    }
}
