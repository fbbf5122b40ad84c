package com.iflytek.icola.student.modules.recite;

import static com.iflytek.icola.student.modules.recite.ReciteJobTest.colourAt;
import static com.iflytek.icola.student.modules.recite.ReciteJobTest.scoreShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Silence while reciting: for each 3 s of silence (the eos the app sends, measured on the audio the
 * service receives) the recite service reports a VAD timeout. The first two reveal the next two
 * words after the last one recited, in the hint colour; the third asks whether to end, and ending
 * gives the score.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteHintJobTest extends LoginTestBase {
    private static final String POEM = "远上寒山石径斜，白云生处有人家。停车坐爱枫林晚，霜叶红于二月花。";

    @Test
    public void silenceRevealsTheNextWordsThenAsksToEnd() {
        loginAs("stu002", "xyz67890");
        Activity recite = ReciteJobTest.openRecitation(mHost, mApp);

        // the first two lines and 停车 said (16 characters at 0.2 s each), then silence
        Microphone.hears(new double[] {3.2, 1});
        mHost.tap(recite.findViewById(R.id.iv_record));
        TextView text = recite.findViewById(R.id.tv_lesson_content);
        String recited = POEM.substring(0, POEM.indexOf('坐'));
        int hint = ContextCompat.getColor(mApp, com.iflytek.icola.common.R.color.color_recite_tip);
        mHost.runUntil(() -> text.getText().toString().startsWith(recited + "坐爱*"), 60000);
        assertTrue(mHost.text(text), mHost.text(text).startsWith(recited + "坐爱*"));
        assertEquals(hint, colourAt(text, POEM.indexOf('坐')));
        assertEquals(hint, colourAt(text, POEM.indexOf('爱')));
        assertNotEquals(hint, colourAt(text, POEM.indexOf('车')));
        mHost.runUntil(() -> text.getText().toString().startsWith(recited + "坐爱枫林*"), 60000);
        assertEquals(hint, colourAt(text, POEM.indexOf('林')));

        // the third silence asks; the student ends the recitation and gets the score
        mHost.runUntil(() -> askedToEnd() != null, 60000);
        assertNotNull(mHost.describe(), askedToEnd());
        assertTrue(mHost.text(text).startsWith(recited + "坐爱枫林*"));
        Microphone.off();
        mHost.tap(askedToEnd().findViewById(R.id.btn_negative));
        mHost.runUntil(() -> scoreShown(mHost) != null, 60000);
        assertNotNull(mHost.describe(), scoreShown(mHost));
    }

    /** The dialog asking whether to end after a long silence, or null while none shows. */
    private static Dialog askedToEnd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && findByText(dialog.getWindow().getDecorView(), "你已经很长时间没有背诵了，\n是否结束？") != null ? dialog : null;
    }
}
