/*
 * Walks one shared material from the feed to its detail screen and back, twice. The first visit
 * picks a level in the feedback dialog, waits until the server's stored post records it for this
 * student, and checks that the level icon replaces the feedback button. The download then leads to
 * the full-screen audio screen, where playing is started. The second visit follows backing out to
 * the same feed activity, and checks that the level and the open status come back with no new
 * choice made.
 */
package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.lib_common.widget.FullScreenAudioPlayView;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A material shared in the class circle: the mastery level given is kept by the server and shown
 * when the material is opened again; its audio file is downloaded, remembered and played full
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedMaterialJobTest extends ClassCircleTestBase {
    /**
     * Fully qualified name of the detail screen, awaited on both visits to the material.
     */
    private static final String DETAIL = PKG + "student.modules.class_circle.material.activity.StudentMaterialDetailActivity";

    /**
     * Decor view of whichever activity is in front at call time, so each call follows screen
     * changes.
     */
    private View screen() {
        return mHost.top().getWindow().getDecorView();
    }

    /**
     * Looked up anew on each call because the second visit builds a new detail activity.
     */
    private ImageView level() {
        return mHost.top().findViewById(R.id.iv_master_level);
    }

    @Test
    public void theLevelGivenIsShownAgainAndTheAudioPlaysFullScreen() {
        RecyclerView list = openClassCircle();
        Activity feed = mHost.top();
        mHost.click(R.id.btn_material);
        // Both the adapter count and the laid-out child count are checked, since the next line
        // taps child zero and needs it drawn.
        until("the material post", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        mHost.tap(list.getChildAt(0));
        untilTop(DETAIL);
        View feedback = mHost.top().findViewById(R.id.master_feedback);
        until("the feedback button", () -> AppHost.seen(feedback));
        mHost.tap(feedback);
        until("the levels offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mApp.getString(R.string.student_material_basic_understand)) != null);
        View levels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(levels, mApp.getString(R.string.student_material_basic_understand));
        tap(levels, mApp.getString(R.string.confirm_text));
        JsonObject file = sServer.store().byId("classCircle", "cc1406").getAsJsonObject("file");
        // The file object is fetched once, then polled for a masterLevels map whose entry for
        // s1401 equals 2, the value this test requires for the basic-understanding choice.
        until("the level kept", () -> file.has("masterLevels") && file.getAsJsonObject("masterLevels").get("s1401").getAsInt() == 2);
        until("the level shown", () -> AppHost.seen(level()));
        assertEquals(R.drawable.student_icon_master_level_basic_understand, shadowOf(level().getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, feedback.getVisibility());

        tap(screen(), mApp.getString(R.string.download));
        untilTop(PKG + "lib_common.activity.FullScreenAudioPlayActivity");
        until("the audio's name", () -> findByText(screen(), "课文朗读.wav") != null);
        FullScreenAudioPlayView player = mHost.top().findViewById(R.id.audio_play_view);
        // the device's player holds this audio a minute, so that its playing is seen before it ends
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        mHost.click(R.id.btn_play);
        until("the audio playing", player::isPlaying);
        mHost.top().onBackPressed();
        untilTop(DETAIL);
        mHost.top().onBackPressed();
        until("the feed again", () -> mHost.top() == feed);

        // opened again: the level as the server holds it, the file as the app's table remembers it
        mHost.tap(list.getChildAt(0));
        untilTop(DETAIL);
        until("the level shown again", () -> AppHost.seen(level()));
        assertEquals(R.drawable.student_icon_master_level_basic_understand, shadowOf(level().getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, mHost.top().findViewById(R.id.master_feedback).getVisibility());
        // The label is compared with the app's own string resource, so the check follows the
        // locale the strings resolve in.
        assertEquals(mApp.getString(R.string.open), mHost.text(R.id.tv_download_status));
    }
}
