/*
 * Classifies a touch by the name of its input device. Pen names match when they appear anywhere
 * inside the device name; finger names match only on an exact match. The MotionEvent overloads
 * fetch the event's InputDevice and pass its name to the String checks, returning false when the
 * event has no device.
 */
package com.iflytek.icola.lib_common.handwrite.view.model;

import android.view.InputDevice;
import android.view.MotionEvent;

public class DeviceName {
    public static final String[] PEN = new String[]{
            "Elan Touchscreen Pen",
            "elan_pen",
            "huawei,ts_pen",
    };

    public static final String[] FINGER = new String[]{
            "Elan Touchscreen Finger",
            "elan_ts",
            "input_mt_wrapper",
    };

    public static boolean isPen(MotionEvent event) {
        InputDevice device = event.getDevice();
        if (device == null) return false;
        return isPen(device.getName());
    }

    public static boolean isFinger(MotionEvent event) {
        InputDevice device = event.getDevice();
        if (device == null) return false;
        return isFinger(device.getName());
    }

    /**
     * True when deviceName contains any listed pen name as a substring, so "elan_pen_1" matches
     * through "elan_pen".
     */
    public static boolean isPen(String deviceName) {
        for (String name : PEN) {
            if (deviceName.contains(name)) return true;
        }
        return false;
    }

    /**
     * Unlike isPen, a finger name must equal a listed entry exactly, so "elan_ts_2" is not a
     * finger. A null name returns false here, while isPen with null throws NullPointerException.
     */
    public static boolean isFinger(String deviceName) {
        for (String name : FINGER) {
            if (name.equals(deviceName)) return true;
        }
        return false;
    }
}
