/*
 * OkHttp Interceptor sub-interface that adds only shared HTTP header name constants; implementing
 * interceptors inherit them as header keys.
 */
package com.iflytek.common.inter;

import okhttp3.Interceptor;

/**
 * 描述：header信息，注入拦截器
 */
public interface BaseInterceptor extends Interceptor {

    String HEADER_APP_NAME = "appname"; //应用名字
    String HEADER_USER = "user";  //用户Id
    String HEADER_TOKEN = "token";   //用户token
    String HEADER_SAFEID = "safeid";
    String HEADER_DEVICE = "device";  // DEVICE 唯一机Id,在集群模式 此字段等于集群ID
    String HEADER_VERSION = "version";
    String HEADER_VERSION_CODE = "versionCode"; //版本号
    String HEADER_SYSTEM_VERSION = "systemVersion";  //系统版本
    String HEADER_SSODEVICEID = "ssoDeviceId"; //每个设备唯一标识
    String HEADER_DEVICEID = "deviceid"; //单机Id
    String HEADER_GTCLIENTID = "gtclientid"; //推送id
}
