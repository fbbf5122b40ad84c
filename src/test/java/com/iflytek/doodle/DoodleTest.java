package com.iflytek.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A correction counts as made once a stroke is drawn, and saving keeps the picture's size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoodleTest {

    private static void touch(Doodle doodle, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        doodle.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aStrokeMarksThePictureOperatedUntilCleared() {
        Doodle doodle = new Doodle(RuntimeEnvironment.getApplication());
        doodle.layout(0, 0, 400, 400);
        doodle.setBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888), true);
        assertFalse(doodle.isOperateBitmap());

        touch(doodle, MotionEvent.ACTION_DOWN, 50, 150);
        touch(doodle, MotionEvent.ACTION_MOVE, 150, 200);
        touch(doodle, MotionEvent.ACTION_UP, 150, 200);
        assertTrue(doodle.isOperateBitmap());
        Bitmap saved = doodle.getSaveBitmap();
        assertEquals(800, saved.getWidth());
        assertEquals(400, saved.getHeight());

        doodle.setImageMode();
        doodle.onClearAll();
        assertFalse(doodle.isOperateBitmap());
    }
}
