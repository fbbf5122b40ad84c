/*
 * String constants for view-creation outcomes; the failure value equals PlugManager's "failed"
 * result.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public class ViewStatus {
    public static final String VIEW_CREATE_SUCCESS = "success";
    public static final String VIEW_CREATE_FAILED = "failed";
    public static final String VIEW_NEED_UPDATE = "update";
    public ViewStatus() {
    }
}
