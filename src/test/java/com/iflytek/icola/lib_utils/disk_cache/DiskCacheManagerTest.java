/*
 * Exercises DiskCacheManager through the same class rules the student module registers, with the
 * current user supplied by a lambda over mUserId. Because the lambda reads the field at each call,
 * a test switches user just by assigning it between saves and reads. setUp clears the disk cache
 * so each test starts empty.
 */
package com.iflytek.icola.lib_utils.disk_cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.iflytek.icola.lib_base.app.BaseUrlModel;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationWorkQueSortCacheModel;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationQueSortDiskCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The disk cache keeps models by class and key, apart per user where the rule says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskCacheManagerTest {
    private String mUserId;

    @Before
    public void setUp() {
        // registered as StudentModuleManager registers them
        DiskCacheManager.init(RuntimeEnvironment.getApplication(), () -> mUserId);
        DiskCacheManager.registerClassCacheFileRule(BaseUrlModel.class, new CacheFileRule("student_base_url_model", "student_base_url_cache", false));
        DiskCacheManager.registerClassCacheFileRule(ReportDictationWorkQueSortCacheModel.class,
                new CacheFileRule("report_dictation_work_cache", "report_dictation_work", true));
        DiskCacheManager.getInstance().clearDiskCache();
    }

    @Test
    public void customServerAddressSurvivesTheRoundTripWithoutAUser() {
        // mUserId is null in this test, so the base URL model is saved and read back with no user
        // at all.
        BaseUrlModel model = new BaseUrlModel();
        model.setBaseUrl("http://127.0.0.1:8080/coleservice/");
        DiskCacheManager.getInstance().saveCacheData(model);

        BaseUrlModel read = DiskCacheManager.getInstance().getCacheData(BaseUrlModel.class);
        assertEquals("http://127.0.0.1:8080/coleservice/", read.getBaseUrl());
    }

    @Test
    public void userCachesAreKeptApartByUserAndKey() {
        mUserId = "stu-a";
        // Saved as stu-a under work-1: a read for work-2 misses, stu-b misses on work-1, and only
        // stu-a with work-1 gets back 7 and 2.
        ReportDictationQueSortDiskCacheUtil.saveReportDictationQueSortCache(new ReportDictationWorkQueSortCacheModel(7, 2), "work-1");
        assertNull(ReportDictationQueSortDiskCacheUtil.getCurrentReportDictationQueSortCache("work-2"));

        mUserId = "stu-b";
        assertNull(ReportDictationQueSortDiskCacheUtil.getCurrentReportDictationQueSortCache("work-1"));

        mUserId = "stu-a";
        ReportDictationWorkQueSortCacheModel read = ReportDictationQueSortDiskCacheUtil.getCurrentReportDictationQueSortCache("work-1");
        assertEquals(7, read.getQuesCount());
        assertEquals(2, read.getPass());

        // Clearing removes that entry, so the same read returns null afterwards.
        ReportDictationQueSortDiskCacheUtil.clearCurrentReportDictationQueSortCache("work-1");
        assertNull(ReportDictationQueSortDiskCacheUtil.getCurrentReportDictationQueSortCache("work-1"));
    }

    @Test
    public void userCacheIsNotWrittenWithoutASignedInUser() {
        // With no user the save is expected to store nothing, so stu-a later finds no entry for
        // work-1.
        mUserId = null;
        ReportDictationQueSortDiskCacheUtil.saveReportDictationQueSortCache(new ReportDictationWorkQueSortCacheModel(3), "work-1");
        mUserId = "stu-a";
        assertNull(ReportDictationQueSortDiskCacheUtil.getCurrentReportDictationQueSortCache("work-1"));
    }
}
