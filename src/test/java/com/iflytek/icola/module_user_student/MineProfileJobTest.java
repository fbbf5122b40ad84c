package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.forward.androids.utils.DateUtil;

/**
 * Job 5: the main screen's avatar opens Mine, which shows the student's name, school and class
 * and the authorisation period the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class MineProfileJobTest extends LoginTestBase {

    @Test
    public void mineShowsTheProfileAndTheAuthorisationPeriod() {
        loginAs("stu002", "xyz67890");
        Activity mine = openMine();

        assertEquals("王芳", text(mine, R.id.tv_stu_name));
        // the class follows the school where the class list's type is "class"
        assertEquals("实验小学 | 三年级(1)班", text(mine, R.id.tv_school_and_class));
        String until = DateUtil.getDateYYYYMMDD(sServer.store().startedAt + 365L * 24 * 3600 * 1000);
        assertEquals(mine.getString(R.string.authorize_valid_time, until), text(mine, R.id.authorize_time_tv));
        assertEquals(View.GONE, mine.findViewById(R.id.note_tv).getVisibility());
    }

    /** Taps the avatar in the main screen's header and lets Mine load. */
    static Activity openMine(AppHost host) {
        assertTop(PKG + "student.modules.main.StudentMainActivity", host.top());
        host.click(R.id.riv_student_photo);
        Activity mine = host.run(3000);
        assertTop(PKG + "student.modules.main.MineActivity", mine);
        return mine;
    }

    private Activity openMine() {
        return openMine(mHost);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
