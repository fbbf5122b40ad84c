/*
 * Saves, reads and clears a PersonalizedExerciseWorkResponse in the shared DiskCacheManager
 * singleton, one entry per homework. All three public methods build their key through the same
 * private helper. A save and a later read or clear therefore reach the same entry only when they
 * pass the same homeWorkId and the same revise flag.
 */
package com.iflytek.icola.student.modules.personalized_exercise.cache_util;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;

/**
 * 个性化练习缓存
 *
 */

public class PersonalizedExerciseHomeWorkDisCacheUtil {
    /**
     * 保存缓存
     */
    public static void savePersonalizedExerciseHomeWorkCache(PersonalizedExerciseWorkResponse personalizedExerciseWorkResponse,
                                                             String homeWorkId,boolean revise) {
        DiskCacheManager.getInstance().saveCacheData(personalizedExerciseWorkResponse, getCurrentPersonalizedExerciseHomeWorkCacheKey(homeWorkId, revise));
    }

    /**
     * 获取缓存
     */
    public static PersonalizedExerciseWorkResponse getCurrentPersonalizedExerciseHomeWorkCache(
            String homeWorkId, boolean revise) {
        return DiskCacheManager.getInstance().getCacheData(PersonalizedExerciseWorkResponse.class, getCurrentPersonalizedExerciseHomeWorkCacheKey(homeWorkId, revise));
    }

    /**
     * 清除缓存
     */
    public static void clearCurrentPersonalizedExerciseHomeWorkCache(String homeWorkId, boolean revise) {
        DiskCacheManager.getInstance().clearDiskCache(PersonalizedExerciseWorkResponse.class, getCurrentPersonalizedExerciseHomeWorkCacheKey(homeWorkId, revise));
    }

    /**
     * 获取缓存key
     */
    private static String getCurrentPersonalizedExerciseHomeWorkCacheKey(String homeWorkId, boolean revise) {
        // Example: homeWorkId "abc" gives the key "revise_abc" when revise is true and "abc" when
        // it is false, so a revise copy and a normal copy of one homework never overwrite each
        // other.
        if (revise) {
            return "revise_" + homeWorkId;
        }
        return homeWorkId;
    }

}
