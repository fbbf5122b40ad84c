/*
 * Returns fixed library and protocol version strings.
 */
package com.iflytek.collector.common.config;

public class Version {

    public static String getVersion() {
        return "1.0.0";
    }

    public static String getProtocolVersion() {
        return "1.0";
    }
}
