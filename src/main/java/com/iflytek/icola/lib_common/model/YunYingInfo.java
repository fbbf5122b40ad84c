/*
 * Holds the parsed reply of an IP lookup: a numeric code plus a data object with the IP and
 * provider strings, all read through getters.
 */
package com.iflytek.icola.lib_common.model;

/**
 * 网络出口 IP 查询的返回（DeviceYunYingThread）：data.isp 是运营商。
 */
public class YunYingInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ip;
        private String isp;

        public String getIp() {
            return ip;
        }

        public String getIsp() {
            return isp;
        }
    }
}
