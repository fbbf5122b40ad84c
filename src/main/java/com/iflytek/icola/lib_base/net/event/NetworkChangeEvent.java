package com.iflytek.icola.lib_base.net.event;

/**
 * Posted on the EventBus by {@link com.iflytek.icola.lib_base.net.receiver.ConnectiveReceiver}
 * when connectivity changes.
 */
public class NetworkChangeEvent {
    private final boolean connected;

    public NetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
