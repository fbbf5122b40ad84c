/*
 * Holds a page with no sums before the DeviceCamera shadow and shoots it through the shared
 * helpers of RapidCalcCorrectJobTest. It then checks that the correcting screen marks the page as
 * having no recognisable question type. Submitting must raise a confirm dialog that carries the
 * partly-unrecognised message.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.CORRECTING;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.showing;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photo-correcting homework's (105) harmless mistake: a page photographed with no sums on it
 * is marked as such, and submitting it asks first with the code's own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class RapidCalcCorrectMistakeJobTest extends LoginTestBase {

    @Test
    public void aPageWithNoSumsGetsTheCodesOwnMessageOnSubmit() throws Exception {
        // No sums are passed, so the photographed page carries nothing for recognition to find.
        DeviceCamera.holdPage();
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, RapidCalcCorrectJobTest.TITLE);
        // Unlike the full job, this waits only for the preview screen itself and not for its tip
        // text before shooting.
        RapidCalcCorrectJobTest.shootOnePage(mHost, mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingPreviewActivity"), 60000));
        Activity correcting = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "无可识别题型") != null, 60000);
        assertNotNull(mHost.describe(), findByText(correcting.getWindow().getDecorView(), "无可识别题型"));

        mHost.click(R.id.tv_submit);
        // showing() needs the latest dialog to be visible with its positive button seen, so the
        // message check below reads that dialog and not an earlier one.
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        assertNotNull(mHost.describe(), findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "部分图片未识别到题目"));
    }
}
