/*
 * Process-wide collector settings held in mutable static fields with defaults; initialized and
 * status are volatile, so a write on one thread is seen by others.
 */
package com.iflytek.collector.common.config;

public class CollectorConfig {

    public static volatile boolean initialized = false;

    public static String endpoint = null;

    public static String appKey = null;

    public static String channel = null;

    public static int maxRecords = 100;

    /**
     * 8 * 3600 * 1000 is 28,800,000 ms (8 hours); the int product fits before widening to long, as
     * does 86,400,000 below.
     */
    public static long sessionTimeoutMs = 8 * 3600 * 1000;

    public static long reportIntervalMs = 24 * 3600 * 1000;

    public static long cleanIntervalMs = 24 * 3600 * 1000;

    public static long retryIntervalMs = 24 * 3600 * 1000;

    /**
     * 单位字节，默认20k
     */
    public static long maxBufferBytes = 20 * 1024;

    /**
     * 单位字节，默认50M
     */
    public static long maxCacheBytes = 50 * 1024 * 1024;

    public static boolean enabled = true;

    public static String tag = "";

    public static volatile int status = 0;
}
