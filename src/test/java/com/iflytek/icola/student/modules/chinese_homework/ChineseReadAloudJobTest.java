package com.iflytek.icola.student.modules.chinese_homework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewHomeworkCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.NewChineseArticleEvaluateActivity;
import com.iflytek.icola.student.modules.main.AuthorizationActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1 from the start, as far as scoring: the read-aloud homework (hw101, not yet done by stu001)
 * opens its card, and its text is read sentence by sentence into the microphone, each scored by
 * the evaluator; the sentence read in silence scores low.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseReadAloudJobTest extends LoginTestBase {

    @Test
    public void eachSentenceReadIsScored() {
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("stu001", "abc12345");
        // a student with no phone is offered to bind one first: skipped
        mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".BindPhoneActivity"), 30000);
        mHost.click(R.id.v_right);
        mHost.runUntil(() -> mHost.top() instanceof AuthorizationActivity, 30000);
        agreeToAuthorisation(mHost);
        mHost.runUntil(() -> mHost.top().findViewById(R.id.rcv_homework_list) != null, 30000);
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 60000);
        ((RefreshLayout) list.getParent()).autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > 14, 60000);
        assertTrue(tapHomework(mHost, list, "朗读《秋天的雨》"));

        mHost.runUntil(() -> mHost.top() instanceof ChinesePreviewHomeworkCardActivity
                && findByText(mHost.top().getWindow().getDecorView(), "开始评测") != null, 30000);
        assertNotNull(mHost.describe(), findByText(mHost.top().getWindow().getDecorView(), "开始评测"));
        mHost.click(R.id.tv_start_do_home_work);
        Activity read = mHost.runUntil(() -> mHost.top() instanceof NewChineseArticleEvaluateActivity
                && findByText(mHost.top().getWindow().getDecorView(), "秋天的雨，是一把钥匙。") != null, 30000);
        assertNotNull(mHost.describe(), findByText(read.getWindow().getDecorView(), "秋天的雨，是一把钥匙。"));

        // the first sentence read aloud scores high; the next row opens, read in silence it scores low
        assertTrue(mHost.describe(), read(read, 1) >= 85);
        mHost.runUntil(() -> scoreShown() == null && findByText(read.getWindow().getDecorView(), "2/2") != null, 30000);
        assertTrue(mHost.describe(), read(read, 0) < 60);
        assertNotNull(findByText(read.getWindow().getDecorView(), "继续"));
    }

    /** Reads the open sentence for two seconds (voice 1, silence 0) and returns the score shown. */
    private int read(Activity screen, int voice) {
        Microphone.hears(new double[] {2, voice});
        shownRecordButton(screen).performClick();
        Microphone.awaitHeard(mHost, 2);
        Microphone.off();
        shownRecordButton(screen).performClick();
        mHost.runUntil(() -> scoreShown() != null, 60000);
        assertNotNull(mHost.describe(), scoreShown());
        return Integer.parseInt(scoreShown());
    }

    /** The score in the rank dialog over the screen, or null while none shows. */
    private static String scoreShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView score = dialog == null ? null : dialog.findViewById(R.id.tv_score);
        return score == null || !dialog.isShowing() || score.getText().length() == 0 ? null : score.getText().toString();
    }

    private static View shownRecordButton(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    private static View find(View view) {
        if (view.getId() == R.id.iv_record && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
