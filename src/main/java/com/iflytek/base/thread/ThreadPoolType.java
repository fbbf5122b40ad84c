package com.iflytek.base.thread;

/**
 * 类型
 *
 */
public enum ThreadPoolType {
        /**
         *	可缓存的线程池
         */
        CACHED,

        /**
         *	固定容量的线程池
         */
        FIXED,

        /**
         *	可定时调度任务的线程池
         */
        SCHEDULED,

        /**
         *	单线程池
         */
        SINGLE,

        /**
         *	自定义的线程池
         */
        CUSTOM,
}
