/*
 * Reacts to each broadcast by reading the current connectivity itself, not from the intent, and
 * posting the result on the default EventBus.
 */
package com.iflytek.icola.lib_base.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.event.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns connectivity broadcasts into {@link NetworkChangeEvent}s.
 */
public class ConnectiveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetworkChangeEvent(NetUtils.isConnected(context)));
    }
}
