/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.idata.config;

import java.util.Map;

/**
 * The collector's settings and state, as IFlyCollector reads and sets them.
 */
public class CollectorConfig {
    public static volatile boolean enabled = true;
    public static volatile boolean debugMode;
    public static long sessionContinueMillis = 30 * 1000L;
    public static long sendInterval = 5 * 60 * 1000L;
    public static Boolean captureUncaughtException = true;
    public static Boolean catchAnr = false;
    public static Boolean catchNativeCrash = false;
    public static volatile boolean userBound;
    public static volatile String userId;
    public static String defaultUserId;
    public static String appId;
    public static String channelId;
    public static boolean initUploadEnabled;
    public static int maxPageNameLength = 256;
    public static volatile int startedActivityCount;
    public static String logDestination;
    public static String configDestination;
    public static volatile String currentSessionId;
    public static Map<String, String> headerParams;
}
