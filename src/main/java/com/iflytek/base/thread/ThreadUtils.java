/*
 * Wraps a DealWithRunnable in a Runnable and hands it to an executor from ThreadPoolHelp's
 * builder: a cached pool or a single-thread pool, either one optionally with named threads. Each
 * call goes through the builder again to get its executor.
 */
package com.iflytek.base.thread;

import org.jetbrains.annotations.NotNull;

/**
 * 封装的处理线程操作的类
 *
 */
public class ThreadUtils {

  private static ThreadUtils instance;

  private ThreadUtils() {
  }

  public static ThreadUtils getInstance() {
    if (instance == null) {
      instance = new ThreadUtils();
    }
    return instance;
  }

  /**
   * 在子线程运行任务
   * @param runnable 回调
   */
  public void getThreadRun(@NotNull DealWithRunnable runnable) {
    ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
      @Override
      public void run() {
        runnable.dealWithCallBack();
      }
    });
  }

  /**
   * 在子线程运行任务
   * @param threadName 指定线程的名字
   * @param runnable 回调
   */
  public void getThreadRun(@NotNull String threadName,@NotNull DealWithRunnable runnable) {
    ThreadPoolHelp.Builder.cached().name(threadName).builder().execute(new Runnable() {
      @Override
      public void run() {
        runnable.dealWithCallBack();
      }
    });
  }

  /**
   * 在单线程池中运行任务
   * @param threadName 指定线程的名字
   * @param runnable 回调
   */
  public void getSingleThreadRun(@NotNull String threadName,@NotNull DealWithRunnable runnable) {
    ThreadPoolHelp.Builder.single().name(threadName).builder().execute(new Runnable() {
      @Override
      public void run() {
        runnable.dealWithCallBack();
      }
    });
  }

  /**
   * 在单线程池中运行任务
   * @param runnable 回调
   */
  public void getSingleThreadRun(@NotNull DealWithRunnable runnable) {
    ThreadPoolHelp.Builder.single().builder().execute(new Runnable() {
      @Override
      public void run() {
        runnable.dealWithCallBack();
      }
    });
  }

  /**
   * Callers implement this instead of Runnable; dealWithCallBack runs on the executor's thread,
   * not the caller's, so any UI work inside it must be posted back to the main thread.
   */
  public interface DealWithRunnable {
    /*处理回调事件*/
    void dealWithCallBack();
  }
}
