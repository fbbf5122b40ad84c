/*
 * Wraps dialog show, dismiss and cancel listeners in holders that keep only a WeakReference to the
 * real listener. The dialog holds the proxy, so the wrapped listener stays collectable unless the
 * caller keeps its own strong reference. Each callback is forwarded while the referent is alive,
 * and is silently dropped once it has been collected.
 */
package com.iflytek.icola.lib_base.views;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;

import java.lang.ref.WeakReference;

public class DialogInterfaceProxy {

    /**
     * Each overload returns a new proxy, so wrapping the same listener twice gives two distinct
     * objects.
     */
    public static OnShowListener proxy(OnShowListener listener) {
        return new ProxyOnShowListener(listener);
    }

    public static OnDismissListener proxy(OnDismissListener listener) {
        return new ProxyOnDismissListener(listener);
    }

    public static OnCancelListener proxy(OnCancelListener listener) {
        return new ProxyOnCancelListener(listener);
    }

    public static class ProxyOnShowListener implements DialogInterface.OnShowListener {

        private WeakReference<DialogInterface.OnShowListener> mProxyRef;

        public ProxyOnShowListener(OnShowListener proxy) {

            // The weak reference is all that ties the proxy to the listener, so a listener passed
            // as a fresh lambda with no other holder may be collected before the dialog calls it.
            this.mProxyRef = new WeakReference<>(proxy);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            OnShowListener onShowListener = mProxyRef.get();

            // A collected listener yields null here, and the event is ignored instead of being
            // delivered.
            if (onShowListener != null) {
                onShowListener.onShow(dialog);
            }
        }
    }

    public static class ProxyOnDismissListener implements DialogInterface.OnDismissListener {

        private WeakReference<DialogInterface.OnDismissListener> mProxyRef;

        public ProxyOnDismissListener(OnDismissListener proxy) {

            this.mProxyRef = new WeakReference<>(proxy);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            OnDismissListener onDismissListener = mProxyRef.get();

            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        }
    }

    public static class ProxyOnCancelListener implements DialogInterface.OnCancelListener {

        private WeakReference<OnCancelListener> mProxyRef;

        public ProxyOnCancelListener(OnCancelListener proxy) {

            this.mProxyRef = new WeakReference<>(proxy);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            OnCancelListener onCancelListener = mProxyRef.get();

            if (onCancelListener != null) {
                onCancelListener.onCancel(dialog);
            }
        }
    }

}
