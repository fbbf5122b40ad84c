/*
 * Puts a Doodle view on a bare activity, gives it an 800 by 400 bitmap and sends it touch events
 * through AppHost. isOperateBitmap starts false, turns true after one down, move and up stroke,
 * and is false again after setImageMode and onClearAll; getSaveBitmap, taken between these, keeps
 * the bitmap's 800 by 400 size.
 */
package com.iflytek.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.iflytek.icola.module_user_student.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A correction counts as made once a stroke is drawn, and saving keeps the picture's size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoodleTest {

    /**
     * Builds a single-pointer event at (x, y) with down time and event time 0, delivers it, then
     * recycles it, because MotionEvent.obtain draws from a shared pool.
     */
    private static void touch(AppHost user, Doodle doodle, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        user.touch(doodle, event);
        event.recycle();
    }

    @Test
    public void aStrokeMarksThePictureOperatedUntilCleared() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Doodle doodle = new Doodle(screen);
        screen.setContentView(doodle);
        AppHost user = new AppHost();
        user.run(0);
        doodle.setBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888), true);
        // A bitmap has been set, but with no stroke yet it does not count as operated.
        assertFalse(doodle.isOperateBitmap());

        // Down, move and up together make one complete stroke.
        touch(user, doodle, MotionEvent.ACTION_DOWN, 50, 150);
        touch(user, doodle, MotionEvent.ACTION_MOVE, 150, 200);
        touch(user, doodle, MotionEvent.ACTION_UP, 150, 200);
        assertTrue(doodle.isOperateBitmap());
        Bitmap saved = doodle.getSaveBitmap();
        assertEquals(800, saved.getWidth());
        assertEquals(400, saved.getHeight());

        // The clear is done after switching to image mode, and the flag goes back to false.
        doodle.setImageMode();
        doodle.onClearAll();
        assertFalse(doodle.isOperateBitmap());
    }
}
