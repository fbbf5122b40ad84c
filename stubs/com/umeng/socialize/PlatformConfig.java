// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize): the platforms' app keys are taken
// and not used, since no platform is signed in to.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
