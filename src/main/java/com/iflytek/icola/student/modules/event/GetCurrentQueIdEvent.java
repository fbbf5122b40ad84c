/*
 * Carries one question id, set in the constructor and read back through its getter.
 */
package com.iflytek.icola.student.modules.event;

/**
 * 错题练习当前题目的 id.
 */
public class GetCurrentQueIdEvent {

    private final String currentQueId;

    public GetCurrentQueIdEvent(String currentQueId) {
        this.currentQueId = currentQueId;
    }

    public String getCurrentQueId() {
        return currentQueId;
    }
}
