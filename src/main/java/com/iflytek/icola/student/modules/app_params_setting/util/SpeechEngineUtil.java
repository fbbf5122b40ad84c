/*
 * Stores the server's engine configuration and evaluation rule on disk, keyed per current user.
 * The configuration also keeps a static in-memory copy tagged with the key it was saved or read
 * under. That tag lets a later read skip the disk while the same user is active. The rule has no
 * memory copy, so every read goes to the disk cache.
 */
package com.iflytek.icola.student.modules.app_params_setting.util;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.app.StudentModuleManager;

import dalrovia.down.com.lib_speech_engine.model.SpeechConfigureScoreRationModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechEngineModel;

public class SpeechEngineUtil {
    /**
     * Last configuration saved or read; it is valid only while its key matches the current user's
     * key.
     */
    private static SpeechConfigureScoreRationModel sSpeechConfigureScoreRationModel;
    /**
     * Key under which the memory copy was stored; compared on read so a user switch forces a disk
     * read.
     */
    private static String sSpeechConfigureScoreRationModelKey;

    /**
     * 保存服务端的引擎配置
     */
    public static void saveConfigureEngineCache(SpeechConfigureScoreRationModel speechConfigureScoreRationModel) {
        String key = getCurrentConfigureEngineCacheKey();
        DiskCacheManager.getInstance().saveCacheData(speechConfigureScoreRationModel, key);
        // Updating memory after the disk save lets the next read with the same key skip the disk.
        sSpeechConfigureScoreRationModel = speechConfigureScoreRationModel;
        sSpeechConfigureScoreRationModelKey = key;
    }

    /**
     * 获取服务端的引擎配置
     */
    public static SpeechConfigureScoreRationModel getConfigureEngineResponseCache() {
        // Disk is read only while the memory copy is null or belongs to another user. A disk miss
        // leaves it null, so the next call reads the disk again.
        String key = getCurrentConfigureEngineCacheKey();
        if (sSpeechConfigureScoreRationModel != null && key.equals(sSpeechConfigureScoreRationModelKey)) {
            return sSpeechConfigureScoreRationModel;
        }
        sSpeechConfigureScoreRationModel = DiskCacheManager.getInstance().getCacheData(
                SpeechConfigureScoreRationModel.class, key);
        sSpeechConfigureScoreRationModelKey = key;
        return sSpeechConfigureScoreRationModel;
    }

    /**
     * 保存服务端的评测规则
     */
    public static void saveEngineRuleResponseCache(SpeechEngineModel speechEngineModel) {
        // Saving and reading use the same key builder, so a rule saved for one user is not
        // returned for another.
        DiskCacheManager.getInstance().saveCacheData(speechEngineModel, getCurrentEngineRuleCacheKey());
    }

    /**
     * 获取服务端的评测规则
     */
    public static SpeechEngineModel getEngineRuleCache() {
        return DiskCacheManager.getInstance().getCacheData(
                SpeechEngineModel.class, getCurrentEngineRuleCacheKey());
    }

    private static String getCurrentConfigureEngineCacheKey() {
        // For a current user id of 42 the key is "configureEngine--42"; the rule key for the same
        // user is "engineRule--42".
        return "configureEngine" + "--" + StudentModuleManager.getInstance().getCurrentUserId();
    }

    private static String getCurrentEngineRuleCacheKey() {
        return "engineRule" + "--" + StudentModuleManager.getInstance().getCurrentUserId();
    }
}
