/*
 * Saves, loads and clears one ReportDictationChoosePassCacheModel under a key the caller chooses,
 * passing every call straight to the DiskCacheManager instance.
 */
package com.iflytek.icola.student.modules.report_dictation.util;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationChoosePassCacheModel;

public class ReportDictationPrepareDiskCacheUtil {

    /**
     * Reading or clearing this entry later needs the same cacheKey that was used here.
     */
    public static void saveReportDictationPrepareCache(ReportDictationChoosePassCacheModel reportDictationPrepareCacheModel, String cacheKey) {
        DiskCacheManager.getInstance().saveCacheData(reportDictationPrepareCacheModel, cacheKey);
    }

    public static ReportDictationChoosePassCacheModel getCurrentReportDictationPrepareCache(String cacheKey) {
        return DiskCacheManager.getInstance().getCacheData(ReportDictationChoosePassCacheModel.class, cacheKey);
    }

    public static void clearCurrentReportDictationPrepareCache(String cacheKey) {
        DiskCacheManager.getInstance().clearDiskCache(ReportDictationChoosePassCacheModel.class, cacheKey);
    }

}
