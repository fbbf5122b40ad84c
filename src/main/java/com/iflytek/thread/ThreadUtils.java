/*
 * Runs caller code on background threads from ThreadPoolHelp: the caller wraps work in a
 * DealWithRunnable and picks a cached or single-thread pool, optionally with a name, and the pool
 * thread calls dealWithCallBack. A lazily created shared instance gives access to these methods;
 * it holds no state of its own.
 */
package com.iflytek.thread;

import com.iflytek.base.thread.ThreadPoolHelp;
import com.iflytek.utils.BaseUtils;

import org.jetbrains.annotations.NotNull;

public class ThreadUtils {
    private static ThreadUtils instance = null;

    private ThreadUtils(){

    }

    /**
     * Creates the instance on the first call, when BaseUtils.isEmptyObj reports the field empty,
     * and returns that same object afterwards.
     */
    public static ThreadUtils getInstance(){
        if (BaseUtils.isEmptyObj(instance)){
            instance = new ThreadUtils();
        }
        return instance;
    }

    /**
     * Returns once the task is handed to the pool; the callback then runs on a pool thread, not
     * the caller's.
     */
    public void getThreadRun(@NotNull DealWithRunnable dealWithRunnable){
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                dealWithRunnable.dealWithCallBack();
            }
        });
    }

    public void getThreadRun(@NotNull String name , @NotNull DealWithRunnable dealWithRunnable){
        ThreadPoolHelp.Builder.cached().name(name).builder().execute(new Runnable() {
            @Override
            public void run() {
                dealWithRunnable.dealWithCallBack();
            }
        });
    }

    /**
     * Same as the cached variants, but the task goes to a pool built with single(), named by the
     * given string.
     */
    public void getSingleThreadRun(@NotNull String name , @NotNull DealWithRunnable dealWithRunnable){
        ThreadPoolHelp.Builder.single().name(name).builder().execute(new Runnable() {
            @Override
            public void run() {
                dealWithRunnable.dealWithCallBack();
            }
        });
    }

    public void getSingleThreadRun(@NotNull DealWithRunnable dealWithRunnable){
        ThreadPoolHelp.Builder.single().builder().execute(new Runnable() {
            @Override
            public void run() {
                dealWithRunnable.dealWithCallBack();
            }
        });
    }

    public interface DealWithRunnable{
        void dealWithCallBack();
    }

}
