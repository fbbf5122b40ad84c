/*
 * Checks that an interactive exercise's micro-lesson entrance leads to the lesson list and that
 * picking the lesson starts its video. The video's media info is registered with Robolectric's
 * media player shadow before login, so the list can show its length and the player can reach
 * playing. The test waits on each screen by class name, then on the player's Jzvd state.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.Jzvd;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * From the start: the micro-lesson that an interactive exercise links is listed from the
 * exercise's screen, and its video, served by the server, plays.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseJobTest extends LoginTestBase {

    @Test
    public void theLinkedLessonIsListedAndItsVideoPlays() {
        // the device's player knows the lesson's video as the server serves it: 90 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sServer.url() + "/microcourse/mc17-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "互动练习：认识分数");
        String previewScreen = PKG + "student.modules.math_homework.interact.activity.InteractExerciseTopicPreviewActivity";
        // The lambda calls getVisibility on the entrance, so the view must exist before it shows;
        // the wait is on its visibility.
        Activity preview = mHost.runUntil(() -> isTop(mHost, previewScreen)
                && mHost.top().findViewById(R.id.micro_course_entrance_view).getVisibility() == View.VISIBLE, 60000);
        View entrance = preview.findViewById(R.id.micro_course_entrance_view);
        assertEquals(mHost.describe(), View.VISIBLE, entrance.getVisibility());

        // the entrance takes one tap a second
        mHost.run(1000);
        mHost.tap(entrance);
        Activity lessons = mHost.runUntil(() -> isTop(mHost, PKG + "student.modules.micro_course.activity.MicroCourseStuActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "01:30") != null, 60000);
        assertTop(PKG + "student.modules.micro_course.activity.MicroCourseStuActivity", lessons);
        View lesson = findByText(lessons.getWindow().getDecorView(), "分数的初步认识");
        assertNotNull(mHost.describe(), lesson);
        assertNotNull(findByText(lessons.getWindow().getDecorView(), "01:30"));

        // Climbs from the title's text view to the row the RecyclerView holds, so the tap lands on
        // the list item rather than on the text inside it.
        while (!(lesson.getParent() instanceof RecyclerView)) {
            lesson = (View) lesson.getParent();
        }
        mHost.tap(lesson);
        // The wait ends only once the player's Jzvd state reaches playing, which depends on the
        // media info registered above.
        Activity player = mHost.runUntil(() -> isTop(mHost, PKG + "primary.lib_video_play.activity.VideoPlayActivity")
                && ((Jzvd) mHost.top().findViewById(R.id.jz_video)).currentState == Jzvd.CURRENT_STATE_PLAYING, 60000);
        assertTop(PKG + "primary.lib_video_play.activity.VideoPlayActivity", player);
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, ((Jzvd) player.findViewById(R.id.jz_video)).currentState);
    }
}
