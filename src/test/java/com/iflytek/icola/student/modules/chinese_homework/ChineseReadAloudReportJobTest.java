package com.iflytek.icola.student.modules.chinese_homework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewHomeworkCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseReadAloudHomeworkReportActivity;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * The read-aloud report of a submitted homework (hw101, submitted by stu002): each text shows its
 * score, its 5 beans are received there, and its redo withdraws the submission and opens the homework's card again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseReadAloudReportJobTest extends LoginTestBase {

    @Test
    public void beansAreReceivedAndRedoOpensTheCardAgain() {
        loginAs("stu002", "xyz67890");
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 60000);
        ((RefreshLayout) list.getParent()).autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > 14, 60000);
        assertTrue(tapHomework(mHost, list, "朗读《秋天的雨》"));
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ChineseReadAloudHomeworkReportActivity
                && findByText(mHost.top().getWindow().getDecorView(), "领取") != null, 60000);
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "领取"));
        // each text's score as the submission's reads gave it (the first the mean of its two
        // sentences, 96 and 90), and the total weighing them by 50 each
        RecyclerView rows = report.findViewById(R.id.rv_container);
        assertNotNull(mHost.describe(), findByText(rows, "93分"));
        assertNotNull(mHost.describe(), findByText(rows, "89分"));
        assertNotNull(mHost.describe(), findByText(report.findViewById(R.id.homework_report_score), "91"));

        // frames follow the host's clock: else the bean dialog's endless animations would run its
        // three seconds on screen within one step of the host
        ShadowChoreographer.setPaused(true);
        mHost.click(R.id.tv_get_bean);
        // the beans received flash up in their dialog (it closes by itself after 3 s)
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ReceiveBeanDialog && dialogShows("恭喜获得5个智慧豆"), 60000);
        assertTrue(mHost.describe(), ShadowDialog.getLatestDialog() instanceof ReceiveBeanDialog);
        assertTrue(dialogShows("恭喜获得5个智慧豆"));
        assertTrue(Store.bool(sServer.store().submission("hw101", "s1002"), "beansReceived"));
        assertNotNull(findByText(report.findViewById(R.id.homework_report_comment_and_reward), "已领取"));
        assertNotNull(findByText(report.findViewById(R.id.homework_report_comment_and_reward), "5个智慧豆"));

        mHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 60000);
        mHost.tap(findByText(report.getWindow().getDecorView(), "重做"));
        mHost.runUntil(() -> dialogShows("撤回作业"), 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤回作业"));
        Activity card = mHost.runUntil(() -> mHost.top() instanceof ChinesePreviewHomeworkCardActivity
                && findByText(mHost.top().getWindow().getDecorView(), "开始评测") != null, 60000);
        assertNotNull(mHost.describe(), findByText(card.getWindow().getDecorView(), "开始评测"));
        assertTrue(report.isFinishing());
        assertNull(sServer.store().submission("hw101", "s1002"));
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null;
    }
}
