/*
 * Runs a batch of MyAsyncTask objects on a thread pool and reports a single outcome to an
 * ITasksFinishListener. Callers add tasks with addTask and then call execute. Each added task gets
 * this object as its listener and the current timeout, and reports back through onTaskFinish or
 * onTaskTimeOut. A counter guarded by counterLock calls finish once every queued task has
 * reported, while the first timeout stops the pool instead. The isExecuting and isTimeOut flags,
 * guarded by executeLock, make a run report either finish or timeout but not both. The result is
 * posted to the main looper when android.os.Build is present.
 */
package com.iflytek.app.zxcorelib.task;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MultiAsyncTask implements ISingleTaskFinishListener {
    private ITasksFinishListener listener;//由外界传进来，任务执行结束时回调该监听器
    /**
     * The queue is kept across runs, so each execute submits all of it again; its size is the
     * count that onTaskFinish waits for.
     */
    private ArrayDeque<MyAsyncTask> taskQueue = new ArrayDeque<>();//任务队列
    private final Object counterLock = new Object();
    private final Object executeLock = new Object();
    private int finishedTaskNumber = 0;//已经结束的任务个数
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * The value is in milliseconds, because each task passes it as the Timer delay. It is copied
     * into a task only when addTask is called.
     */
    private int timeOut =10000;//全局超时时间，由外界配置,当有子任务超时时，也作为总任务超时处理
    private boolean isExecuting = false;//任务当前是否处于执行中
    private boolean isTimeOut = false;//是否已发生超时，每次执行任务的时候重置为false
    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Only tasks added after this call get the new value; tasks already queued keep the timeout
     * they were given.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public MultiAsyncTask(ITasksFinishListener listener){
        this.listener = listener;
        // Core and maximum size both equal the processor count, and the work queue holds at most
        // 50. Once those threads and queue slots are full, submit throws
        // RejectedExecutionException; for example, with 4 cores, 54 tasks fit. Idle threads exit
        // after 1 second because core thread timeout is allowed.
        threadPoolExecutor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
                Runtime.getRuntime().availableProcessors(),1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(50));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void onTaskFinish() {
        // Task threads call this concurrently, so the increment and the compare share one lock.
        // For example, with 3 queued tasks the third call makes the count 3, equal to the size,
        // and calls finish.
        synchronized (counterLock){
            finishedTaskNumber++;
            if(finishedTaskNumber==taskQueue.size()){//子任务全部执行完成，回调finish()
                finish();
            }
        }
    }

    @Override
    public void onTaskTimeOut() {
        // 当有一个任务超时，其余所有子任务不需要再执行，所以直接强制关闭线程池，
        threadPoolExecutor.shutdownNow();
        synchronized (executeLock){
            if(isExecuting){//如果是执行状态
                isTimeOut = true;
                isExecuting = false;
                try {
                    // Off Android this throws ClassNotFoundException. Control then falls through
                    // to the direct call on the timer thread.
                    Class.forName("android.os.Build");
                    if (Build.VERSION.SDK_INT != 0) {
                        //是android
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTimeOut();
                            }
                        });
                        // Returning here keeps the listener from also being called directly below.
                        return;
                    }
                }catch (ClassNotFoundException e){
                    //not android

                }
                listener.onTimeOut();
            }
        }
    }

    /**
     * This is entered while counterLock is held, so counterLock is always taken before
     * executeLock. If a timeout was already reported, only the flag is reset.
     */
    private void finish(){
        synchronized (executeLock){
        if(!isTimeOut) {
            try {
                Class.forName("android.os.Build");
                if (Build.VERSION.SDK_INT != 0) {
                    //是android
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                        }
                    });
                    // Cleared here because the return skips the reset at the end of the method.
                    isExecuting = false;
                    return;
                }
            } catch (ClassNotFoundException e) {
                //not android

            }
            listener.onFinish();
        }
        //重置标志位
        isExecuting = false;
        }
    }
    /**
     * Tasks added while a run is in progress are ignored without any error.
     */
    public void addTask(MyAsyncTask task){
        if(!isExecuting){
            task.setListener(this);
            task.setTimeOut(timeOut);
            taskQueue.add(task);
        }
    }
    /**
     * Resets the flags and the counter on every run. An empty queue returns at once, and the
     * listener is never called.
     */
    public void execute() {
        Log.i("task_debug","execute");
        synchronized (executeLock){
            isExecuting = true;
            //重置标志位
            isTimeOut = false;
            finishedTaskNumber = 0;
            if (taskQueue.isEmpty()) {
                isExecuting = false;
                return;
            }
            // The shutdown check runs for each task because onTaskTimeOut or cancelTask may have
            // shut the pool down. In that case a new pool with the same settings is built before
            // submitting.
            for (MyAsyncTask task : taskQueue) {
                if(threadPoolExecutor.isShutdown()){
                    threadPoolExecutor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
                            Runtime.getRuntime().availableProcessors(),1, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(50));
                    threadPoolExecutor.allowCoreThreadTimeOut(true);
                }
                threadPoolExecutor.submit(task);
            }
        }
    }
    /**
     * Stops the workers and empties the queue, and the listener is not told. A later execute with
     * no new addTask returns immediately.
     */
    public void cancelTask(){
        threadPoolExecutor.shutdownNow();
        isExecuting = false;
        taskQueue.clear();
    }
}
