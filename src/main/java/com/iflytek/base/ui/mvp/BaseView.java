/*
 * Views pass themselves to a presenter's attachView and expose only their Context.
 */
package com.iflytek.base.ui.mvp;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
