/*
 * Saves, loads and clears one ReportDictationWorkQueSortCacheModel under a caller-given key, each
 * method forwarding to the DiskCacheManager instance.
 */
package com.iflytek.icola.student.modules.report_dictation.util;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationWorkQueSortCacheModel;

public class ReportDictationQueSortDiskCacheUtil {
    public static void saveReportDictationQueSortCache(ReportDictationWorkQueSortCacheModel reportDictationWorkQueSortCacheModel, String cacheKey) {
        DiskCacheManager.getInstance().saveCacheData(reportDictationWorkQueSortCacheModel, cacheKey);
    }

    /**
     * The read passes ReportDictationWorkQueSortCacheModel.class with the key, so it reaches only
     * what was saved under that key as this type.
     */
    public static ReportDictationWorkQueSortCacheModel getCurrentReportDictationQueSortCache(String cacheKey) {
        return DiskCacheManager.getInstance().getCacheData(ReportDictationWorkQueSortCacheModel.class, cacheKey);
    }

    public static void clearCurrentReportDictationQueSortCache(String cacheKey) {
        DiskCacheManager.getInstance().clearDiskCache(ReportDictationWorkQueSortCacheModel.class, cacheKey);
    }
}
