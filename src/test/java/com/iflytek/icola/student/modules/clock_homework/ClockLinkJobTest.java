package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.ClockHomeworkCardItemDetailActivity;
import com.iflytek.router.router.ui.UIRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start: the class-comment link comment_stu://hit_card opens a record, fetched from the server. */
@RunWith(RobolectricTestRunner.class)
public class ClockLinkJobTest extends LoginTestBase {

    @Test
    public void theHitCardLinkOpensTheRecord() {
        loginAs("stu002", "xyz67890");
        int recordId = sServer.store().byId("hitWorks", "hw110").getAsJsonArray("records").get(1).getAsJsonObject().get("recordId").getAsInt();
        // as the app that hosts this one opens the link of a class comment
        Bundle link = new Bundle();
        link.putString("hwId", "hw110");
        link.putString("stuId", "s1001");
        link.putInt("recordId", recordId);
        UIRouterManager.getInstance().openUri(mHost.top(), "comment_stu://hit_card", link);
        Activity record = ClockInJobTest.await(mHost, ClockHomeworkCardItemDetailActivity.class);
        // the card comes with the record (the screen adds it once the server has answered)
        mHost.runUntil(() -> findByText(record.findViewById(R.id.clock_homework_card_item_widget), "读了《安徒生童话》。") != null, 60000);
        assertNotNull(mHost.describe(), findByText(record.findViewById(R.id.clock_homework_card_item_widget), "读了《安徒生童话》。"));
    }
}
