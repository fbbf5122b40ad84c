/*
 * Writes a 400 by 200 blue PNG, starts CropImageActivity for result from a fragment with a 1:1
 * frame, taps confirm and decodes the file the result points to. The fragment sits in a bare
 * FragmentActivity, so the intent to start is read from the host's shadow and used to build the
 * crop screen. The qualifiers fix the screen at 400 by 800 dp, the size under which the expected
 * square is 160 pixels on a side.
 */
package com.iflytek.crop_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.icola.common.R;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.lib_utils.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The avatar crop: a 1:1 frame on a wide photo comes back as a square file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h800dp")
public class CropImageActivityTest {

    @Test
    public void confirmingReturnsASquareCropOfThePhoto() {
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        assertTrue(BitmapUtil.saveBitmap(photo, file.getAbsolutePath()));

        // commitNow attaches the fragment at once, so it can start an activity on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "mine").commitNow();
        // The two 1s ask for the 1:1 frame.
        CropImageActivity.actionStartForResult(fragment, file.getAbsolutePath(), 1, 1, 258);
        // A fragment starts activities through its host, so the intent is recorded on the host
        // activity's shadow.
        Intent started = shadowOf(host).getNextStartedActivity();

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        // Runs work the crop screen posted during setup before the confirm tap.
        shadowOf(Looper.getMainLooper()).idle();
        new AppHost().tap(crop.findViewById(R.id.crop_image_confirm));

        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra(CropImageActivity.EXTRA_IMAGE_PATH));
        // Equal sides prove the 1:1 frame, and 160 is below the photo's 200-pixel height.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(160, cropped.getHeight());
    }
}
