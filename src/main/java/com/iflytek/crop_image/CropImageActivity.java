package com.iflytek.crop_image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.iflytek.icola.student.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Crops a picture to the given aspect ratio, centred, and hands back the cropped file's path as
 * "image-path".
 */
public class CropImageActivity extends AppCompatActivity {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_ASPECT_X = "aspectX";
    private static final String EXTRA_ASPECT_Y = "aspectY";
    public static final String RESULT_IMAGE_PATH = "image-path";

    private Bitmap mCropped;

    public static void actionStartForResult(Fragment fragment, String path, int aspectX, int aspectY, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CropImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phcmn_activity_crop_image);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PATH));
        if (source == null) {
            finish();
            return;
        }
        mCropped = crop(source, getIntent().getIntExtra(EXTRA_ASPECT_X, 1), getIntent().getIntExtra(EXTRA_ASPECT_Y, 1));
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(mCropped);
        findViewById(R.id.tv_crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_crop_confirm).setOnClickListener(v -> save());
    }

    /**
     * The largest centred part of the picture with the ratio x:y.
     */
    static Bitmap crop(Bitmap source, int x, int y) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = Math.min(w, h * x / y);
        int cropH = cropW * y / x;
        return Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private void save() {
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            finish();
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_IMAGE_PATH, file.getAbsolutePath()));
        finish();
    }
}
