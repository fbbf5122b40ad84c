/*
 * Marker annotation with no members, applied to BusEvent's int event codes.
 */
package com.iflytek.icola.student.modules.bus_event;

public @interface EventType {
}
