package com.iflytek.icola.student.modules.ai_paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.iflytek.api.transfer.SpeechTransfer;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRecordFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The AI composition written by voice, from the start: each stretch of voice that the microphone
 * hears streams over the app's channel to the AI platform and comes back as a segment in the edit
 * box; a silent take adds none.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionVoiceInputJobTest extends LoginTestBase {

    @Test
    public void eachStretchOfVoiceBecomesASegmentAndSilenceNone() {
        loginAs("stu002", "xyz67890");
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompositionByPhotoJobTest.openHomework(mHost, "AI作文：我的好朋友");
        mHost.runUntil(() -> CompositionByPhotoJobTest.requirementShown(mHost), 60000);
        CompositionByPhotoJobTest.nameComposition(mHost, "我的好朋友");
        Activity record = mHost.runUntil(() -> mHost.top() instanceof AIPaperRecordFragmentActivity, 60000);
        assertTrue(String.valueOf(record), record instanceof AIPaperRecordFragmentActivity);
        EditText content = record.findViewById(R.id.et_content);
        View microphone = record.findViewById(R.id.iv_record);

        // a second of voice, a pause, 0.6 s of voice, then the student taps the microphone again
        Microphone.hears(new double[] {1, 1}, new double[] {1, 0}, new double[] {0.6, 1}, new double[] {1, 0});
        mHost.tap(microphone);
        Microphone.awaitHeard(mHost, 3.6);
        mHost.tap(microphone);
        String segments = "（语音1：1.0秒）（语音2：0.6秒）";
        mHost.runUntil(() -> content.getText().toString().equals(segments), 60000);
        assertEquals(segments, mHost.text(content));

        // a silent take, once the app lets the microphone start again (2 s after the last take)
        Microphone.hears();
        mHost.runUntil(() -> takeOver(record), 60000);
        mHost.run(300);
        mHost.tap(microphone);
        Microphone.awaitHeard(mHost, 1.5);
        assertTrue("recording", AppHost.seen(record.findViewById(R.id.v_mask)));
        mHost.tap(microphone);
        mHost.runUntil(() -> takeOver(record), 60000);
        mHost.run(300);
        assertEquals(segments, mHost.text(content));
    }

    /** The take is over: the app's transfer stopped, and the app lets it start again 2 s later. */
    private static boolean takeOver(Activity record) {
        try {
            Field ist = AIPaperRecordFragmentActivity.class.getDeclaredField("mIst");
            Field ended = SpeechTransfer.class.getDeclaredField("timeLimitStartListener");
            ist.setAccessible(true);
            ended.setAccessible(true);
            SpeechTransfer transfer = (SpeechTransfer) ist.get(record);
            return !transfer.isRunning() && System.currentTimeMillis() - ended.getLong(transfer) > 2000;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
