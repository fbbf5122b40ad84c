package com.iflytek.icola.student.modules.bus_event;

/**
 * A bare event code; code 1 clears the homework list's double-click guard.
 */
public class CommonBusEvent {

    private final int code;

    public CommonBusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
