/*
 * Checks LoggingHelper against the SQLite database Robolectric provides. Three records, stamped
 * now, four days ago and two days ago, are inserted in that mixed order, then counted, read oldest
 * first, purged by age and deleted by list. The helper is constructed while AppRouter points at
 * the test application, and the earlier application is put back right after.
 */
package com.iflytek.base.logging.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iflytek.base.app.AppRouter;
import com.iflytek.base.logging.db.entity.LoggerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Runtime log records go through the greenDAO LoggerInfo table on the device's SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingHelperTest {

    /**
     * The timestamp is in seconds with a fraction: milliseconds over 1000d, less secondsAgo, so
     * four days back is now minus 345600.
     */
    private static LoggerInfo record(String message, double secondsAgo) {
        LoggerInfo info = new LoggerInfo();
        info.setMessage(message);
        info.setTag("tag");
        info.setLevel(4);
        info.setTimestamp(System.currentTimeMillis() / 1000d - secondsAgo);
        info.setStackInfos(new String[]{"not stored"});
        return info;
    }

    @Test
    public void recordsAreStoredOldestFirstAndThoseOlderThanThreeDaysArePurged() {
        Application previous = AppRouter.getInstance().getApplication();
        AppRouter.getInstance().setApplication(RuntimeEnvironment.getApplication());
        LoggingHelper helper;
        try {
            // The constructor is the only call made while AppRouter holds the test application.
            helper = new LoggingHelper();
        } finally {
            // the app of later tests is not this one
            AppRouter.getInstance().setApplication(previous);
        }
        helper.insertOrReplaceLoggerInfoList(Arrays.asList(
                record("now", 0), record("four days ago", 4 * 86400), record("two days ago", 2 * 86400)));
        assertEquals(3, helper.queryLoggerInfoCount());

        // Rows come back by timestamp, not insertion order: the four-day record was inserted
        // second but is returned first.
        List<LoggerInfo> oldestTwo = helper.queryLoggerInfoList(2);
        assertEquals("four days ago", oldestTwo.get(0).getMessage());
        assertEquals("two days ago", oldestTwo.get(1).getMessage());

        // Only the four-day record lies beyond three days, so the count falls from 3 to 2.
        helper.deleteDataThreeDaysAgo();
        assertEquals(2, helper.queryLoggerInfoCount());

        // The oldest remaining row, two days ago, is deleted; asking for up to 10 then returns
        // just the "now" row.
        helper.deleteLoggerInfoList(helper.queryLoggerInfoList(1));
        List<LoggerInfo> rest = helper.queryLoggerInfoList(10);
        assertEquals(1, rest.size());
        assertEquals("now", rest.get(0).getMessage());
        assertEquals("tag", rest.get(0).getTag());
    }
}
