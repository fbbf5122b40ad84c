package com.iflytek.lib_image_cropper.activity;

import android.app.Activity;

import com.iflytek.crop_image.CropImageActivity;

/**
 * Free-form cropping of a taken photo; the cropped file's path comes back under
 * {@link #EXTRA_PICTURE_PATH}, the key the photo was sent with.
 */
public class ImageCropperActivity extends CropImageActivity {
    public static final String EXTRA_PICTURE_PATH = "picture_path";

    public static void startForResult(Activity activity, String picturePath, int requestCode) {
        activity.startActivityForResult(intent(activity, ImageCropperActivity.class, picturePath, 0, 0), requestCode);
    }

    @Override
    protected String resultKey() {
        return EXTRA_PICTURE_PATH;
    }
}
