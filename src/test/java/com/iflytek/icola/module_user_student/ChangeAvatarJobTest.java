/*
 * Logs in as stu002, opens Mine, taps the head picture and chooses the cartoon option in the
 * dialog. It then picks the third cartoon, confirms and waits for the success toast. Three places
 * are checked against each other: the stub server's user record holds an avatar address, that
 * address keys a non-empty uploaded object in the server's store, and the app's local
 * USER_INFO_STUDENT row for s1002 holds the same address in TXURL.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.Store;

/**
 * A cartoon avatar picked on Mine is uploaded to OSS and set as the user's avatar; the
 * server keeps the uploaded file's address and the stored user gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarJobTest extends LoginTestBase {

    @Test
    public void aCartoonAvatarIsUploadedAndSet() throws Exception {
        loginAs("stu002", "xyz67890");
        Activity mine = MineProfileJobTest.openMine(mHost);
        mHost.click(R.id.iv_head);
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "卡通头像") != null, 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "卡通头像"));
        // Waits until the grid has more than two children, so that position 2 (the third cartoon)
        // exists as a view before tapItem.
        mHost.runUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_cartoon_avatar) != null
                && ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_cartoon_avatar)).getChildCount() > 2, 60000);
        // The cartoon dialog is now the latest dialog; keeping it lets confirm be tapped on that
        // same dialog.
        Dialog cartoons = ShadowDialog.getLatestDialog();
        GridView grid = cartoons.findViewById(R.id.gv_cartoon_avatar);
        mHost.tapItem(grid, 2);
        mHost.tap(cartoons.findViewById(R.id.tv_confirm));
        mHost.runUntil(() -> mine.getString(R.string.student_modify_photo_suc).equals(AppHost.latestToast()), 60000);

        assertEquals(mine.getString(R.string.student_modify_photo_suc), AppHost.latestToast());
        Store store = sServer.store();
        String url = Store.str(store.user("s1002"), "avatar");
        // Stripping the server's url() prefix from the avatar address leaves the key under which
        // store.objects holds the uploaded file.
        Path uploaded = store.objects.get(url.substring(sServer.url().length()));
        assertTrue(Files.size(uploaded) > 0);
        // The database is closed in finally, so it is released even when the assertion fails.
        SQLiteDatabase db = openDb();
        try (Cursor c = db.rawQuery("SELECT TXURL FROM USER_INFO_STUDENT WHERE USER_ID = ?", new String[]{"s1002"})) {
            c.moveToFirst();
            assertEquals(url, c.getString(0));
        } finally {
            db.close();
        }
    }
}
