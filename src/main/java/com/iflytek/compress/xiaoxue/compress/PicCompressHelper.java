package com.iflytek.compress.xiaoxue.compress;

/**
 * 图片压缩辅助类
 */
public class PicCompressHelper {
}
