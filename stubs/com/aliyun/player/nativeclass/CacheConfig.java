// Stand-in for the Aliyun player's CacheConfig (com.aliyun.player.nativeclass): the stand-in player
// caches nothing, so it never reports InfoCode.CacheSuccess.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
