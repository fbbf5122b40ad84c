package com.iflytek.router.router;

import android.util.Log;

import com.iflytek.router.iApplicationLike.IApplicationLike;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts and stops the app's components: each is an {@link IApplicationLike} named by class, made
 * once and kept until it is unregistered.
 */
public class Router {
    private static final String TAG = "Router";
    private static final Map<String, IApplicationLike> COMPONENTS = new LinkedHashMap<>();

    /**
     * Creates the component of that class and calls its onCreate; a registered one is left as it
     * is, and a class that can't be made is logged and skipped.
     */
    public static synchronized void registerComponent(String className) {
        if (className == null || COMPONENTS.containsKey(className)) {
            return;
        }
        try {
            IApplicationLike component = (IApplicationLike) Class.forName(className).getDeclaredConstructor().newInstance();
            COMPONENTS.put(className, component);
            component.onCreate();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "can't register component " + className, e);
        }
    }

    /**
     * Calls the component's onStop and forgets it.
     */
    public static synchronized void unregisterComponent(String className) {
        IApplicationLike component = COMPONENTS.remove(className);
        if (component != null) {
            component.onStop();
        }
    }
}
