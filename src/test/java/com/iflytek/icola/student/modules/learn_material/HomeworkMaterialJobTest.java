package com.iflytek.icola.student.modules.learn_material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.Jzvd;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A homework's learning material: opening the answer card shows its material list; its recorded
 * lesson plays, and a document there is downloaded and opened (a picture, in the app's preview).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkMaterialJobTest extends LoginTestBase {

    private void untilTop(String className) {
        mHost.runUntil(() -> mHost.top() != null && mHost.top().getClass().getName().equals(className), 60000);
        assertTop(className, mHost.top());
    }

    private View screen() {
        return mHost.top().getWindow().getDecorView();
    }

    @Test
    public void theCardsMaterialIsListedDownloadedAndOpened() {
        loginAs("stu014", "circle1414");
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && tapHomework(mHost, list, "答题卡：认识钟表"), 60000);
        untilTop(PKG + "student.modules.learn_material.CheckLearnMaterialStuActivity");
        Activity materials = mHost.top();

        // the recorded lesson: its address asked for, then played
        mHost.runUntil(() -> findByText(screen(), "认识钟表.mp4") != null, 60000);
        assertTrue(mHost.describe(), findByText(screen(), "认识钟表.mp4") != null);
        mHost.tap((View) findByText(screen(), "认识钟表.mp4").getParent());
        mHost.runUntil(() -> mHost.top() != materials && mHost.top().findViewById(R.id.jz_video) != null
                && ((Jzvd) mHost.top().findViewById(R.id.jz_video)).currentState == Jzvd.CURRENT_STATE_PLAYING, 60000);
        assertTop(PKG + "primary.lib_video_play.activity.VideoPlayActivity", mHost.top());
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, ((Jzvd) mHost.top().findViewById(R.id.jz_video)).currentState);
        mHost.top().onBackPressed();
        mHost.runUntil(() -> mHost.top() == materials, 60000);

        // a document: downloaded, then opened
        assertTrue(findByText(screen(), "钟表图.png") != null);
        mHost.tap((View) findByText(screen(), "钟表图.png").getParent());
        untilTop(PKG + "student.modules.class_circle.material.activity.StudentMaterialDetailActivity");
        // not shared in the class circle: no mastery to give
        assertFalse(AppHost.seen(mHost.top().findViewById(R.id.master_feedback)));

        mHost.click(R.id.tv_download_status);
        untilTop(PKG + "lib_imgpreview.activity.ImagePreviewActivity");
        // loaded: the mask over the picture goes, and the picture is the served one's shape (640x240)
        mHost.runUntil(() -> mHost.top().findViewById(R.id.view_mask).getVisibility() == View.GONE, 60000);
        assertFalse(AppHost.seen(mHost.top().findViewById(R.id.view_mask)));
        assertTrue(picture() != null && Math.abs(picture().getWidth() * 3 - picture().getHeight() * 8) <= 8);
    }

    /** The bitmap the preview shows, or null. */
    private Bitmap picture() {
        ImageView image = mHost.top().findViewById(R.id.image);
        return image != null && image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }
}
