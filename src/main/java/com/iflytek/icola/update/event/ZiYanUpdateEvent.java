/*
 * Carries no data, so subscribers can tell this event only by its type.
 */
package com.iflytek.icola.update.event;

public class ZiYanUpdateEvent {
    public ZiYanUpdateEvent() {
    }
}
