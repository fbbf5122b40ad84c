/*
 * Accepts the agreement, switches to phone login and enters a number. It then requests a code
 * while System.out is captured, since the stub server prints the code there. A regex pulls out the
 * code, which is typed in to log in. The test checks the routing to the main screen and the
 * USER_ID and LOGIN_TYPE of the row with STATE 1.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login with a phone and the SMS code the login service sends to it (the stubs/ server
 * "sends" it to its own output, where this test reads it as the user reads the SMS).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginJobTest extends LoginTestBase {

    @Test
    public void phoneAndSmsCodeLogTheStudentIn() {
        acceptAgreement();
        mHost.click(R.id.tv_login_by_phone);
        mHost.runUntil(() -> AppHost.seen(mHost.top().findViewById(R.id.et_phone)), 60000);
        mHost.type(R.id.et_phone, "13800000002");
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Autoflush is on, so each printed line reaches the buffer at once and the wait below sees
        // the code as soon as the server prints it.
        System.setOut(new PrintStream(sms, true));
        try {
            mHost.click(R.id.tv_get_sms_code);
            // Both the sent toast and the printed line must appear. For output such as
            // "13800000002: 123456", the regex below captures 123456.
            mHost.runUntil(() -> mApp.getString(R.string.student_login_sms_code_sent).equals(AppHost.latestToast())
                    && sms.toString(StandardCharsets.UTF_8).contains("13800000002: "), 60000);
        } finally {
            // Restoring in finally keeps a timeout or exception from leaving System.out redirected
            // for later tests.
            System.setOut(out);
        }
        assertEquals(mApp.getString(R.string.student_login_sms_code_sent), AppHost.latestToast());
        Matcher code = Pattern.compile("13800000002: (\\d+)").matcher(sms.toString(StandardCharsets.UTF_8));
        assertTrue(code.find());

        mHost.type(R.id.et_sms_code, code.group(1));
        mHost.click(R.id.tv_login);
        // Leaving the login screen can show in three ways: mRoutedToMain is set, no activity is on
        // top, or LoginActivity is replaced. Any one of them ends the wait.
        mHost.runUntil(() -> mRoutedToMain != null || mHost.top() == null
                || !mHost.top().getClass().getName().endsWith(".LoginActivity"), 60000);
        agreeToAuthorisation(mHost);

        assertTrue(mRoutedToMain != null
                || mHost.top().getClass().getName().endsWith(".StudentMainActivity"));
        SQLiteDatabase db = openDb();
        try (Cursor c = db.rawQuery("SELECT USER_ID, LOGIN_TYPE FROM USER_INFO_STUDENT WHERE STATE = 1", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("s1002", c.getString(0));
            assertEquals("login_mobile", c.getString(1));
        } finally {
            db.close();
        }
    }
}
