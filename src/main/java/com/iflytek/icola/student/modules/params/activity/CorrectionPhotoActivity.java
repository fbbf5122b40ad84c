/*
 * Stand-in for the correction camera screen (a device): the host has no camera, so the screen
 * says so and closes without a photo; no picture reaches the listener.
 */
package com.iflytek.icola.student.modules.params.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.icola.student.modules.params.CamareConfiguration;
import com.iflytek.icola.student.modules.params.util.CamareUtils;

public class CorrectionPhotoActivity extends Activity {

    private static final String EXTRA_CONFIGURATION = "configuration";
    private static CamareUtils.PictureListener sPictureListener;

    public static void launch(Context context, CamareConfiguration configuration, CamareUtils.PictureListener listener) {
        sPictureListener = listener;
        Intent intent = new Intent(context, CorrectionPhotoActivity.class);
        intent.putExtra(EXTRA_CONFIGURATION, configuration);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "当前设备没有可用的相机", Toast.LENGTH_SHORT).show();
        sPictureListener = null;
        finish();
    }
}
