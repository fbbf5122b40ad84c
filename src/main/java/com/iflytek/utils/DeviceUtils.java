package com.iflytek.utils;

/**
 * The speech SDK's name for the base library's {@link com.iflytek.base.utils.DeviceUtils}.
 */
public class DeviceUtils extends com.iflytek.base.utils.DeviceUtils {
}
