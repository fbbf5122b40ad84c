package com.iflytek.icola.lib_base.ui.activity;

import android.content.Intent;

import java.util.Random;

/**
 *  Activity  startActivityForResult回调类
 * @see BaseMvpActivity # startActivityResultCallback(intent, callback)
 * @see BaseMvpActivity # onActivityResult
 */

public abstract class ActivityResultCallback {
    int requestCode = 666;
    public ActivityResultCallback() {
        // Request code is drawn per instance from 0 to 665, so the initial 666 is always replaced.
        requestCode = new Random().nextInt(666);
    }

    /**
     *  onActivityResult回调
     * @param isOk 是否结果码为{@code Activity.RESULT_OK}
     * @param data 同{@link android.app.Activity#onActivityResult(int, int, Intent)} data
     */
    public abstract void onActivityResult(boolean isOk, Intent data);
}
