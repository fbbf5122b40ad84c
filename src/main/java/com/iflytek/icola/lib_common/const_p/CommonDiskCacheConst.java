/*
 * Holds no keys itself; the protected constructor stops creation outside subclasses and the
 * package.
 */
package com.iflytek.icola.lib_common.const_p;

/**
 * 本地缓存字段：各模块在子类中声明自己的目录名与文件名（如学生端的 DiskCacheConst）。
 */
public class CommonDiskCacheConst {

    protected CommonDiskCacheConst() {
    }
}
