/*
 * Saves, reads and clears one ClockWorkContentModel per caller-supplied key prefix and calendar
 * day in the shared DiskCacheManager. Every method builds the same key from the prefix followed by
 * the query time formatted as yyyy-MM-dd. Any two times that format to the same day therefore
 * address the same entry, and the check, read, save and clear calls for that day all work on it.
 */
package com.iflytek.icola.clock_homework.util;

import com.iflytek.icola.clock_homework.do_clock_work.model.ClockWorkContentModel;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;

/**
 * 做作业本地缓存
 */
public class ClockHomeWorkDiskCacheUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 当前这天是否有 之前的本地缓存
     *
     * @param cacheKeyPiece    缓存key的前缀信息
     * @param queryDateInMills 查询日期
     */
    public static boolean isCurrentDayHasCache(String cacheKeyPiece, long queryDateInMills) {
        ClockWorkContentModel currentDayClockCache = getCurrentDayClockCache(cacheKeyPiece, queryDateInMills);
        if (currentDayClockCache == null) {
            return false;
        }

        // A missing entry and a model that reports itself empty both count as no cache.
        return !currentDayClockCache.isEmpty();
    }

    /**
     * 返回当前这天缓存的 具体内容
     *
     * @param cacheKeyPiece    缓存key的前缀信息
     * @param queryDateInMills 查询日期
     * @return 当前这天的缓存内容
     */
    public static ClockWorkContentModel getCurrentDayClockCache(String cacheKeyPiece, long queryDateInMills) {
        return DiskCacheManager.getInstance().getCacheData(ClockWorkContentModel.class, getClockCacheKey(cacheKeyPiece, queryDateInMills));
    }

    public static void saveClockCache(ClockWorkContentModel clockWorkContentModel, String cacheKeyPiece, long queryDateInMills) {
        DiskCacheManager.getInstance().saveCacheData(clockWorkContentModel, getClockCacheKey(cacheKeyPiece, queryDateInMills));
    }

    private static String getClockCacheKey(String cacheKeyPiece, long queryDateInMills) {
        // Only the day part of the time is kept, so different hours of the same day never get
        // separate entries.
        return cacheKeyPiece + TimeUtils.millis2String(queryDateInMills, DATE_PATTERN);
    }

    /**
     * 清空做作业本地缓存
     * @param cacheKeyPiece    缓存key的前缀信息
     * @param queryDateInMills 查询日期
     */
    public static void clearCurrentDayClockCache(String cacheKeyPiece, long queryDateInMills) {
        DiskCacheManager.getInstance().clearDiskCache(ClockWorkContentModel.class, getClockCacheKey(cacheKeyPiece, queryDateInMills));
    }
}
