/*
 * Keeps the collector running in one process only, through a pid election. onCreate records the
 * pid, resets the static flags, registers a receiver for peer broadcasts, announces itself and
 * queues MSG_INIT for 10 seconds later. Peer broadcasts may make the service stop itself before
 * then. CollectorInitHandler shares the static flags: it sets collectorStarted and calls
 * Collector.init unless stopping was set first. onDestroy unregisters the receiver and kills the
 * process.
 */
package com.iflytek.collector.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.iflytek.collector.common.Collector;
import com.iflytek.collector.common.log.CollectorLog;

/**
 * Keeps one collector per device among apps signed with the same key: each instance announces its
 * pid, the lowest pid wins, and the losers stop and kill their process.
 */
public class LogService extends Service {
    private BroadcastReceiver serviceReceiver;
    private Handler initHandler;
    private static final int MSG_INIT = 1;
    private static final int DELAY_INTERVAL = 10000;
    /**
     * Set by the init handler; once true, a peer's start announcement gets a SERVICE_IN_WORK reply
     * instead of a pid comparison.
     */
    private static boolean collectorStarted;
    /**
     * Volatile flag set when this instance yields, so the pending delayed init does nothing.
     */
    private static volatile boolean stopping;
    private int pid;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler = new CollectorInitHandler(this.getApplicationContext());
        pid = android.os.Process.myPid();
        // Both static flags outlive a service instance within the process, so each new instance
        // clears them.
        stopping = false;
        collectorStarted = false;
        registerServiceReceiver();
        sendServiceStartBroadcast();

        // 延时初始化
        Message m = initHandler.obtainMessage(MSG_INIT);
        // The 10,000 ms delay gives peers time to answer the start broadcast, and this instance
        // time to yield, before the collector starts.
        initHandler.sendMessageDelayed(m, DELAY_INTERVAL);
    }

    private void sendServiceStartBroadcast() {
        Intent intent = new Intent("com.iflytek.collector.action.SERVICE_START");
        intent.putExtra("pid", pid);
        intent.putExtra("pkg_name", getPackageName());
        sendBroadcast(intent);
    }

    private void registerServiceReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.collector.action.SERVICE_START");
        intentFilter.addAction("com.iflytek.collector.action.SERVICE_IN_WORK");
        serviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                if (action.equals("com.iflytek.collector.action.SERVICE_START")) {
                    onOtherServiceStart(intent);
                } else if (action.equals("com.iflytek.collector.action.SERVICE_IN_WORK")) {
                    onOtherServiceInWork(intent);
                }
            }
        };
        // Only senders holding this signature permission (apps signed with our key) reach it.
        registerReceiver(serviceReceiver, intentFilter,
                "com.iflytek.collector.permission.SERVICE_BROADCAST", null);
    }

    private void onOtherServiceInWork(Intent intent) {
        int pid = intent.getIntExtra("pid", -1);
        CollectorLog.debug("LogService", "working service pid is " + pid);
        // This receiver also gets its own broadcasts, so a matching pid is ignored; a missing
        // extra gives -1 and is ignored too.
        if (pid <= 0 || pid == this.pid) {
            return;
        }

        // Another instance already runs the collector; stopping this service leads to onDestroy,
        // which kills this process.
        stopSelf();
    }

    private void onOtherServiceStart(Intent intent) {
        if (collectorStarted) {
            sendServiceInWorkBroadcast();
            return;
        }

        int pid = intent.getIntExtra("pid", -1);
        CollectorLog.debug("LogService", "new service pid is " + pid);
        if (pid <= 0) {
            CollectorLog.error("LogService", "invalid pid");
            return;
        }

        // 保留 pid 较小的服务
        if (this.pid > pid) {
            stopping = true;
            stopSelf();
        } else if (this.pid < pid) {
            CollectorLog.info("LogService", "new service pid is higher than current");
            sendServiceStartBroadcast();
        }

    }

    private void sendServiceInWorkBroadcast() {
        Intent intent = new Intent("com.iflytek.collector.action.SERVICE_IN_WORK");
        intent.putExtra("pid", pid);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        CollectorLog.info("LogService", "service destroy");
        unregisterReceiver(serviceReceiver);
        // Kills this service's own process, which ends the collector with it.
        android.os.Process.killProcess(pid);

        super.onDestroy();
    }

    /**
     * Static so it holds no reference to the service; it keeps the application context for
     * Collector.init.
     */
    private static class CollectorInitHandler extends Handler {
        private Context context;

        CollectorInitHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.what == MSG_INIT) {
                if (!stopping) {
                    collectorStarted = true;
                    Collector.init(context);
                }
            }
        }
    }
}
