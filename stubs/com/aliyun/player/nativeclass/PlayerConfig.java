// Stand-in for the Aliyun player's PlayerConfig (com.aliyun.player.nativeclass): buffering and network
// settings in milliseconds. MediaPlayer buffers by itself, so the stand-in player keeps them only.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
}
