package com.iflytek.icola.student.modules.ai_paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.iflytek.api.transfer.SpeechTransfer;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRecordFragmentActivity;
import com.iflytek.serivces.grpc.transfer.AITransferService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        mHost.click(R.id.tv_start_composition_recognize);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_content)).setText("我的好朋友");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Activity record = mHost.runUntil(() -> mHost.top() instanceof AIPaperRecordFragmentActivity, 60000);
        assertTrue(String.valueOf(record), record instanceof AIPaperRecordFragmentActivity);
        EditText content = record.findViewById(R.id.et_content);

        // a second of voice, a pause, 0.6 s of voice, then the student taps the microphone again
        Microphone.hears(new double[] {1, 1}, new double[] {1, 0}, new double[] {0.6, 1}, new double[] {1, 0});
        record.findViewById(R.id.iv_record).performClick();
        Microphone.awaitHeard(mHost, 3.6);
        record.findViewById(R.id.iv_record).performClick();
        String segments = "（语音1：1.0秒）（语音2：0.6秒）";
        mHost.runUntil(() -> content.getText().toString().equals(segments), 60000);
        assertEquals(segments, content.getText().toString());

        // a silent take, once the app lets the microphone start again (2 s after the last take and
        // its call's release)
        Microphone.hears();
        mHost.runUntil(() -> takeOver(record), 60000);
        mHost.run(300);
        record.findViewById(R.id.iv_record).performClick();
        Microphone.awaitHeard(mHost, 1.5);
        assertEquals("recording", View.VISIBLE, record.findViewById(R.id.v_mask).getVisibility());
        record.findViewById(R.id.iv_record).performClick();
        mHost.runUntil(() -> takeOver(record), 60000);
        mHost.run(300);
        assertEquals(segments, content.getText().toString());
    }

    /** The take is over: the app's transfer stopped, and its call to the platform was released 2 s later. */
    private static boolean takeOver(Activity record) {
        try {
            Field ist = AIPaperRecordFragmentActivity.class.getDeclaredField("mIst");
            Field stream = AITransferService.class.getDeclaredField("transferRequestStream");
            ist.setAccessible(true);
            stream.setAccessible(true);
            return !((SpeechTransfer) ist.get(record)).isRunning() && stream.get(AITransferService.getInstance()) == null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
