/*
 * Shows a photo while it is recognised. The image is loaded from the launch path and displayed
 * with a looping scan animation, then compressed, sent for recognition, and the raw result is
 * returned to the caller. Control runs from initView into the compression presenter, whose success
 * callback starts the recognition presenter, whose success callback sets RESULT_OK with the result
 * and finishes. A failure at either stage shows a toast and finishes without setting a result.
 */
package com.iflytek.icola.student.modules.ai_paper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_common.iview.ICompressPictureByLuBanView;
import com.iflytek.icola.lib_common.presenter.CompressPictureByLuBanPresenter;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.ai_paper.iview.IAiPaperRecognizeView;
import com.iflytek.icola.student.modules.ai_paper.presenter.AiPaperPicRecognizePresenter;

import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

/**
 * Description: ai 作文批改识别页
 *
 */

public class AIPicRecognizeActivity extends StudentBaseMvpActivity implements IAiPaperRecognizeView, ICompressPictureByLuBanView {
    private static final String EXTRA_IS_CLEAN_ORI_PATH_IF_NEEDED = "isCleanOriPathIfNeeded";
    /**
     * Public extra key for the path of the image to recognise; startForResult writes it and
     * initView reads it.
     */
    public static final String KEY_PATH = "key_path";
    private ImageView mScanView;
    private ImageView mRecognizePicIv;
    private ImageView mLoadingIv;
    private AiPaperPicRecognizePresenter mAiPaperRecognizePresenter;
    private CompressPictureByLuBanPresenter mCompressPictureByLuBanPresenter;
    private String mOriPath;

    /**
     * 识别完作文图片之后是否删除原始作文图片
     */
    private boolean mIsCleanOriPathIfNeeded;

    /**
     * Overridden empty, so whatever the base class does to set orientation is skipped here.
     */
    @Override
    protected void setScreenOrientation(Activity activity) {
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_ai_paper_recognize;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        /* 去掉Activity上面的状态栏 */
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setAttributes(win.getAttributes());

        Intent intent = getIntent();
        mOriPath = intent.getStringExtra(KEY_PATH);
        mIsCleanOriPathIfNeeded = intent.getBooleanExtra(EXTRA_IS_CLEAN_ORI_PATH_IF_NEEDED, false);

        mScanView = (ImageView) $(R.id.view_scan);
        mRecognizePicIv = (ImageView) $(R.id.iv_pic_recognize);
        mLoadingIv = (ImageView) $(R.id.iv_loading);

        AnimationDrawable anim = (AnimationDrawable) mLoadingIv.getDrawable();
        anim.start();

        // The preview shows the original file as loaded from the path, before compression.
        mRecognizePicIv.setImageBitmap(NativeUtil.getBitmapFromFile(mOriPath));


        mAiPaperRecognizePresenter = new AiPaperPicRecognizePresenter(this);
        mCompressPictureByLuBanPresenter = new CompressPictureByLuBanPresenter(this);

        // The compressor takes a list, so the single path is wrapped; only the first compressed
        // result is used for recognition.
        List<String> list = new ArrayList<>();
        list.add(mOriPath);
        mCompressPictureByLuBanPresenter.compressPicture(this, list);
    }

    /**
     * When recognition succeeds, the caller receives the raw result in onActivityResult under
     * AIPaperRecognizeResultActivity.EXTRA_ORIGIN_RECOGNIZE_RESULT.
     */
    public static void startForResult(Activity activity, String path, boolean isCleanOriPathIfNeeded, int requestCode) {
        Intent intent = new Intent(activity, AIPicRecognizeActivity.class);
        intent.putExtra(KEY_PATH, path); //待识别的图片
        intent.putExtra(EXTRA_IS_CLEAN_ORI_PATH_IF_NEEDED, isCleanOriPathIfNeeded);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onPicRecognizeSuccess(String originRecognizeResult) {
        Intent intent = new Intent();
        intent.putExtra(AIPaperRecognizeResultActivity.EXTRA_ORIGIN_RECOGNIZE_RESULT, originRecognizeResult);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPicRecognizeStart() {

    }

    @Override
    public void onPicRecognizeFailed(ApiException e) {
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        finish();
    }

    @Override
    public void onCompressPictureStart() {
        startAnimation();
    }

    @Override
    public void onCompressPictureSuccess(List<String> result) {
        // Recognition starts only while the presenter exists and is still attached; otherwise the
        // screen simply stays open with its animation.
        if (mAiPaperRecognizePresenter != null && !mAiPaperRecognizePresenter.isDetached()) {
            mAiPaperRecognizePresenter.startPicRecognize(result.get(0)); //开始图片识别
        }
    }

    @Override
    public void onCompressPictureError(int code, Throwable e) {
        ToastHelper.showCommonToast(_this(), "图片处理异常");
        finish();
    }


    /**
     * 开始扫描动画
     */
    private void startAnimation() {
        mScanView.setVisibility(View.VISIBLE);
        // The scan line moves from the top to the bottom of its parent (0 to 100% of its height)
        // with no horizontal movement. It travels linearly over 3 seconds and restarts from the
        // top indefinitely.
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(3000);
        mScanView.startAnimation(anim);
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        mScanView.clearAnimation();
        mScanView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimation();
    }

}
