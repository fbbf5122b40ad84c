package com.iflytek.icola.primary.lib_video_play.cn_jzd;

/**
 * The engine for network videos. The ijkplayer library it was named for is not available here,
 * so it plays through Android's MediaPlayer like JZMediaSystem (which also takes network
 * addresses and their headers).
 */
public class JZMediaIjkplayer extends JZMediaSystem {
}
