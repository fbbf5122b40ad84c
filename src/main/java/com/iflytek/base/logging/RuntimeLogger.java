/*
 * Builds one LoggerInfo record per log call and hands it to every registered output form. log
 * reads the shared static config, stamps the time and level, fills in the message, thread, caller
 * frame and tag, copies the device and user defaults, then passes the same record to each
 * IOutputForm in the config's map. stop walks the same map so each output form can flush what it
 * holds, and it belongs at app shutdown. Level constants, config and output forms are all static,
 * so every caller in the process shares them.
 */
package com.iflytek.base.logging;

import com.iflytek.base.logging.db.entity.LoggerInfo;
import com.iflytek.base.logging.db.output.IOutputForm;
import com.iflytek.base.utils.StringUtils;
import com.iflytek.base.utils.TimeUtils;

import java.util.Formatter;
import java.util.Set;

/**
 * 日志打印排版工具栏
 * 格式：
 * 时间戳-线程id-代表线程-stackfile(内部类也可以)-函数名称
 *
 * @如果是内部类的方法，需要传递tag,防止因内部类统一名称而无法识别
 */

public final class RuntimeLogger {

    /**
     * One config instance is shared by all calls; getConfig returns it directly, so changes made
     * through its chained setters apply from the next log call on.
     */
    private static RuntimeLoggerConfig config = new RuntimeLoggerConfig();

    public static RuntimeLoggerConfig getConfig() {
        return config;
    }

    /**
     * ixDebug is one of the LEVEL_ constants; when the switch is off nothing is built or output.
     */
    private static void log(int ixDebug, final String tag, final String msg) {

        if (!config.isLogSwitch()) {
            return;
        }

        LoggerInfo loggerInfo = new LoggerInfo();
        // Stored as seconds with a fractional part; LoggingHelper compares this field against
        // milliseconds divided by 1000, so both sides must stay in seconds.
        loggerInfo.setTimestamp(TimeUtils.getNowMicTime() / 1000000d);
        loggerInfo.setLevel(ixDebug);

        produceMessage(msg, loggerInfo);
        // The frame index chosen inside counts frames from that method upward, so it must stay
        // called directly from log and log must keep its call depth.
        produceTagAndStackInfo(tag, loggerInfo);

        // getLoggerDefaultInfo creates an empty LoggerDefaultInfo on first use, so this branch
        // always runs and unset fields are copied as null.
        if (config.getLoggerDefaultInfo() != null) {
            loggerInfo.setBundleId(config.getLoggerDefaultInfo().getBundleId());
            loggerInfo.setAppVersion(config.getLoggerDefaultInfo().getAppVersion());

            loggerInfo.setSystemVersion(config.getLoggerDefaultInfo().getSystemVersion());
            loggerInfo.setUserID(config.getLoggerDefaultInfo().getUserID());

            loggerInfo.setDeviceType(config.getLoggerDefaultInfo().getDeviceType());
            loggerInfo.setDeviceId(config.getLoggerDefaultInfo().getDeviceId());
            loggerInfo.setMacId(config.getLoggerDefaultInfo().getMac());
        }

        // addOutputForm keys the map by concrete class, so each class gets at most one record
        // here, in the map's iteration order.
        if (!config.getOutputFormMap().isEmpty()) {
            Set<Class> keySet = config.getOutputFormMap().keySet();
            for (Class aClass : keySet) {
                IOutputForm outputForm = config.getOutputFormMap().get(aClass);
                if (outputForm != null) {
                    outputForm.outputLoggerInfo(loggerInfo);
                }
            }
        }
    }


    private static void produceMessage(String msg, LoggerInfo loggerInfo) {
        // Any msg that StringUtils.isSpace flags is stored as an empty string instead.
        if (StringUtils.isSpace(msg)) {
            loggerInfo.setMessage("");
        } else {
            loggerInfo.setMessage(msg);
        }
    }

    private static void produceTagAndStackInfo(String tag, LoggerInfo loggerInfo) {

        Thread mCurrentThread = Thread.currentThread();
        loggerInfo.setThreadID(mCurrentThread.getId());
        loggerInfo.setThreadName(mCurrentThread.getName());

        final int stackIndex = 3;
        // Frame 0 is this method, 1 is log and 2 is log's caller; with STACK_DEEP 1 and
        // STACK_OFFSET 0, desire is 1 + 2 + 0 = 3, the frame one level above log's caller.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        final int stackDeep = RuntimeLoggerConfig.STACK_DEEP + 2;
        final int desire =
                stackDeep + RuntimeLoggerConfig.STACK_OFFSET >= stackTrace.length ? stackIndex : stackDeep + RuntimeLoggerConfig.STACK_OFFSET;
        StackTraceElement targetElement = stackTrace[desire];
        String mFileName = getFileName(targetElement);
        // Produces text such as "com.a.Foo.bar(Foo.java:42)".
        String mStackInfo = new Formatter()
                .format("%s.%s(%s:%d)", targetElement.getClassName(), targetElement.getMethodName(), mFileName, targetElement.getLineNumber())
                .toString();
        loggerInfo.setStackInfo(mStackInfo);

        // OutputConsole prints each entry of this array on its own line, so one element gives one
        // stack line.
        loggerInfo.setStackInfos(new String[]{mStackInfo});

        String tagTemp;
        // Tag resolution runs in order: explicit tag, then the config default tag, then the
        // caller's file name up to its first dot, e.g. "Foo.java" gives "Foo".
        if (StringUtils.isSpace(tag)) {

            tagTemp = config.getDefaultTag();
            if (StringUtils.isSpace(tagTemp)) {
                // fall back to the file name without its extension
                int tagEndIndex = mFileName.indexOf('.');
                if (tagEndIndex == -1) {
                    tagTemp = mFileName;
                } else {
                    tagTemp = mFileName.substring(0, tagEndIndex);
                }
            }
        } else {
            tagTemp = tag;
        }

        loggerInfo.setTag(tagTemp);
    }


    /**
     * When the frame carries no file name, one is derived from the class name: "com.a.Outer$Inner"
     * becomes "Outer$Inner" after the last dot, then "Outer.java" by cutting at the first '$'.
     */
    private static String getFileName(StackTraceElement targetElement) {
        String fileName = targetElement.getFileName();
        if (fileName != null) {
            return fileName;
        }
        String tClassName = targetElement.getClassName();
        String[] classNameInfo = tClassName.split("\\.");
        if (classNameInfo.length > 0) {
            tClassName = classNameInfo[classNameInfo.length - 1];
        }

        int index = tClassName.indexOf('$');
        if (index != -1) {
            fileName = tClassName.substring(0, index) + ".java";
        } else {
            fileName = tClassName + ".java";
        }

        return fileName;
    }


    /**
     * Each registered output form gets stopOutputLogger once; OutputDataUpload uses it to persist
     * records still queued in memory.
     */
    public static void stop() {
        if (!config.getOutputFormMap().isEmpty()) {
            Set<Class> keySet = config.getOutputFormMap().keySet();
            for (Class aClass : keySet) {
                IOutputForm outputForm = config.getOutputFormMap().get(aClass);
                if (outputForm != null) {
                    outputForm.stopOutputLogger();
                }
            }
        }
    }

    /**
     * These values match android.util.Log priorities, and OutputConsole passes them straight to
     * Log.println.
     */
    public static final int LEVEL_V = 2;
    public static final int LEVEL_D = 3;
    public static final int LEVEL_I = 4;
    public static final int LEVEL_W = 5;
    public static final int LEVEL_E = 6;
    public static final int LEVEL_A = 7;
}
