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
 * The main screen's avatar opens Mine, which shows the student's name, school and class
 * and the authorisation period the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class MineProfileJobTest extends LoginTestBase {

    @Test
    public void mineShowsTheProfileAndTheAuthorisationPeriod() {
        loginAs("stu002", "xyz67890");
        Activity mine = openMine();

        String name = "王芳";
        // the class follows the school where the class list's type is "class"
        String school = "实验小学 | 三年级(1)班";
        mHost.runUntil(() -> name.equals(text(mine, R.id.tv_stu_name)) && school.equals(text(mine, R.id.tv_school_and_class)), 60000);
        assertEquals(name, mHost.text(R.id.tv_stu_name));
        assertEquals(school, mHost.text(R.id.tv_school_and_class));
        String until = DateUtil.getDateYYYYMMDD(sServer.store().startedAt + 365L * 24 * 3600 * 1000);
        assertEquals(mine.getString(R.string.authorize_valid_time, until), mHost.text(R.id.authorize_time_tv));
        assertEquals(View.GONE, mine.findViewById(R.id.note_tv).getVisibility());
        // the phone is bound: 已绑定 at the row's right end, clear of its label
        View status = mine.findViewById(R.id.tv_bind_mobile_status);
        assertEquals(mine.getString(R.string.binded), mHost.text(status));
        assertEquals(((View) status.getParent()).getWidth(), status.getRight());
    }

    /** Taps the avatar in the main screen's header and lets Mine load, until its authorisation period has come. */
    static Activity openMine(AppHost host) {
        String mineClass = PKG + "student.modules.main.MineActivity";
        assertTop(PKG + "student.modules.main.StudentMainActivity", host.top());
        host.click(R.id.riv_student_photo);
        Activity mine = host.runUntil(() -> host.top() != null && host.top().getClass().getName().equals(mineClass)
                && text(host.top(), R.id.authorize_time_tv).length() > 0, 60000);
        assertTop(mineClass, mine);
        return mine;
    }

    private Activity openMine() {
        return openMine(mHost);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
