/*
 * Drives the photo-correcting homework from sign-in to submission in Robolectric against the stub
 * server, using the navigation helpers of RapidCalcCorrectJobTest and the host, app and server
 * that LoginTestBase supplies. Two photos are taken with a different page held before the fake
 * camera each time, the first is deleted in the pages' editor, and the correcting screen and the
 * stored submission must both count only the kept page's one sum. Every runUntil waits up to 60 s
 * for the screen to settle before the assertions read it.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.CORRECTING;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.TITLE;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photo-correcting homework (105), editing the taken pages: two pages are
 * photographed, the first is deleted in the pages' preview, and only the page kept is corrected
 * and submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class RapidCalcPagesEditJobTest extends LoginTestBase {

    @Test
    public void aPageDeletedInThePreviewIsNeitherCorrectedNorSubmitted() throws Exception {
        // The first photo will carry these two sums; deleting it later must drop both of them from
        // the count.
        DeviceCamera.holdPage("23\\times3=69", "42\\times2=86");
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, TITLE);
        // Besides the screen being on top, the tip text must be filled before the camera is opened
        // from it.
        Activity first = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingPreviewActivity")
                && ((TextView) mHost.top().findViewById(R.id.tv_tip)).getText().length() > 0, 60000);
        Activity camera = RapidCalcCorrectJobTest.openCamera(mHost, first);
        RapidCalcCorrectJobTest.shoot(mHost, camera, 1);
        // Held before the second shot, so the second photo carries only 31×2=62, a right sum; this
        // is the page that survives the deletion.
        DeviceCamera.holdPage("31\\times2=62");
        RapidCalcCorrectJobTest.shoot(mHost, camera, 2);

        mHost.click(R.id.rl_pic_pre);
        // One strip child per shot, so two means both photos reached the editor.
        Activity pages = mHost.runUntil(() -> isTop(mHost, CORRECTING + "ImagePreviewEditActivity")
                && ((RecyclerView) mHost.top().findViewById(R.id.recyclerView)).getChildCount() == 2, 60000);
        assertTop(CORRECTING + "ImagePreviewEditActivity", pages);
        RecyclerView strip = pages.findViewById(R.id.recyclerView);
        assertEquals(2, strip.getChildCount());
        // Position 0 is the first shot, the page with 23×3 and 42×2.
        mHost.tap(strip.getChildAt(0).findViewById(R.id.item_img_close));
        // The adapter's count is checked, not the strip's children, so the removal counts as done
        // once the data drops to one.
        mHost.runUntil(() -> strip.getAdapter().getItemCount() == 1, 60000);
        assertEquals(1, strip.getAdapter().getItemCount());

        mHost.click(R.id.tv_take_ok);
        // Only one sum recognised means the deleted page's two sums were not sent to correcting.
        Activity correcting = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingActivity")
                && findByText(mHost.top().findViewById(R.id.recyclerView), "识别1题") != null, 60000);
        assertTop(CORRECTING + "RapidCalcCorrectingActivity", correcting);
        RecyclerView thumbs = correcting.findViewById(R.id.recyclerView);
        assertNotNull(mHost.describe(), findByText(thumbs, "识别1题"));
        assertEquals(1, thumbs.getAdapter().getItemCount());

        mHost.click(R.id.tv_submit);
        // Submitting first asks for confirmation; the dialog's positive button is tapped below.
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // The stub store keys submissions by homework id and student id, so this waits for exactly
        // this student's submission.
        mHost.runUntil(() -> sServer.store().submission("hw116", "s1002") != null, 60000);
        JsonObject sub = sServer.store().submission("hw116", "s1002");
        // With only 31×2=62 kept, there is one sum in all and it is right: sumQues 1, rightQues 1.
        assertEquals(1, sub.get("sumQues").getAsInt());
        assertEquals(1, sub.get("rightQues").getAsInt());
    }
}
