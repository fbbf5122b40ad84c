/*
 * Opens one shared post from the feed and exercises likes and comments on its detail screen,
 * checking steps both on screen and in the test server's stored post. Sending an empty box must
 * raise the app's own toast. A comment typed with trailing spaces then shows after the author's
 * name without those spaces. Backing out to the same feed and reopening the post shows that the
 * comment was kept. Tapping it then leads through a choice window and a confirmation that remove
 * it again.
 */
package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * A shared post's detail from the feed: a like, an empty comment refused with the app's own
 * message, a comment sent that is there when the post is opened again, then deleted by its author.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPostCommentJobTest extends ClassCircleTestBase {
    private static final String POST = "周末一起读绘本，欢迎留言分享！";
    private static final String MINE = "陈晓雨：我也想读这本书。";

    private View screen() {
        return mHost.top().getWindow().getDecorView();
    }

    /**
     * Last view added to the shadow window manager, so a popup window shown over the screen can be
     * searched even though it lies outside the activity's decor view.
     */
    private View lastWindow() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(mApp.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    /**
     * Waits for a known comment rather than the post itself, so the comment list has loaded before
     * the test reads it or adds to it.
     */
    private void openPost(RecyclerView list) {
        mHost.tap(item(list, POST));
        until("the post's comments", () -> findByText(screen(), "周敏：我读了《猜猜我有多爱你》。") != null);
    }

    @Test
    public void aCommentSentIsThereOnReopeningUntilItsAuthorDeletesIt() {
        RecyclerView list = openClassCircle();
        Activity feed = mHost.top();
        openPost(list);

        mHost.click(R.id.favor_icon_and_number);
        until("the like", () -> sServer.store().byId("classCircle", "cc1401").getAsJsonArray("likes").contains(new JsonPrimitive("s1401")));
        until("the like shown", () -> ((TextView) mHost.top().findViewById(R.id.tv_favor_names)).getText().toString().endsWith("陈晓雨"));
        assertTrue(mHost.text(R.id.tv_favor_names).endsWith("陈晓雨"));

        mHost.click(R.id.comment_icon_and_number);
        until("the comment box", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_content)));
        Dialog input = ShadowDialog.getLatestDialog();
        mHost.tap(input.findViewById(R.id.tv_send));
        // No wait comes before this check, so the tap itself must already have produced the toast.
        assertEquals("评论内容不能为空", AppHost.latestToast());
        mHost.type((EditText) input.findViewById(R.id.et_comment_content), "我也想读这本书。  ");
        mHost.tap(input.findViewById(R.id.tv_send));
        until("the comment sent", () -> findByText(screen(), MINE) != null);

        mHost.top().onBackPressed();
        until("the feed again", () -> mHost.top() == feed);
        openPost(list);
        until("my comment", () -> findByText(screen(), MINE) != null);

        // tapping one's own comment offers to delete it
        mHost.tap(findByText(screen(), MINE));
        until("the delete choice", () -> findByText(lastWindow(), "删除") != null);
        tap(lastWindow(), "删除");
        // The check against the input dialog keeps the earlier comment box from passing as the
        // confirmation.
        until("the confirmation", () -> ShadowDialog.getLatestDialog() != input && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)));
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        until("the comment gone", () -> findByText(screen(), MINE) == null);
        // One comment remains on the stored post once this one is removed.
        assertEquals(1, sServer.store().byId("classCircle", "cc1401").getAsJsonArray("comments").size());
    }
}
