// Stand-in for the Aliyun player's InfoCode (com.aliyun.player.bean): kinds of player news.
package com.aliyun.player.bean;

public enum InfoCode {
    /** extra value: playing position in ms */
    CurrentPosition,
    /** extra value: buffered up to this position in ms */
    BufferedPosition,
    AutoPlayStart,
    CacheSuccess
}
