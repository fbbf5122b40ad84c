package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When the server no longer accepts the session, the
 * next call logs the user out back to the login screen, which offers the account again.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenInvalidJobTest extends LoginTestBase {

    @Test
    public void aRejectedTokenLogsOutToTheLoginScreenWhichOffersTheAccountAgain() {
        loginAs("stu002", "xyz67890");
        SQLiteDatabase db = openDb();
        try (Cursor c = db.rawQuery("SELECT TOKEN FROM USER_INFO_STUDENT WHERE USER_ID = ?", new String[]{"s1002"})) {
            c.moveToFirst();
            // The session ends on the server's side (as a login elsewhere or an expiry would end it).
            sServer.store().logout(c.getString(0));
        } finally {
            db.close();
        }
        changePassword("xyz67890", "abc123456");

        assertTop(PKG + "module_user_student.login.LoginActivity", mHost.top());
        assertEquals(mApp.getString(R.string.token_invalid), AppHost.latestToast());
        assertNull(loggedInUserId());
        mHost.click(R.id.tv_history_account);
        RecyclerView history = mHost.top().findViewById(R.id.rv_history_account);
        mHost.runUntil(() -> history.getVisibility() == View.VISIBLE && history.getChildCount() > 0, 60000);
        assertEquals(View.VISIBLE, history.getVisibility());
        mHost.tap(history.getChildAt(0));
        assertEquals("stu002", mHost.text(R.id.et_account));
    }
}
