/*
 * Builder picks a pool type and a name, and builder() fetches or creates the executor for that
 * pair from a static map, so repeated builds with the same pair return the same executor. Threads
 * are daemon threads named after their pool with a running number.
 */
package com.iflytek.base.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared thread pools, one per type and name: every single pool of a name runs its tasks one
 * after another on its own thread; cached pools grow and shrink with the work.
 */
public class ThreadPoolHelp {
    private static final Map<String, ExecutorService> POOLS = new HashMap<>();

    /**
     * Synchronized so two threads asking for the same key at once get one executor, not two.
     */
    private static synchronized ExecutorService pool(ThreadPoolType type, String name) {
        // The key includes the type, so single and cached pools of the same name stay separate,
        // e.g. "SINGLE:pool" and "CACHED:pool".
        String key = type + ":" + name;
        ExecutorService pool = POOLS.get(key);
        if (pool == null) {
            ThreadFactory factory = new NamedThreadFactory(name);
            pool = type == ThreadPoolType.SINGLE
                    ? Executors.newSingleThreadExecutor(factory)
                    : Executors.newCachedThreadPool(factory);
            POOLS.put(key, pool);
        }
        return pool;
    }

    public static class Builder {
        private final ThreadPoolType type;
        /**
         * Used when name() is not called, so all unnamed builds of one type share a pool.
         */
        private String name = "pool";

        private Builder(ThreadPoolType type) {
            this.type = type;
        }

        public static Builder cached() {
            return new Builder(ThreadPoolType.CACHED);
        }

        public static Builder single() {
            return new Builder(ThreadPoolType.SINGLE);
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public ExecutorService builder() {
            return pool(type, name);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter belongs to one factory, giving threads such as "pool-1", "pool-2".
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            // Daemon threads do not hold the process open on exit, so queued tasks may not run
            // then.
            thread.setDaemon(true);
            return thread;
        }
    }
}
