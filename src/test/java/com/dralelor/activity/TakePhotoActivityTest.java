/*
 * Drives the camera screen under Robolectric through both of its ways out: a shot confirmed on the
 * preview screen, and pictures picked in the album. The open helper registers two cameras, grants
 * the permissions, starts the activity and fires surfaceCreated on the preview's fake holder
 * before any tap. Each test then reads the intent the activity started for result from its shadow,
 * plays the other screen's answer back with receiveResult, and checks the intent the activity
 * finished with.
 */
package com.dralelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.iflytek.icola.common.R;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.lib_utils.TDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The camera screen hands the caller, under the caller's key, the picture it took and confirmed, or those picked in the album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TakePhotoActivityTest {

    /**
     * Builds and sets up a TakePhotoActivity allowed at most count pictures, whose result list
     * goes back under the key "photo".
     */
    private TakePhotoActivity open(int count) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 0 is registered as the back camera and id 1 as the front one, so camera info looked
        // up by either id has a facing.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // as the app's start does
        TDevice.initTDevice(RuntimeEnvironment.getApplication());
        // Granted before the activity is built, so permission checks made during setup already see
        // them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // "pic" names the extra key the result list returns under, which is the "photo" both tests
        // read; "count" becomes the album's maximum, as the second test checks.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class)
                .putExtra("pic", "photo").putExtra("count", count);
        ActivityController<TakePhotoActivity> controller = Robolectric.buildActivity(TakePhotoActivity.class, start).setup();
        TakePhotoActivity activity = controller.get();
        // the system makes the preview surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes itself during
        // surfaceCreated does not change the list being iterated.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    @Test
    public void shotConfirmedOnThePreviewScreenGoesBackUnderTheCallersKey() {
        TakePhotoActivity activity = open(1);
        AppHost user = new AppHost();
        user.tap(activity.findViewById(R.id.iv_take_photo));

        // The same show.intent is later passed to receiveResult, which matches it against this
        // recorded start to recover its request code.
        ShadowActivity.IntentForResult show = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TakePhotoShowActivity.class.getName(), show.intent.getComponent().getClassName());
        String shot = show.intent.getStringExtra(TakePhotoShowActivity.EXTRA_PICTURE_PATH);
        // The path is the failure message, so a missing file shows which path was expected.
        assertTrue(shot, new File(shot).isFile());

        // The preview screen is built from the very intent the camera screen sent, so it sees the
        // same picture path.
        TakePhotoShowActivity preview = Robolectric.buildActivity(TakePhotoShowActivity.class, show.intent).setup().get();
        user.tap(preview.findViewById(R.id.iv_take_sure));
        assertTrue(preview.isFinishing());
        // Robolectric does not pass results between activities by itself, so the preview's result
        // code and intent are handed back by hand.
        shadowOf(activity).receiveResult(show.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Collections.singletonList(shot), result.getStringArrayListExtra("photo"));
        // The default false means a missing extra fails the check instead of passing it.
        assertTrue(result.getBooleanExtra(TakePhotoActivity.EXTRA_IS_FROM_TAKE_PICTURE, false));
    }

    @Test
    public void albumIsAskedForUpToTheCountAndItsPicksGoBack() {
        TakePhotoActivity activity = open(3);
        new AppHost().tap(activity.findViewById(R.id.iv_open_album));

        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // With -1 as the default, a missing extra cannot match the expected 3.
        assertEquals(3, album.intent.getIntExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, -1));
        // "select_result" is the key the album answers with; both paths must come back in the same
        // order under "photo".
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), shadowOf(activity).getResultIntent().getStringArrayListExtra("photo"));
    }
}
