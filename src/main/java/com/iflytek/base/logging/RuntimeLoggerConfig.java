/*
 * Holds the mutable settings RuntimeLogger reads on every call: the on/off switch, a fallback tag,
 * output forms keyed by class, and device and user defaults. Setters return this so calls can be
 * chained on RuntimeLogger.getConfig().
 */
package com.iflytek.base.logging;

import androidx.collection.ArrayMap;

import com.iflytek.base.logging.db.entity.LoggerDefaultInfo;
import com.iflytek.base.logging.db.output.IOutputForm;

/**
 * 初始化默认配置项
 */
public class RuntimeLoggerConfig {

    /**
     * STACK_OFFSET and STACK_DEEP set which stack frame RuntimeLogger reports; CONTENT_MAX_LEN is
     * the chunk length OutputConsole splits long logcat output into.
     */
    public static final int STACK_OFFSET = 0;
    public static final int CONTENT_MAX_LEN = 500;
    public static final int STACK_DEEP = 1;

    private boolean logSwitch = true;
    /**
     * Empty by default, so the file-name fallback for tags applies until a default tag is set.
     */
    private String defaultTag = "";
    /**
     * Keyed by the output form's concrete class, so registering a second instance of the same
     * class replaces the first.
     */
    private ArrayMap<Class,IOutputForm> outputFormMap =new ArrayMap<Class,IOutputForm>();
    private LoggerDefaultInfo loggerDefaultInfo;
    private boolean isDebug = true;

    public boolean isLogSwitch() {
        return logSwitch;
    }

    public RuntimeLoggerConfig setLogSwitch(boolean logSwitch) {
        this.logSwitch = logSwitch;
        return this;
    }

    public RuntimeLoggerConfig setDefaultTag(String defaultTag) {
        this.defaultTag = defaultTag;
        return this;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    public ArrayMap<Class, IOutputForm> getOutputFormMap() {
        return outputFormMap;
    }

    /**
     * A null argument is ignored and the config is still returned for chaining.
     */
    public RuntimeLoggerConfig addOutputForm(IOutputForm outputForm) {
        if (null != outputForm) {
            outputFormMap.put(outputForm.getClass(), outputForm);
        }
        return this;

    }

    /**
     * Never returns null; callers can set fields on the returned object and RuntimeLogger sees
     * them on the next call.
     */
    public LoggerDefaultInfo getLoggerDefaultInfo() {
        if(null == loggerDefaultInfo){
            loggerDefaultInfo = new LoggerDefaultInfo();
        }
        return loggerDefaultInfo;
    }


    public boolean isDebug() {
        return isDebug;
    }

    public RuntimeLoggerConfig setDebug(boolean debug) {
        this.isDebug = debug;
        return this;
    }

    @Override
    public String toString() {
        return "RuntimeLoggerConfig{" +
                "logSwitch=" + logSwitch +
                ", defaultTag='" + defaultTag + '\'' +
                ", outputFormMap=" + outputFormMap +
                ", loggerDefaultInfo=" + loggerDefaultInfo +
                ", isDebug=" + isDebug +
                '}';
    }
}
