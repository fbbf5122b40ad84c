package com.iflytek.icola.student.modules.ai_paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRecordFragmentActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * From the start: an AI composition written on paper is photographed (picked in the album
 * from the camera screen), the server recognises the text the picture carries, the student
 * corrects nothing and submits it with the page; the server keeps the title, text and page, and
 * the answer's A.I. report shows what it counted from that short text.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionByPhotoJobTest extends LoginTestBase {

    static final String TEXT = "我的好朋友叫小明。他的眼睛像两颗黑葡萄。我们每天一起上学，一起写作业。";

    @Test
    public void aPhotographedCompositionIsRecognisedAndSubmitted() throws IOException {
        albumPicture("composition.jpg");
        withComment(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "composition.jpg"), TEXT);
        loginAs("stu002", "xyz67890");
        openHomework(mHost, "AI作文：我的好朋友");
        mHost.runUntil(() -> requirementShown(mHost), 60000);
        assertEquals("写一写你的好朋友，不少于200字。", mHost.text(R.id.tv_requirement_title));

        nameComposition(mHost, "我的好朋友");
        // the record screen opens first; its photo tab leads to the photo input
        mHost.runUntil(() -> mHost.top() instanceof AIPaperRecordFragmentActivity, 60000);
        mHost.click(R.id.tv_take_photo);
        Activity input = mHost.runUntil(() -> isTop(mHost, "AIPaperPicInputActivity"), 60000);
        assertTop(PKG + "student.modules.ai_paper.activity.AIPaperPicInputActivity", input);
        assertEquals("我的好朋友", mHost.text(R.id.edt_composition_title));

        mHost.click(R.id.tv_start_pic_recognize);
        mHost.runUntil(() -> mHost.top().findViewById(R.id.iv_open_album) != null, 60000);
        mHost.click(R.id.iv_open_album);
        // one picture a photo: a tap picks it
        mHost.tapItem(awaitAlbum(), 0);
        Activity result = mHost.runUntil(() -> mHost.top().getClass().getSimpleName().equals("AIPaperRecognizeResultActivity"), 60000);
        assertTop(PKG + "student.modules.ai_paper.activity.AIPaperRecognizeResultActivity", result);
        assertEquals(TEXT, mHost.text(R.id.edt_composition_content));
        mHost.click(R.id.tv_next_step);
        assertEquals(input, mHost.runUntil(() -> mHost.top() == input, 60000));
        assertEquals(TEXT, mHost.text(R.id.edt_composition_content));

        // the code's own check: no title, no upload
        mHost.type(R.id.edt_composition_title, "");
        mHost.click(R.id.tv_finish_pic_recognize);
        mHost.runUntil(() -> "作文标题为空".equals(AppHost.latestToast()), 60000);
        assertEquals(input, mHost.top());
        assertEquals("作文标题为空", AppHost.latestToast());
        mHost.type(R.id.edt_composition_title, "我的好朋友");
        mHost.click(R.id.tv_finish_pic_recognize);
        Activity upload = mHost.runUntil(() -> isTop(mHost, "AIPaperUploadWorkActivity"), 60000);
        assertEquals(1, ((RecyclerView) upload.findViewById(R.id.pic_recycler_view)).getAdapter().getItemCount() - 1);
        mHost.click(R.id.tv_submit_work);
        Activity report = mHost.runUntil(() -> mHost.top() != upload, 60000);

        JsonObject sub = sServer.store().submission("hw112", "s1002");
        assertTrue("not submitted; last toast: " + AppHost.latestToast(), sub != null);
        assertEquals("我的好朋友", sub.get("title").getAsString());
        assertEquals(TEXT, sub.get("content").getAsString());
        String page = sub.getAsJsonArray("pages").get(0).getAsJsonObject().get("picUrl").getAsString();
        assertTrue(page, sServer.store().objects.keySet().stream().anyMatch(key -> key.endsWith(page)));
        assertTop(PKG + "lib_student_base.baseactivity.StudentFragmentActivity", report);

        // the answer's report, counted by the server from the text: 31 of 200 words
        tap(mHost, report.findViewById(R.id.recycler_view), "查看AI批改报告");
        mHost.runUntil(() -> reportShown(mHost), 60000);
        String shown = mHost.describe();
        assertTrue(shown, shown.contains("A.I.智批报告") && shown.contains("待合格") && shown.contains("31字"));
        assertTrue(shown, shown.contains("内容：字数不足200字，还差169字。"));
        assertEquals("　　" + TEXT + "\n", mHost.text(R.id.tv_content));
    }

    /** Puts the text in the JPEG's comment segment, right after its start marker. */
    static void withComment(File jpeg, String text) throws IOException {
        byte[] b = Files.readAllBytes(jpeg.toPath());
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b, 0, 2);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) ((t.length + 2) >> 8), (byte) (t.length + 2)});
        out.write(t);
        out.write(b, 2, b.length - 2);
        Files.write(jpeg.toPath(), out.toByteArray());
    }

    /** Taps the main list's item with this title. */
    static void openHomework(AppHost host, String title) {
        RecyclerView list = host.top().findViewById(R.id.rcv_homework_list);
        ((RefreshLayout) list.getParent()).autoLoadMore();
        host.tap(tap(host, list, title).findViewById(R.id.cv_item_container));
    }

    /** Waits for the list's item that shows this text, taps the text and returns the item. */
    static android.view.View tap(AppHost host, RecyclerView list, String text) {
        android.view.View[] item = new android.view.View[1];
        host.runUntil(() -> (item[0] = find(host, list, text)) != null, 60000);
        if (item[0] == null) {
            fail("no list item " + text);
        }
        host.tap(findByText(item[0], text));
        return item[0];
    }

    private static android.view.View find(AppHost host, RecyclerView list, String text) {
        for (int pos = 0; list.getAdapter() != null && pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            host.run(0);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
            if (holder != null && findByText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Starts the composition from its task and names it in the title dialog that asks for it. */
    static void nameComposition(AppHost host, String title) {
        host.click(R.id.tv_start_composition_recognize);
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.edt_content)), 60000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.type((EditText) dialog.findViewById(R.id.edt_content), title);
        host.tap(dialog.findViewById(R.id.btn_positive));
    }

    static boolean isTop(AppHost host, String simpleName) {
        return host.top() != null && host.top().getClass().getSimpleName().equals(simpleName);
    }

    static boolean requirementShown(AppHost host) {
        TextView subject = host.top().findViewById(R.id.tv_requirement_title);
        return subject != null && subject.length() > 0;
    }

    static boolean reportShown(AppHost host) {
        TextView words = host.top().findViewById(R.id.tv_content_size);
        return words != null && words.length() > 0;
    }
}
