/*
 * Logs in as stu002 and changes the password through the settings flow. It then expects the
 * success toast and reads the PWD column for s1002 straight from the local database.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing the password on ModifyPwdActivity goes to the server and the stored user keeps
 * the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdJobTest extends LoginTestBase {

    @Test
    public void changingThePasswordStoresTheNewOne() {
        loginAs("stu002", "xyz67890");
        changePassword("xyz67890", "abc123456");

        assertEquals(mApp.getString(R.string.modify_password_success), AppHost.latestToast());
        SQLiteDatabase db = openDb();
        try (Cursor c = db.rawQuery("SELECT PWD FROM USER_INFO_STUDENT WHERE USER_ID = ?", new String[]{"s1002"})) {
            c.moveToFirst();
            // PWD holds the DES-encrypted form, so the expected value is the new password run
            // through the same CipherUtil.desEncrypt.
            assertEquals(CipherUtil.desEncrypt("abc123456"), c.getString(0));
        } finally {
            // The cursor is closed first by try-with-resources, and the handle from openDb is
            // closed here even when an assertion fails.
            db.close();
        }
    }
}
