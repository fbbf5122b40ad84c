/*
 * Builds its screen in code: the decoded picture sits in a CropImageView on a black root, with a
 * bar of two equal-width buttons laid over the bottom. The picture path and the aspect ratio
 * arrive as extras set by intent(). Confirm asks the view for the cropped bitmap and saves it in a
 * "crop" folder that FileUtil resolves. The image-path key serves as both the input extra and the
 * result key, and subclasses can change the result key through resultKey().
 */
package com.iflytek.crop_image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.FileUtil;

import java.io.File;

/**
 * Crops a picture to a frame of a given aspect ratio. The cropped picture is written as a new
 * JPEG file, whose path comes back under {@link #EXTRA_IMAGE_PATH} with RESULT_OK; cancel or a
 * picture that can't be read gives RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    /**
     * Carries the source path in the launch intent and, unless resultKey is overridden, the saved
     * file's path in the result.
     */
    public static final String EXTRA_IMAGE_PATH = "image-path";
    private static final String EXTRA_ASPECT_X = "aspectX";
    private static final String EXTRA_ASPECT_Y = "aspectY";

    private CropImageView mCropImageView;

    /**
     * Starting from the fragment sends the result to that fragment with requestCode.
     * requireContext throws if the fragment is not attached.
     */
    public static void actionStartForResult(Fragment fragment, String imagePath, int aspectX, int aspectY, int requestCode) {
        fragment.startActivityForResult(intent(fragment.requireContext(), CropImageActivity.class, imagePath, aspectX, aspectY), requestCode);
    }

    /**
     * Takes the activity class, so a subclass can be launched with the same three extras.
     */
    protected static Intent intent(Context context, Class<? extends Activity> activity, String imagePath, int aspectX, int aspectY) {
        return new Intent(context, activity)
                .putExtra(EXTRA_IMAGE_PATH, imagePath)
                .putExtra(EXTRA_ASPECT_X, aspectX)
                .putExtra(EXTRA_ASPECT_Y, aspectY);
    }

    /**
     * The key the cropped file's path is returned under.
     */
    protected String resultKey() {
        return EXTRA_IMAGE_PATH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile gives null for a file it can't decode. In that case the screen ends at once
        // as canceled, before any view is built.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropImageView = new CropImageView(this);
        // A missing aspect extra reads as 0, which CropImageView treats as a free frame.
        mCropImageView.setImage(bitmap, getIntent().getIntExtra(EXTRA_ASPECT_X, 0), getIntent().getIntExtra(EXTRA_ASPECT_Y, 0));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(this);
        cancel.setId(R.id.crop_image_cancel);
        cancel.setText(R.string.crop_image_cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button confirm = new Button(this);
        confirm.setId(R.id.crop_image_confirm);
        confirm.setText(R.string.crop_image_confirm);
        confirm.setOnClickListener(v -> saveAndFinish());
        // A width of 0 with weight 1 on both buttons splits the bar evenly between them.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(mCropImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar overlays the bottom of the crop view rather than shrinking it, because both
        // children share a FrameLayout.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private void saveAndFinish() {
        // The millisecond timestamp gives each save its own file name.
        File file = new File(FileUtil.getExternalFilesDir(this, "crop"), "crop_" + System.currentTimeMillis() + ".jpg");
        // When saveBitmap reports false, the result is the same as pressing cancel, so a path is
        // returned only after a reported success.
        if (!BitmapUtil.saveBitmap(mCropImageView.getCroppedBitmap(), file.getAbsolutePath())) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(resultKey(), file.getAbsolutePath()));
        }
        finish();
    }
}
