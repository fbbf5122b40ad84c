/*
 * Deprecated bus message pairing an EventType-marked int code with an optional payload, which the
 * one-argument constructor leaves null.
 */
package com.iflytek.icola.student.modules.bus_event;

@Deprecated
public final class BusEvent {

    public @EventType int event;
    public Object data;

    public BusEvent(@EventType int event) {
        this.event = event;
    }

    public BusEvent(@EventType int event, Object data) {
        this.event = event;
        this.data = data;
    }
}
