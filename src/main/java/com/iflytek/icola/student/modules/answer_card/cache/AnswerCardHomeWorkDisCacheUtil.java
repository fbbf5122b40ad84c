/*
 * Saves, reads and clears one AnswerCardCacheModel per homework in the shared DiskCacheManager.
 * All three public methods build their key with getCurrentAnswerCardHomeWorkCacheKey from the same
 * workId and revise flag, so a revise session and a normal session of one homework are stored
 * under different keys.
 */
package com.iflytek.icola.student.modules.answer_card.cache;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardCacheModel;

public class AnswerCardHomeWorkDisCacheUtil {
    /**
     * 缓存新卡片答题
     */
    public static void saveAnswerCardHomeWorkCache(AnswerCardCacheModel cacheModel, String workId, boolean isRevise) {
        DiskCacheManager.getInstance().saveCacheData(cacheModel, getCurrentAnswerCardHomeWorkCacheKey(workId, isRevise));
    }

    /**
     * 获取新卡片作业
     */
    public static AnswerCardCacheModel getCurrentAnswerCardHomeWorkCache(String workId, boolean isRevise) {
        return DiskCacheManager.getInstance().getCacheData(AnswerCardCacheModel.class, getCurrentAnswerCardHomeWorkCacheKey(workId, isRevise));
    }

    /**
     * 清除作业
     */
    public static void clearCurrentAnswerCardHomeWorkCache(String workId, boolean isRevise) {
        DiskCacheManager.getInstance().clearDiskCache(AnswerCardCacheModel.class, getCurrentAnswerCardHomeWorkCacheKey(workId, isRevise));
    }

    private static String getCurrentAnswerCardHomeWorkCacheKey(String workId, boolean isRevise) {
        // Example: workId "w1" gives key "w1" when isRevise is false and "revise_w1" when it is
        // true.
        return isRevise ? "revise" + "_" + workId : workId;
    }

}
