/*
 * Saves, loads and clears a TopicPreviewResponse in DiskCacheManager, under a key built from the
 * work id. A revise flag adds a prefix, so work "w9" is stored under "w9" normally and under
 * "revise_w9" for revision, which keeps the two caches apart.
 */
package com.iflytek.icola.student.modules.math_homework.interact.util;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;

public class InteractExerciseHomeWorkDisCacheUtil {
    public static void saveInteractExerciseHomeWorkCache(TopicPreviewResponse topicPreviewResponse, String workId, boolean isReviseWork) {
        DiskCacheManager.getInstance().saveCacheData(topicPreviewResponse, getCurrentInteractExerciseHomeWorkCacheKey(workId, isReviseWork));
    }

    /**
     * Finds only what was saved with the same work id and the same revise flag.
     */
    public static TopicPreviewResponse getCurrentInteractExerciseHomeWorkCache(String workId, boolean isReviseWork) {
        return DiskCacheManager.getInstance().getCacheData(TopicPreviewResponse.class, getCurrentInteractExerciseHomeWorkCacheKey(workId, isReviseWork));
    }

    /**
     * Clears only the entry for this flag; clearing the normal cache leaves the revise cache of
     * the same work in place, and the reverse holds too.
     */
    public static void clearCurrentInteractExerciseHomeWorkCache(String workId, boolean isReviseWork) {
        DiskCacheManager.getInstance().clearDiskCache(TopicPreviewResponse.class, getCurrentInteractExerciseHomeWorkCacheKey(workId, isReviseWork));
    }

    /**
     * 规则：普通作业缓存key用作业id作为key，订正key："revise_"+作业id作为key
     */
    private static String getCurrentInteractExerciseHomeWorkCacheKey(String workId, boolean isReviseWork) {
        return isReviseWork ? "revise_" + workId : workId;
    }
}
