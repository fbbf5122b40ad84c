/*
 * Handler base that holds its fragment weakly. handleMessage hands a message to dealWithMessage
 * only when the fragment is still reachable and isRemoving is false, and silently drops it
 * otherwise.
 */
package com.iflytek.common;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**

 * 类描述: 弱引用提取的基类，直接继承 Handler 会有内存泄露的风险
 * 注:避免内存泄露，需要将 Handler 子类声明为静态内部类或者自己声明弱引用来引用外部类
 * <p>
 */
public abstract class BaseFragmentWeakHandler extends Handler {

    protected WeakReference<Fragment> weak;

    public BaseFragmentWeakHandler(Fragment fragment) {
        weak = new WeakReference<>(fragment);
    }


    @Override
    public void handleMessage(Message msg) {
        Fragment c = weak == null ? null : weak.get();
        if (c == null || c.isRemoving()) {
            return;
        }
        dealWithMessage(msg);
    }

    public abstract void dealWithMessage(Message msg);

}
