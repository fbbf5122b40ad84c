/*
 * Saves, loads and clears one ReportDictationCheckDataCacheModel under a caller-chosen key, each
 * call delegating to the DiskCacheManager instance.
 */
package com.iflytek.icola.student.modules.report_dictation.util;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationCheckDataCacheModel;

public class ReportDictationCheckDataDiskCacheUtil {
    public static void saveReportDictationPrepareCache(ReportDictationCheckDataCacheModel reportDictationPrepareCacheModel, String cacheKey) {
        DiskCacheManager.getInstance().saveCacheData(reportDictationPrepareCacheModel, cacheKey);
    }

    /**
     * The model class goes along with the key so the manager knows which type to read back; saving
     * and reading must use the same cacheKey.
     */
    public static ReportDictationCheckDataCacheModel getCurrentReportDictationPrepareCache(String cacheKey) {
        return DiskCacheManager.getInstance().getCacheData(ReportDictationCheckDataCacheModel.class, cacheKey);
    }

    public static void clearCurrentReportDictationCheckDataCache(String cacheKey) {
        DiskCacheManager.getInstance().clearDiskCache(ReportDictationCheckDataCacheModel.class, cacheKey);
    }
}
