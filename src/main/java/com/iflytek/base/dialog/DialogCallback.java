/*
 * Button callbacks for DialogService's confirm dialog, each called after the dialog has been
 * dismissed.
 */
package com.iflytek.base.dialog;

import android.app.Dialog;

public interface DialogCallback {

    void negativeCall(Dialog dialog);

    void positiveCall(Dialog dialog);
}
