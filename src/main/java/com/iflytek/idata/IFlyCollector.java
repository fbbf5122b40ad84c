/*
 * Static facade of a log collection SDK. Setters write options into the shared CollectorConfig.
 * init sets up the collector agent, optional ANR and native crash watchers, and activity lifecycle
 * tracking. The event, page, error and user methods forward to the CollectorAgent singleton. Most
 * reporting methods return silently unless collection is enabled and init has completed. The
 * destination, header, session id and debug methods have no such check and can be used at any
 * time.
 */
package com.iflytek.idata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.collector.common.Collector;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.nativecrash.NativeCrashHandler;
import com.iflytek.idata.task.AnrCheckTask;
import com.iflytek.idata.task.KillProcessTask;
import com.iflytek.idata.util.CollectorUtil;
import com.iflytek.idata.util.LogUtil;
import com.iflytek.idata.util.StringUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 日志采集sdk入口类，接出所有功能
 */
public class IFlyCollector {

    /**
     * Set true only at the end of init and never reset here; volatile so callers on other threads
     * see the change. A second init returns early because of it.
     */
    private static volatile boolean initialized = false;

    /**
     * 日志采集是否开启debug模式
     *
     * @param debuggable true: 开启
     */
    public static void setDebugMode(boolean debuggable) {
        LogUtil.setDebugMode(debuggable);
        CollectorConfig.debugMode = debuggable;
        Collector.enableDebugMode(debuggable);
    }


    /**
     * 日志采集开关
     * @param bool true: 采集打开
     *             false: 采集关闭
     */
    public static void setEnabled(boolean bool) {
        // init and most reporting methods check this. Setting false before init turns init into a
        // no-op; setting false afterwards silences reporting.
        CollectorConfig.enabled = bool;
    }


    /**
     * 如果两个事件之间的时间间隔在该阀值之内，为同一session；
     * 如果两个事件之间的时间间隔在该阀值之外，是连续的两个session
     *
     * @param millis 单位毫秒
     */
    public static void setSessionContinueMillis(long millis) {
        // Zero or negative values are logged and ignored, and the previous threshold stays.
        if (millis <= 0) {
            LogUtil.error("Collector", "input millis is not valid ");
            return;
        }
        CollectorConfig.sessionContinueMillis = millis;
    }

    /**
     * 设置每隔多长时间进行发送
     */
    public static void setSendInterval(long millis) {
        // Accepts 60,000 to 1,800,000 ms inclusive, one to thirty minutes. For example, 30,000 is
        // rejected and the old interval is kept.
        if (millis < 60 * 1000 || millis > 30 * 60 * 1000) {
            LogUtil.error("Collector", " send interval in invalid");
            return;
        }
        CollectorConfig.sendInterval = millis;
    }

    /**
     * 设置是否捕获异常
     * @param bo  true: 捕获
     *            false: 不捕获
     */
    public static void setCaptureUncaughtException(Boolean bo) {
        CollectorConfig.captureUncaughtException = bo;
    }

    /**
     * 设置是否捕获anr
     * @param bo true：捕获
     *           false： 不捕获
     */
    public static void setCatchAnr(Boolean bo) {
        // init reads this switch to decide whether to start AnrCheckTask, so it has to be set
        // before init.
        CollectorConfig.catchAnr = bo;
    }

    /**
     * 设置是否捕获 native crash
     * @param bo true: 捕获
     *           false: 不捕获
     */
    public static void setCatchNativeCrash(Boolean bo) {
        // init reads this switch to decide whether to start NativeCrashHandler, so it has to be
        // set before init.
        CollectorConfig.catchNativeCrash = bo;
    }

    /**
     * 手动设置业务方用户ID
     *
     * @param uid uid
     */
    public static void bindUser(@NonNull String uid, Map<String, String> propertes) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }

        // A second bind is refused while the bound flag is set and a non-empty user id is stored.
        if (CollectorConfig.userBound && !TextUtils.isEmpty(CollectorConfig.userId)) {
            LogUtil.error("Collector", "already bind, unbind first");
            return;
        }

        if (TextUtils.isEmpty(uid)) {
            LogUtil.error("Collector", "uid cannot empty!");
            return;
        }

        // The login event uses duration 0 and the account type, which keeps it apart from the
        // custom events sent by onEvent.
        CollectorConfig.userId = uid;
        CollectorConfig.userBound = true;
        CollectorAgent.getInstance().onEvent("user_login", 0, propertes, null, null, null, "account");
    }

    /**
     * 解除绑定的业务方用户ID
     *
     */
    public static void unBindUser() {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }

        // Emits a user_logout account event only when a user is bound; otherwise it only logs an
        // error.
        if (CollectorConfig.userBound) {
            CollectorAgent.getInstance().onEvent("user_logout", 0L, null, null, null, null, "account");
        } else {
            LogUtil.error("Collector", "no user bind,cannot unbind");
        }
    }

    /**
     * 获取自定义参数
     */
    public static String getCustomConfig(Context context, String key) {
        // Every failure path returns an empty string: disabled, not initialized, missing context
        // or key, no preference store, or the key not stored.
        if (!CollectorConfig.enabled || !initialized) {
            return "";
        }

        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences preferences = CollectorPreferences.getCustomConfigPreferences(context);
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");

    }

    /**
     * 方法的调用必须在 init方法之后
     * 更新自定义参数的值
     */
    public static void updateCustomConfig(OnlineConfigListener changeListener) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        CollectorAgent.getInstance().updateCustomConfig(changeListener);
    }


    /**
     * 日志采集sdk初始化，此方法在application的onCreate方法中调用
     */
    public static void init(@NonNull Application application, String appId,
                            String channelId, boolean enableInitUpload) {
        init(application, appId, channelId, enableInitUpload, null);
    }

    /**
     * 日志采集sdk初始化，此方法在application的onCreate方法中调用
     */
    public static void init(@NonNull Application application, String appId,
                            String channelId, boolean enableInitUpload, String userId) {

        // A repeat call after a successful init returns here, so the watchers and lifecycle
        // callbacks are registered only once.
        if (!CollectorConfig.enabled || initialized) {
            return;
        }

        CollectorAgent.getInstance().init(application.getApplicationContext());

        CollectorConfig.appId = appId;
        CollectorConfig.channelId = channelId;
        CollectorConfig.initUploadEnabled = enableInitUpload;

        // A null or empty user id keeps whatever default was configured before.
        if (!TextUtils.isEmpty(userId)) {
            CollectorConfig.defaultUserId = userId;
        }
        CollectorUtil.init(application.getApplicationContext());

        // The capture switches are read once, here; changing them later does not start or stop
        // these watchers.
        if (CollectorConfig.catchAnr) {
            LogUtil.debug("Collector", "check anr task");
            new AnrCheckTask(application.getApplicationContext()).start();
        }

        if (CollectorConfig.catchNativeCrash) {
            // If the native crash handler fails to start, the error is only logged, so init still
            // completes and sets initialized.
            try {
                LogUtil.debug("Collector", "check native crash");
                new NativeCrashHandler(application.getApplicationContext()).start();
            } catch (Exception e) {
                LogUtil.error("Collector", "check native crash error : " + e);
            }
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts the activities in the app that are between onStart and onStop.
                CollectorConfig.startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CollectorAgent.getInstance().onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                CollectorAgent.getInstance().onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before stopping the previous one, so in-app
                // navigation keeps the count above zero. For example: A started (1), B started
                // (2), A stopped (1); only stopping B as well brings it to 0.
                CollectorConfig.startedActivityCount--;
                // 所有页面都已不可见，应用进入后台
                if (CollectorConfig.startedActivityCount == 0) {
                    CollectorAgent.getInstance().onAppBackground(activity.getApplicationContext());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Set last, so the gated methods start working only after every init step, including
        // callback registration, has run.
        initialized = true;
    }

    public static void init(@NonNull Application application, boolean enableInitUpload) {
        // Uses no app or channel id, no user id, and the caller's upload choice.
        init(application, null, null, enableInitUpload, null);
    }

    public static void init(@NonNull Application application) {
        // Same as above with the init upload turned on.
        init(application, null, null, true, null);
    }


    /**
     * 页面跳转相关
     */
    public static void onPageStart(String pageName) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        // Names longer than maxPageNameLength are dropped with a warning, not truncated.
        if (!StringUtil.isWithinLength(pageName, CollectorConfig.maxPageNameLength)) {
            LogUtil.warn("Collector", "pageName is large than " + CollectorConfig.maxPageNameLength);
            return;
        }
        CollectorAgent.getInstance().onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        // The same length rule as onPageStart applies, so a name accepted there is also accepted
        // here.
        if (!StringUtil.isWithinLength(pageName, CollectorConfig.maxPageNameLength)) {
            LogUtil.warn("Collector", "pageName is large than " + CollectorConfig.maxPageNameLength);
            return;
        }
        CollectorAgent.getInstance().onPageEnd(pageName);
    }

    /**
     * 上报错误信息
     */
    public static void onError(String errorName, String errorMessage) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        CollectorAgent.getInstance().onError(errorName, errorMessage);
    }

    /**
     * 立即发送日志，只能在debug模式下使用
     */
    public static void flush() {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        // Refused outside debug mode, so setDebugMode(true) must come first.
        if (!CollectorConfig.debugMode) {
            LogUtil.error("Collector", " method flush must use in debug mode!");
            return;
        }
        CollectorAgent.getInstance().flush();
    }


    /**
     * 单条事件打点
     *
     * @param eventName 必填
     */
    public static void onEvent(String eventName) {
        // The shorter overloads fill the missing arguments with zero duration and nulls before
        // reaching the full version.
        onEvent(eventName, 0L, null, null, null, null);
    }

    /**
     * 单条事件打点
     *
     * @param eventName 必填
     */
    public static void onEvent(String eventName, long duration) {
        onEvent(eventName, duration, null, null, null, null);
    }

    /**
     * 单条事件打点
     *
     * @param eventName 必填
     */
    public static void onEvent(String eventName, long duration, Map<String, String> properties) {
        onEvent(eventName, duration, properties, null, null, null);
    }

    /**
     * 单条事件打点
     *
     * @param eventName 必填
     */
    public static void onEvent(String eventName, long duration, Map<String, String> properties,
                               String eventLabel) {
        onEvent(eventName, duration, properties, eventLabel, null, null);
    }


    /**
     * 单条事件打点
     *
     * @param eventName 必填
     */
    public static void onEvent(String eventName, long duration, Map<String, String> properties,
                               String eventLabel, String extra1, String extra2) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        // Negative durations are dropped. Zero is accepted, and it is what the shorter overloads
        // pass.
        if (duration < 0) {
            LogUtil.warn("Collector", "event duration is invalid");
            return;
        }
        // Tagged as custom, unlike the account events from bindUser and unBindUser.
        CollectorAgent.getInstance().onEvent(eventName, duration, properties, eventLabel, extra1, extra2, "custom");
    }

    /**
     * 事件开始，与onEventEnd配对记录
     */
    public static void onEventBegin(String eventName) {
        // The shorter overloads pass null for properties, label and both extras.
        onEventBegin(eventName, null, null, null, null);
    }

    /**
     * 事件开始，与onEventEnd配对记录
     */
    public static void onEventBegin(String eventName, Map<String, String> properties) {
        onEventBegin(eventName, properties, null, null, null);
    }

    /**
     * 事件开始，与onEventEnd配对记录
     */
    public static void onEventBegin(String eventName, Map<String, String> properties,
                                    String eventLabel) {
        onEventBegin(eventName, properties, eventLabel, null, null);
    }


    /**
     * 事件开始，与onEventEnd配对记录
     */
    public static void onEventBegin(String eventName, Map<String, String> properties,
                                    String eventLabel, String extra1, String extra2) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        CollectorAgent.getInstance().onEventBegin(eventName, properties, eventLabel, extra1, extra2);
    }

    /**
     * 事件结束
     */
    public static void onEventEnd(String eventName) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        // Only the event name is passed, so it is the sole value that pairs this end with its
        // onEventBegin.
        CollectorAgent.getInstance().onEventEnd(eventName);
    }



    /**
     * 上传日志
     */
    public static void freeLog(JSONObject json, boolean disableSampeRate) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        CollectorAgent.getInstance().freeLog(json, disableSampeRate);
    }


    /**
     * 捕获异常下退出程序上传日志
     */
    public static void onKillProcess(Context context) {
        if (!CollectorConfig.enabled || !initialized) {
            return;
        }
        // context must be non-null because its application context is read directly.
        new KillProcessTask(context.getApplicationContext()).execute();
    }

    /**
     * 设置日志的上传url
     */
    public static void setLogDestination(String urlStr) {
        // Null or empty URLs are ignored and the previous destination is kept. This setter works
        // before init.
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        CollectorConfig.logDestination = urlStr;
    }

    /**
     * 获取当前session id
     */
    public static String getCurrentSessionId() {
        // Read straight from config with no enabled or init check, so it may return whatever value
        // config holds before init.
        return CollectorConfig.currentSessionId;
    }


    /**
     * 设置在线设置 更新的url
     */
    public static void setConfigDestination(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        // Same rule as setLogDestination: empty input keeps the previous config URL.
        CollectorConfig.configDestination = urlStr;
    }

    /**
     * 设置通过请求参数传入额外的头信息
     */
    public static void setHeaderParams(Map<String, String> headers) {
        // Null or empty maps are ignored. Otherwise the given map itself is stored, so later
        // changes to it are seen through CollectorConfig.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        CollectorConfig.headerParams = headers;
    }



}
