package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.interact.activity.InteractExerciseTopicPreviewActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * From the start: after login the main screen shows the banner and the student's
 * homework list, its first items under the filter without scrolling; a subject with no homework
 * shows the list's no-results row; opened again, the list starts on its cached page and asks the
 * server again.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen; Robolectric's default (320 x 470 dp) leaves the list less than two cards
@Config(qualifiers = "w360dp-h760dp")
public class MainScreenJobTest {
    private StubServer mServer;
    private AppHost mHost;

    @Before
    public void setUp() {
        mServer = StubServer.start();
        AppHost.useServer(mServer);
        mHost = new AppHost();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void afterLoginTheMainScreenShowsTheHomeworkList() {
        mHost.launchApp(300);
        LoginTestBase.awaitTop(mHost, "com.iflytek.icola.student.modules.user_agreement.UserAgreementActivity");
        if (mHost.top().findViewById(R.id.tv_agree) != null) {
            mHost.click(R.id.tv_agree);
            LoginTestBase.awaitTop(mHost, "com.iflytek.icola.module_user_student.login.LoginActivity");
        }
        mHost.type(R.id.et_account, "stu002");
        mHost.type(R.id.et_pwd, "xyz67890");
        mHost.click(R.id.tv_login);
        mHost.runUntil(() -> mHost.top() instanceof AuthorizationActivity, 60000);
        Activity main = LoginTestBase.agreeToAuthorisation(mHost);
        assertTrue(main instanceof StudentMainActivity);

        RecyclerView list = main.findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 60000);
        assertTrue(list.getAdapter().getItemCount() > 4);
        assertTrue(AppHost.seen(main.findViewById(R.id.banner_view)));
        // the first homework (after the clock-in card, the special card, the filter and the empty
        // row) is laid out inside the list's visible height
        View firstWork = list.getLayoutManager().findViewByPosition(4);
        assertNotNull("the first homework is not on screen", firstWork);
        assertTrue(firstWork.getTop() < list.getHeight());
        assertNotNull(LoginTestBase.findByText(firstWork, "课前预习：Unit 3 Look at me"));

        // the filter: music, a subject without homework
        mHost.click(R.id.ll_filter);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        mHost.run(300);
        // the tag's row takes the tap
        mHost.tap((View) LoginTestBase.findByText(filter.getContentView(), "音乐").getParent());
        mHost.tap(filter.getContentView().findViewById(R.id.tv_confirm));
        mHost.runUntil(() -> list.getAdapter().getItemCount() == 4
                && LoginTestBase.findByText(list, "未找到相关搜索结果") != null, 60000);
        View empty = list.getLayoutManager().findViewByPosition(3);
        View noResults = LoginTestBase.findByText(empty, "未找到相关搜索结果");
        assertNotNull(noResults);
        assertTrue(AppHost.seen(noResults));
        assertEquals(4, list.getAdapter().getItemCount());

        // stu002 has done the preview meanwhile on another device; the list opened again starts on
        // its cached page and asks the server again: the server's score shows, the header closes
        // and a row below takes the tap
        JsonObject answers = new JsonObject();
        answers.addProperty("q113-1", "face");
        answers.addProperty("q113-2", "nose");
        answers.addProperty("q113-3", "This is my face.");
        mServer.store().submit("hw113", "s1002", answers);
        Activity again = mHost.open(new Intent(RuntimeEnvironment.getApplication(), StudentMainActivity.class));
        RecyclerView cached = again.findViewById(R.id.rcv_homework_list);
        RefreshLayout refresh = (RefreshLayout) cached.getParent();
        // the preview is the first homework, as above
        mHost.runUntil(() -> refresh.getState() == RefreshState.None
                && LoginTestBase.findByText(cached.getLayoutManager().findViewByPosition(4), "100分") != null, 60000);
        assertNotNull(mHost.describe(), LoginTestBase.findByText(cached.getLayoutManager().findViewByPosition(4), "100分"));
        assertEquals(RefreshState.None, refresh.getState());
        assertTrue(LoginTestBase.tapHomework(mHost, cached, "互动练习：认识分数"));
        assertTrue(mHost.describe(), mHost.runUntil(() -> mHost.top() instanceof InteractExerciseTopicPreviewActivity, 60000)
                instanceof InteractExerciseTopicPreviewActivity);
    }
}
