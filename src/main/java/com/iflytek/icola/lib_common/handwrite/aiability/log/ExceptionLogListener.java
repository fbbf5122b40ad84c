/*
 * Callback interface whose single method takes a Throwable; ExceptionLogManager holds one instance
 * of it.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.log;

public interface ExceptionLogListener {
    void onOccurException(Throwable e);
}
