/*
 * Puts the picture chooser into a bare activity with a maximum of 3 and records every list its
 * listener receives. It then drives the widget through the add cell, the choice dialog, returned
 * results and a delete. Results are fed straight into onActivityResult_2, because the camera and
 * album screens never run here. The adapter's count shows whether the add cell is present.
 */
package com.iflytek.icola.lib_common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dralelor.activity.TakePhotoActivity;
import com.iflytek.icola.common.R;
import com.iflytek.icola.module_user_student.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picture chooser adds what the camera or album returns, up to its maximum, and removes a picture on delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoosePictureWidgetTest {

    @Test
    public void addsReturnedPicturesUpToTheMaximumAndRemovesOnDelete() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChoosePictureWidget widget = new ChoosePictureWidget(activity);
        activity.setContentView(widget);
        List<List<ChoosePictureWidget.ImageItem>> changes = new ArrayList<>();
        // Each change appends the full list the widget reports, so changes.get(n) is the state
        // after the n-th change, counting from zero.
        widget.setOnChoosePictureListener(changes::add);
        widget.setMaxChooseCount(3);
        AppHost user = new AppHost();
        // Pending work runs before the grid's children are read.
        user.run(0);

        // the add cell opens the choice; "take photo" starts the app's camera screen for the widget's request code
        user.tap(widget.mGvChoosePicture.getChildAt(0));
        user.run(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        user.tapItem(choices, 0);
        // The launch is recorded on the activity instead of being run.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TakePhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(ChoosePictureWidget.REQUEST_CODE_TAKE_PHOTO, started.requestCode);

        widget.onActivityResult_2(ChoosePictureWidget.REQUEST_CODE_TAKE_PHOTO, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photo", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));
        // Two photos are already held, so of the album's two only c.jpg fits under the maximum of
        // 3.
        widget.onActivityResult_2(ChoosePictureWidget.REQUEST_CODE_CHOOSE_FROM_ALBUM, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/c.jpg", "/sdcard/d.jpg"))));
        // Each result gives one notification: the camera adds a and b, and the album adds c.
        assertEquals(2, changes.size());
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"), paths(changes.get(1)));
        // Three pictures fill the grid, so the adapter holds no add cell.
        assertEquals("full: no add cell", 3, widget.mGvChoosePicture.getAdapter().getCount());

        user.run(0);
        // Child 1 is b.jpg, and its delete control sits inside that cell.
        View delete = widget.mGvChoosePicture.getChildAt(1).findViewById(R.id.iv_delete_picture);
        assertNotNull(delete);
        user.tap(delete);
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"), paths(changes.get(2)));
        // Two pictures plus the returned add cell make 3 again.
        assertEquals("room again: the add cell is back", 3, widget.mGvChoosePicture.getAdapter().getCount());
    }

    /**
     * Reduces the items to their paths so the lists can be compared directly.
     */
    private static List<String> paths(List<ChoosePictureWidget.ImageItem> items) {
        List<String> paths = new ArrayList<>();
        for (ChoosePictureWidget.ImageItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }
}
