/*
 * Keeps one process-wide list of component routers sorted by descending priority, with a parallel
 * list of their priorities at the same indices. openUri and verifyUri both ask each router's
 * verifyUri in list order and take the first that accepts. Only that router is asked to open the
 * address; if its openUri fails, no later router is tried.
 */
package com.iflytek.router.router.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands an address such as "app_student://student_main" to the first registered component
 * router that claims it, highest priority first (equal priorities in registration order).
 */
public class UIRouterManager implements IUIRouter {
    private static final UIRouterManager INSTANCE = new UIRouterManager();

    private final List<IComponentRouter> mRouters = new ArrayList<>();
    /**
     * Must stay index-aligned with mRouters: register and unregister change both lists at the same
     * position.
     */
    private final List<Integer> mPriorities = new ArrayList<>();

    private UIRouterManager() {
    }

    public static UIRouterManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerUI(IComponentRouter component) {
        registerUI(component, PRIORITY_NORMAL);
    }

    @Override
    public synchronized void registerUI(IComponentRouter component, int priority) {
        // A router already in the list is ignored, even if it comes with a new priority; to change
        // its priority, unregister it first.
        if (component == null || mRouters.contains(component)) {
            return;
        }
        int index = 0;
        // Inserts after every entry of equal or higher priority, so ties keep registration order.
        // With priorities [10, 5, 5], a new 5 goes at index 3 and a new 7 at index 1.
        while (index < mPriorities.size() && mPriorities.get(index) >= priority) {
            index++;
        }
        mRouters.add(index, component);
        mPriorities.add(index, priority);
    }

    @Override
    public synchronized void unregisterUI(IComponentRouter componentRouter) {
        int index = mRouters.indexOf(componentRouter);
        if (index >= 0) {
            mRouters.remove(index);
            mPriorities.remove(index);
        }
    }

    @Override
    public boolean openUri(Activity activity, String urlStr, Bundle bundle) {
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        return openUri(activity, Uri.parse(urlStr), bundle);
    }

    /**
     * True when a registered router claimed and opened the address.
     */
    @Override
    public boolean openUri(Activity activity, Uri uri, Bundle bundle) {
        IComponentRouter router = find(uri);
        return router != null && router.openUri(activity, uri, bundle);
    }

    @Override
    public boolean verifyUri(Uri uri) {
        return find(uri) != null;
    }

    /**
     * Synchronized with register and unregister so the scan never sees the lists mid-change. The
     * chosen router's openUri runs after the lock is released.
     */
    private synchronized IComponentRouter find(Uri uri) {
        if (uri == null) {
            return null;
        }
        for (IComponentRouter router : mRouters) {
            if (router.verifyUri(uri)) {
                return router;
            }
        }
        return null;
    }
}
