/*
 * Saves a synchronous-exercise homework response to disk through the shared DiskCacheManager
 * singleton, and reads or clears it later. All three public methods build the same key from the
 * work id and the revise flag, so a caller must pass the same pair to find what it saved.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.cache_util;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;

public class ChinesSynchronousExerciseHomeWorkDisCacheUtil {

    /**
     * 保存或者覆盖作业缓存
     */
    public static void saveChinesSynchronousExerciseHomeWorkCache(ChinesSynchronousExerciseWorkResponse response, String workId, boolean isRevise) {
        DiskCacheManager.getInstance().saveCacheData(response, getCurrentChinesSynchronousExerciseHomeWorkCacheKey(workId, isRevise));
    }

    /**
     * 获取当前作业的缓存
     */
    public static ChinesSynchronousExerciseWorkResponse getCurrentChinesSynchronousExerciseHomeWorkCache(String workId, boolean isRevise) {
        // 取出缓存信息
        return DiskCacheManager.getInstance().getCacheData(
                ChinesSynchronousExerciseWorkResponse.class,
                getCurrentChinesSynchronousExerciseHomeWorkCacheKey(workId, isRevise)
        );
    }

    /**
     * 清除当前作业的缓存
     */
    public static void clearCurrentChinesSynchronousExerciseHomeWorkCache(String workId, boolean isRevise) {
        DiskCacheManager.getInstance().clearDiskCache(ChinesSynchronousExerciseWorkResponse.class,
                getCurrentChinesSynchronousExerciseHomeWorkCacheKey(workId, isRevise));
    }

    /**
     * 获取当前的缓存key
     */
    private static String getCurrentChinesSynchronousExerciseHomeWorkCacheKey(String workId, boolean isRevise) {
        // Keeps a revise pass apart from the first attempt at the same work: workId "123" gives
        // key "123", or "revise_123" when isRevise is true.
        return isRevise ? "revise_" + workId : workId;
    }
}
