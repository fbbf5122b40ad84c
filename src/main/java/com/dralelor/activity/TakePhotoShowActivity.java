/*
 * Review screen for one captured picture, identified by the file path it is started with. The
 * picture is decoded from that path and shown. Cropping hands the path to ImageCropperActivity and
 * replaces it with the returned one, and confirming returns the current path under
 * EXTRA_PICTURE_PATH. Retake or back returns RESULT_OK with no intent, which TakePhotoActivity
 * reads as a request for another shot.
 */
package com.dralelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.icola.common.R;
import com.iflytek.lib_image_cropper.activity.ImageCropperActivity;

import net.bither.util.NativeUtil;

public class TakePhotoShowActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_PICTURE_PATH = "picture_path";
    private static final int CODE_CROPPER_IMAGE_REQUEST = 2001;
    private String mPicPath;
    private ImageView mIvImage;

    /**
     * The context must be an Activity, because the cast throws otherwise; the result is delivered
     * to that activity.
     */
    public static void startForResult(Context context, String picturePath, int requestCode) {
        Intent intent = new Intent(context, TakePhotoShowActivity.class);
        intent.putExtra(EXTRA_PICTURE_PATH, picturePath);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phcmn_activity_take_photo_show);
        initData();
        initView();
    }

    public void initData() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(window.getAttributes());
        Intent intent = getIntent();
        if (intent != null) {
            mPicPath = intent.getStringExtra(EXTRA_PICTURE_PATH);
        } else {
            // Without an intent there is no path to show, so the screen leaves the same way as a
            // retake.
            onBackPressed();
        }
    }

    public void initView() {
        mIvImage = findViewById(R.id.pv_image);
        mIvImage.setImageBitmap(NativeUtil.getBitmapFromFile(mPicPath));
        findViewById(R.id.iv_cropper).setOnClickListener(this);
        findViewById(R.id.iv_take_sure).setOnClickListener(this);
        findViewById(R.id.tv_remake).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity; the missing intent is what tells
        // the caller that no picture was confirmed.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop keeps the previous path and image. An accepted crop must return its new
        // path under EXTRA_PICTURE_PATH, and that path then replaces the one confirm returns.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CODE_CROPPER_IMAGE_REQUEST && data != null) {
            mPicPath = data.getStringExtra(EXTRA_PICTURE_PATH);
            mIvImage.setImageBitmap(NativeUtil.getBitmapFromFile(mPicPath));
        }
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.iv_cropper) {
            clickToCropper();
        } else if (vId == R.id.iv_take_sure) {
            clickSure();
        } else if (vId == R.id.tv_remake) {
            clickReMake();
        }
    }

    private void clickToCropper() {
        ImageCropperActivity.startForResult(this, mPicPath, CODE_CROPPER_IMAGE_REQUEST);
    }

    private void clickSure() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PICTURE_PATH, mPicPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Retake works exactly like back: RESULT_OK without a path.
     */
    private void clickReMake() {
        onBackPressed();
    }
}
