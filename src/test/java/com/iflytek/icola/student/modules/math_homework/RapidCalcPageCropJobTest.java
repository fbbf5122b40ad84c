/*
 * Drives the camera step by step instead of through shootOnePage. Between the shot and its
 * confirmation, the photo goes through the image cropper and returns to the same show screen. Once
 * the single cropped page is counted and taken on, the correcting screen must report no
 * recognisable question type. Its thumbnails must also lack the two-sum count that recognising the
 * uncropped photo would produce.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.CORRECTING;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.TITLE;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The photo-correcting homework (105), cropping a page before it is taken on. The
 * stand-in reads the sums from the photo's description, which the cropper's new file doesn't
 * carry: finding none shows that the cropped file, not the photo as shot, is what is corrected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class RapidCalcPageCropJobTest extends LoginTestBase {

    @Test
    public void aCroppedPageIsWhatIsCorrected() throws Exception {
        DeviceCamera.holdPage("23\\times3=69", "42\\times2=86");
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, TITLE);
        // The tip text is awaited so the preview has loaded its sums before the camera opens.
        Activity first = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingPreviewActivity")
                && ((TextView) mHost.top().findViewById(R.id.tv_tip)).getText().length() > 0, 60000);
        Activity camera = RapidCalcCorrectJobTest.openCamera(mHost, first);
        // Done before the one-second run and the shutter tap, in the same order as
        // RapidCalcCorrectJobTest.shoot.
        DeviceCamera.showSurface(camera, R.id.preview_view);
        // the screen takes one tap a second
        mHost.run(1000);
        mHost.click(R.id.iv_take_photo);
        Activity shot = mHost.runUntil(() -> isTop(mHost, "com.dralelor.activity.TakePhotoShowActivity"), 60000);
        // The show screen's crop button opens the cropper, and the shot is not confirmed until the
        // cropper returns.
        mHost.click(R.id.iv_cropper);
        mHost.runUntil(() -> isTop(mHost, "com.iflytek.lib_image_cropper.activity.ImageCropperActivity"), 60000);
        assertTop("com.iflytek.lib_image_cropper.activity.ImageCropperActivity", mHost.top());
        mHost.click(R.id.crop_image_confirm);
        // Checked by identity: the cropper must return to the same show screen rather than open a
        // new one.
        assertEquals(shot, mHost.runUntil(() -> mHost.top() == shot, 60000));
        mHost.click(R.id.iv_take_sure);
        TextView count = camera.findViewById(R.id.tv_pic_count);
        // A count of 1 shows the cropped page was taken on as the only page.
        mHost.runUntil(() -> "1".contentEquals(count.getText()), 60000);

        mHost.click(R.id.tv_take_ok);
        Activity correcting = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "无可识别题型") != null, 60000);
        assertNotNull(mHost.describe(), findByText(correcting.getWindow().getDecorView(), "无可识别题型"));
        // The missing two-sum thumbnail count rules out the uncropped photo having been
        // recognised.
        assertNull(findByText(correcting.findViewById(R.id.recyclerView), "识别2题"));
    }
}
