/*
 * Goes from the error book into the export list and creates an export using the form's default
 * choices. It then follows the single resulting row into its detail screen to download, open and
 * share the document. Opening and sharing are checked by peeking at the intents the detail
 * activity starts, rather than by running other apps. For this, the package manager shadow is
 * given a viewer activity whose ACTION_VIEW filter accepts application/msword, plus an installed
 * package to act as the share target. The private text helper reads fields through
 * AppHost.shownText.
 */
package com.iflytek.icola.student.modules.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The error book's Chinese wrong questions exported: the export is listed as made, its document
 * downloads where the app keeps it, holding the question, the answer given and the right one,
 * opens in the device's document viewer and is shared to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookExportJobTest extends LoginTestBase {

    @Test
    public void wrongQuestionsAreExportedListedDownloadedAndOpened() throws Exception {
        loginAs("stu001", "abc12345");
        ErrorBookBrowseJobTest.openErrorBook(mHost);
        mHost.runUntil(() -> mHost.top() instanceof ErrorBookMainActivity, 60000);
        mHost.click(R.id.iv_right);
        // Requiring the empty placeholder to be visible means the list has loaded with no exports
        // yet, so the single row seen later must be the new one.
        Activity list = mHost.runUntil(() -> mHost.top() instanceof ErrorBookExportListActivity
                && mHost.top().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE, 60000);
        mHost.click(R.id.frame_add);
        mHost.runUntil(() -> mHost.top() instanceof AddErrorQuesExportActivity, 60000);
        // the form as it opens: Chinese, any time, mastered or not, with the answers
        mHost.click(R.id.ll_bottom_container);
        // rows comes from the list activity that stays on the back stack; it is read once that
        // activity is back on top.
        RecyclerView rows = list.findViewById(R.id.rcv_error_export_result);
        // A child count of exactly one means the new export is listed and nothing else is.
        mHost.runUntil(() -> mHost.top() == list && rows.getChildCount() == 1, 60000);
        assertEquals("语文错题（1题）.doc", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals(list.getString(R.string.student_text_chinese_error_ques_status_success), text(rows.getChildAt(0), R.id.tv_status));

        // Storage permissions are granted before the detail screen opens, so the download step can
        // write to external storage.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mHost.tap(rows.getChildAt(0).findViewById(R.id.fragment_container));
        Activity detail = mHost.runUntil(() -> mHost.top() instanceof ErrorQuesExportDetailActivity, 60000);
        mHost.click(R.id.tv_download_status);
        String open = detail.getString(R.string.open);
        mHost.runUntil(() -> open.equals(text(detail.getWindow().getDecorView(), R.id.tv_download_status)), 60000);
        assertEquals(open, text(detail.getWindow().getDecorView(), R.id.tv_download_status));
        // The downloaded file is read straight from external storage. It must hold the question,
        // the given answer and the right answer as paragraphs.
        File doc = new File(Environment.getExternalStorageDirectory(), "com.iflytek.icola.student/error/1_doc_语文错题（1题）.doc");
        String written = new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("<p>缤纷</p><p>你的答案：宾纷</p><p>正确答案：缤纷</p>"));

        // the device has a document viewer
        ComponentName viewer = new ComponentName("org.example.docviewer", "org.example.docviewer.View");
        // Adding the activity alone gives it no matching filter; the filter added next is what
        // lets an ACTION_VIEW intent for this type resolve to the viewer.
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/msword");
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        mHost.click(R.id.tv_download_status);
        // The second tap on the same status view now opens the file. The URI from the peeked
        // intent is read back through the content resolver and must give the same text as the
        // file.
        Intent view = shadowOf(detail).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = mApp.getContentResolver().openInputStream(view.getData())) {
            assertEquals(written, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // shared to WeChat, which the device has
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registered as an installed package so the share dialog can list it as a target.
        shadowOf(mApp.getPackageManager()).installPackage(weChat);
        mHost.click(R.id.tv_print);
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信") != null, 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
        // The peeked intent wraps the share intent in EXTRA_INTENT. The inner intent must target
        // the installed package and stream the same URI that was used to open the document.
        Intent share = shadowOf(detail).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The text of the view id under root as a user reads it; null while it isn't seen. */
    private String text(View root, int id) {
        View view = root.findViewById(id);
        return AppHost.shownText(view);
    }
}
