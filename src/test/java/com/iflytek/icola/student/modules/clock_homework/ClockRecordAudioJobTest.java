/*
 * Records audio through the clock-in's audio dialog, submits it, and checks the result in three
 * places: the day's list, the stub server's stored record and its uploaded file, and playback from
 * the list. Microphone is set up and the audio permissions are granted before login, so the
 * recorder has input and access when the dialog starts it.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;
import com.iflytek.speech.media.AudioPlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * From the start: the student records audio with the microphone in the clock-in's record
 * dialog; the recording is uploaded and submitted, and the day lists the record with its audio.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockRecordAudioJobTest extends LoginTestBase {

    @Test
    public void aRecordedAudioIsClockedInAndListedOnTheDay() throws Exception {
        // Only audio recording and storage writing are granted, which is enough for the recorder
        // to write its file.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Microphone is given its input before any screen opens, so the recorder hears it from its
        // first read.
        Microphone.hears(new double[] {3, 1});
        loginAs("stu002", "xyz67890");
        ClockInJobTest.openClockInTask(mHost);
        mHost.click(R.id.tv_bottom_function);
        mHost.tap(ClockInJobTest.inDialog(mHost, "音频"));
        mHost.tap(ClockInJobTest.inDialog(mHost, "录音"));
        // The record button is found through the root view of the dialog's duration hint, so it
        // comes from the same dialog window rather than from the activity underneath.
        View button = ClockInJobTest.inDialog(mHost, "最长可录制30分钟").getRootView().findViewById(R.id.iv_media_button);
        mHost.tap(button);
        // The button is tapped once to start and once more to stop, and awaitHeard between the
        // taps makes the recording last past 2.5 on the Microphone's clock.
        Microphone.awaitHeard(mHost, 2.5);
        mHost.tap(button);

        Activity doClock = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".DoClockHomeWorkActivity")
                && AppHost.seen(mHost.top().findViewById(R.id.my_audio_play)), 60000);
        assertTrue(mHost.describe(), AppHost.seen(doClock.findViewById(R.id.my_audio_play)));
        mHost.click(R.id.tv_right);
        mHost.tap(ClockInJobTest.inDialog(mHost, "提交"));
        Activity day = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView mine = day.findViewById(R.id.recycler_view_mine);
        mHost.runUntil(() -> mine.getChildAt(0) != null && AppHost.seen(mine.getChildAt(0).findViewById(R.id.class_circle_audio_content_widget)), 60000);
        AudioPlayView audioPlay = mine.getChildAt(0).findViewById(R.id.class_circle_audio_content_widget);
        assertTrue(mHost.describe(), AppHost.seen(audioPlay));
        JsonArray records = sServer.store().byId("hitWorks", "hw110").getAsJsonArray("records");
        JsonObject audio = records.get(records.size() - 1).getAsJsonObject().getAsJsonArray("audio").get(0).getAsJsonObject();
        // getAsInt reads the stored time as an integer, so the 2.5 waited for above is checked as
        // at least 2.
        assertTrue(audio.toString(), audio.get("time").getAsInt() >= 2);
        String url = audio.get("url").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> url.endsWith(key) || key.endsWith("/" + url)));

        // it plays from the day's list (the device's player holds it a minute, so that its playing is seen)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Before this tap the media info provider gives every source a length of 60 000 ms, so
        // playback cannot finish before isPlaying is checked.
        mHost.tap(audioPlay.findViewById(R.id.btn_play));
        // The check waits until the view reports playing, because the player starts after the tap
        // rather than during it.
        mHost.runUntil(audioPlay::isPlaying, 60000);
        assertTrue(mHost.describe(), audioPlay.isPlaying());
    }
}
