/*
 * Shows one photographed arithmetic worksheet page, sends a compressed copy of it for recognition,
 * and draws the returned per-question boxes as tappable anchors with a result banner. The hosting
 * pager's visibility calls, onActivityCreated and the image-load callback decide when recognition
 * starts, and the presenter answers through onCorrectReturn or onCorrectError. The results are
 * stored on the shared ImageCorrectingModel so a recreated page can redraw them without asking
 * again. Retakes, deletes, rescans and manual revisions go back to the host through
 * OnCorrectStatusListener and EventBus events. After each redraw, the annotated view is saved as a
 * PNG.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.base.logging.Logcat;
import com.iflytek.base.utils.ListUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.handwrite.aiability.util.LogUtil;
import com.iflytek.icola.lib_imgpreview.ImageSelectItem;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.module_math.AnchorDetailBottomDialog;
import com.iflytek.icola.module_math.modules.auto_assess.MathAutoAssessConfig;
import com.iflytek.icola.module_math.modules.auto_assess.MathIntroductionActivity;
import com.iflytek.icola.module_math.views.Anchor;
import com.iflytek.icola.module_math.views.AnchorImageView2;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity.RapidCalcCorrectingActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity.TakePhotoSingleActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageCorrectingModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageCorrectingModel.CorrectState;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageRapidCalcEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.iview.IMathRapidCorrectingView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.presenter.MathRapidCorrectPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 口算批改的单张图片页面：显示图片、识别并展示批改结果
 */

public class ImageCorrectingFragment extends BaseMvpFragment implements IMathRapidCorrectingView, AnchorImageView2.OnAnchorClickListener {

    /**
     * Bundle keys read back by initData; newInstance and initData must use the same constants.
     */
    private static final String EXTRA_IMAGE_ITEM = "EXTRA_IMAGE_ITEM";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    /**
     * Request code for the single-photo retake screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_RE_TAKE_PHOTO_CODE = 100;
    /**
     * Extra key under which the retake screen returns its list of picture paths.
     */
    private static final String EXTRA_PIC_KEY = "retake_pic_key";

    /**
     * Static, so every page shares it: the time in milliseconds of the last delete on any page,
     * used to drop delete taps that come within 2500 ms of it.
     */
    public static long LASTTIME; // 删除之后 记录当前删除时间

    private ProgressBar mLoadingBar;
    private AnchorImageView2 mImageView;
    /**
     * Set to true as soon as recognition starts or a stored result is restored, not when it
     * finishes; setUserVisibleHint checks it so a page is never started twice.
     */
    private boolean isCompleteCorrect;//是否已完成批改

    private ImageCorrectingModel mImageItem;
    private int mPosition;
    private ImageView mScanView;
    private TranslateAnimation translateAnimation;
    /**
     * Outcome of the latest recognition. initResultDescription and initFailedDescription choose
     * the banner layout, text and colours from it.
     */
    private CorrectState mRecognizeState; //口算的识别状态

    /**
     * Regions of the current result. An anchor's id is its index in this list, which onAnchorClick
     * and reviseTip rely on.
     */
    private List<MathRapidCorrectingResponse.Region> mResponseData;//识别返回的数据
    /**
     * isPrepared becomes true at the end of onActivityCreated; together with isVisibleToUser it
     * gates lazy recognition for pages other than the first.
     */
    protected boolean isPrepared;
    protected boolean isVisibleToUser;
    private OnCorrectStatusListener mOnCorrectStatusListener;
    private FrameLayout mResultDescriptionLayout;
    private String mHomeWorkId;
    private String mTargetPath;
    private MathRapidCorrectPresenter mMathRapidCorrectPresenter;
    /**
     * Passed through to every listener callback so the host can tell a manual retry from a first
     * recognition.
     */
    private boolean isRescan;     // 默认false，识别失败点击重新识别为true
    private Bitmap mOriImgBitmap; // 原始的bitmap

    /**
     * Decoded bitmap of the image on screen, set in each load callback; it is handed to the anchor
     * view and used as the crop source in onAnchorClick.
     */
    private Bitmap mShowingBitmap;

    /**
     * Packs the item, its pager position and the homework id into arguments so the fragment can be
     * rebuilt from them; initData unpacks them.
     */
    public static ImageCorrectingFragment newInstance(ImageCorrectingModel item, int position, String homeworkId) {

        ImageCorrectingFragment fragment = new ImageCorrectingFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_IMAGE_ITEM, item);
        arguments.putInt(EXTRA_POSITION, position);
        arguments.putString(EXTRA_HOMEWORK_ID, homeworkId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_image_correcting;
    }

    @Override
    public void initData() {
        // With no arguments the fields keep their defaults (null item, position 0), and later
        // calls that use mImageItem would fail.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mImageItem = bundle.getParcelable(EXTRA_IMAGE_ITEM);
            mPosition = bundle.getInt(EXTRA_POSITION);
            mHomeWorkId = bundle.getString(EXTRA_HOMEWORK_ID);
        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView() {
        mImageView = mRootView.findViewById(R.id.image);
        mLoadingBar = mRootView.findViewById(R.id.loading);
        mScanView = mRootView.findViewById(R.id.view_scan);
        mResultDescriptionLayout = mRootView.findViewById(R.id.rl_result_description);
        // initPath has to run before createTargetFile; the target file name depends on the
        // position, so each page gets its own compressed copy.
        MathAutoAssessConfig.initPath(getActivity());
        mTargetPath = MathAutoAssessConfig.createTargetFile(mPosition);
        // The presenter is created only once, so a second initView call keeps the one already
        // listening.
        if (mMathRapidCorrectPresenter == null) {
            mMathRapidCorrectPresenter = new MathRapidCorrectPresenter(this);
        }
    }

    /**
     * Lazy start for pages after the first: recognition begins only when the page is visible, its
     * views are prepared, and the item has neither a result nor a run in progress.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisibleToUser && isPrepared) {
            if (!isCompleteCorrect) {

                if (!mImageItem.isHasRecognize()) {
                    isRescan = false;
                    startRecognize();

                    // Both flags are cleared after starting, so a later visibility change cannot
                    // trigger the same page again until onActivityCreated sets isPrepared once
                    // more.
                    isPrepared = false;
                    this.isVisibleToUser = false;
                }
            }
        }
    }

    /**
     * Tells the host first, marks the page as started, shows the moving scan line, then asks the
     * presenter to recognize the compressed file; the answer comes back through onCorrectReturn or
     * onCorrectError.
     */
    public void startRecognize() {
        if (mOnCorrectStatusListener != null) {
            mOnCorrectStatusListener.onStartRecognize(mPosition);
        }
        isCompleteCorrect = true;

        startAnimation();

        mMathRapidCorrectPresenter.getAiResult(mTargetPath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only unrecognized items are compressed. Afterwards the item's original and source paths
        // both point at the compressed file, so display, recognition and later events all use that
        // copy.
        if (!mImageItem.isHasRecognize()) {//未识别过，先把原图压缩到目标路径
            File file = new File(mTargetPath);
            NativeUtil.compressBitmapForMathAssess(mImageItem.getImageOri(), file.getPath());

            mImageItem.setOriBitmapPath(mTargetPath);
            mImageItem.setImageOri(mTargetPath);
        }

        // Recognition is started from inside the load callback so that mShowingBitmap is already
        // set when anchors are built from the result.
        mImageView.showImage(mImageItem.getImageOri(), new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mLoadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(Exception failReason) {
                mLoadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                mShowingBitmap = bitmap;
                mLoadingBar.setVisibility(View.GONE);

                // An item that already has a result is only redrawn from stored data and reported
                // to the host; the server is not called again.
                if (mImageItem.isHasRecognize()) { // 已经识别完成过了
                    if (mOnCorrectStatusListener != null) {
                        MyLogUtil.i("zsh1","6");
                        mOnCorrectStatusListener.onHasRecognize(mPosition,isRescan);
                    }
                    isCompleteCorrect = true;
                    refreshCorrectResult();
                } else { //未识别过
                    // Only page 0 starts here, because no visibility hint may come for the page
                    // shown first; other pages wait for setUserVisibleHint.
                    if (mPosition == 0 ) {// 默认第一页才自动识别，其他页在可见时开始识别
                        isRescan = false;
                        startRecognize();
                    }
                }
            }
        });
        mImageView.setOnAnchorClickListener(this);
        // Set last, so a visibility hint that arrives earlier cannot start recognition before the
        // views and the target file are ready.
        isPrepared = true;
    }

    /**
     * Restores the state and result stored on the item; the boxes are drawn only when regions
     * exist, but the banner is always rebuilt, including for failed or empty results.
     */
    private void refreshCorrectResult() {
        mRecognizeState = mImageItem.getState();
        MathRapidCorrectingResponse data = mImageItem.getCorrectData();
        if (data != null && data.data != null && !ListUtils.isEmpty(data.data.region)) {
            mResponseData = data.data.region;
            drawResultRect();

        }

        initResultDescription(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled retake returns no Intent, so the page keeps its current image and result.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_RE_TAKE_PHOTO_CODE:
                // Only the first returned path is used; the old banner, regions and stored result
                // are cleared before the new picture is processed.
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(EXTRA_PIC_KEY);
                if (!ListUtils.isEmpty(stringArrayListExtra)) {
                    mResultDescriptionLayout.removeAllViews(); // 清空整个描述信息
                    mResponseData = null;
                    mImageItem.setCorrectData(null);
                    scanNewPic(stringArrayListExtra.get(0));// 更新新的路径-下一步开始识别
                    if (mOnCorrectStatusListener != null) {
                        mOnCorrectStatusListener.onReTakePic(mPosition, stringArrayListExtra.get(0));
                    }

                    ImageSelectItem item = new ImageSelectItem(
                            "",
                            stringArrayListExtra.get(0)
                    );
                    item.setId(mImageItem.getId());
                    // Posts an ImageRapidCalcEvent with code 1, carrying the new path under the
                    // old item id and this page's position.
                    EventBus.getDefault().post(new ImageRapidCalcEvent(1, item, mPosition));
                }
                break;
        }
    }

    /**
     * 重新扫描
     */
    private void scanNewPic(String filePath) {
        // Deletes the previous compressed file, then makes a fresh target path for the same
        // position and compresses the new photo into it, just as onActivityCreated does for a
        // first load.
        FileUtil.delete(mTargetPath);// 删除原图片
        MathAutoAssessConfig.initPath(getActivity()); // 图片处理之前初始化路径
        mTargetPath = MathAutoAssessConfig.createTargetFile(mPosition);// 创建新的图片路径
        // 压缩拍照图片
        NativeUtil.compressBitmapForMathAssess(filePath, new File(mTargetPath).getPath());
        //原始图片更新path
        mImageItem.setOriBitmapPath(mTargetPath);
        mImageItem.setImageOri(mTargetPath);

        // Clears the anchors of the old image so no boxes from the previous result are drawn on
        // the new picture.
        mImageView.resetData();//清除之前的数据
        mImageView.showImage(mTargetPath, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mLoadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(Exception failReason) {
                mLoadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                mShowingBitmap = bitmap;
                mLoadingBar.setVisibility(View.GONE);

                // Always recognizes after a retake, even on pages other than the first, because
                // the user asked for this image.
                startRecognize();
            }
        });
    }

    /**
     * 开始扫描线动画
     */
    private void startAnimation() {
        // The scan line moves from the top of its parent to the bottom (0 to 1.0 of the parent
        // height) in 3000 ms at constant speed, restarting forever until stopAnimation clears it.
        mScanView.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(3000);
        mScanView.startAnimation(translateAnimation);
    }

    /**
     * 停止扫面线动画
     */
    private void stopAnimation() {
        mScanView.clearAnimation();
        mScanView.setVisibility(View.GONE);
    }

    /**
     * Every outcome stops the scan line and marks the item as recognized, then sets one of three
     * states: SUCCESS when the OK response has at least one region, CORRECT_NOTHING when it is OK
     * but has no data or no regions, FAIL when it is not OK.
     */
    @Override
    public void onCorrectReturn(MathRapidCorrectingResponse response) {
        stopAnimation(); // 停止识别的动画
        mImageItem.setHasRecognize(true);
        if (response.isOK()) {
            if (response.data != null && response.data.region != null) {
                if (response.data.region.size() > 0) { //有效识别
                    mResponseData = response.data.region;

                    // Only a successful result with regions is stored on the item, so
                    // refreshCorrectResult can rebuild the boxes later.
                    mImageItem.setCorrectData(response);
                    mImageItem.setTraceId(response.data.traceId);
                    mRecognizeState = CorrectState.SUCCESS;
                    initResultDescription(response);
                    drawResultRect();

                    // On success the host is told 200 ms later, after drawResultRect has scheduled
                    // its own 200 ms snapshot; the other branches call the listener at once.
                    mImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnCorrectStatusListener != null) {
                                mOnCorrectStatusListener.onCorrectState(mPosition, CorrectState.SUCCESS, response,isRescan);
                                MyLogUtil.i("zsh1","3");
                                mOnCorrectStatusListener.onHasRecognize(mPosition,isRescan);
                            }
                        }
                    }, 200);

                    return;
                } else {
                    mRecognizeState = CorrectState.CORRECT_NOTHING; // 识别成功但没有返回任何区域
                    initResultDescription(response);
                    if (mOnCorrectStatusListener != null) {
                        mOnCorrectStatusListener.onCorrectState(mPosition, CorrectState.CORRECT_NOTHING, response,isRescan);
                        MyLogUtil.i("zsh","4");
                        mOnCorrectStatusListener.onHasRecognize(mPosition,isRescan);
                    }
                    return;
                }
            } else { // 返回的结果中没有数据key
                mRecognizeState = CorrectState.CORRECT_NOTHING;
                initResultDescription(response);
                if (mOnCorrectStatusListener != null) {
                    mOnCorrectStatusListener.onCorrectState(mPosition, CorrectState.CORRECT_NOTHING, response,isRescan);
                    MyLogUtil.i("zsh","2");
                    mOnCorrectStatusListener.onHasRecognize(mPosition,isRescan);
                }
            }
        } else { // 识别失败
            // FAIL sends null rather than the response to onCorrectState, although the banner
            // still receives the response.
            mRecognizeState = CorrectState.FAIL;
            initResultDescription(response);
            if (mOnCorrectStatusListener != null) {
                mOnCorrectStatusListener.onCorrectState(mPosition, CorrectState.FAIL, null,isRescan);
                MyLogUtil.i("zsh","5");
                mOnCorrectStatusListener.onHasRecognize(mPosition,isRescan);
            }
        }
    }

    /**
     * Network or API errors give the same FAIL banner and callbacks as a non-OK response; the
     * response passed on is null.
     */
    @Override
    public void onCorrectError(ApiException e) {
        stopAnimation();
        mRecognizeState = CorrectState.FAIL;
        mImageItem.setHasRecognize(true);

        initResultDescription(null);
        if (mOnCorrectStatusListener != null) {
            mOnCorrectStatusListener.onCorrectState(mPosition, CorrectState.FAIL, null,isRescan);
            MyLogUtil.i("zsh","1");
            mOnCorrectStatusListener.onHasRecognize(mPosition,isRescan);
        }
    }

    /**
     * 画数据
     */
    public void drawResultRect() {
        // With no usable regions nothing is drawn and the view does not respond to touch.
        TreeMap<Integer, Anchor> anchors = initAnchor(mResponseData);
        if (ListUtils.isEmpty(anchors)) {
            return;
        }
        mImageView.setResponseTouch(true);
        mImageView.setAnchors(anchors);
        mImageView.showResultAnchors();

        // The snapshot is taken 200 ms later, so the capture happens on a later frame after the
        // anchors have been drawn.
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveDrawBitmap();
            }
        }, 200);
    }

    /**
     * Copies the view's drawing cache into a new bitmap, then turns the cache off again. The PNG
     * goes to the app's external files under a folder per homework id and is named after the
     * position, for example 2.png for page 2, so each redraw overwrites the file for that page.
     */
    private void saveDrawBitmap() {
        mImageView.setDrawingCacheEnabled(true);
        Bitmap drawBitmap = Bitmap.createBitmap(mImageView.getDrawingCache());
        mImageView.setDrawingCacheEnabled(false);
        File filePath = FileUtil.getExternalFilesDir(getActivity(), "rapid_calc_new" + mHomeWorkId);
        File srcFile = new File(filePath, mPosition + ".png");
        String path = srcFile.getAbsolutePath();
        if (drawBitmap != null) {
            Logcat.d("drawResultRect", "save " + path);
            BitmapUtil.saveBitmap(drawBitmap, path);
        }
        // The path is recorded on the item after the save attempt, whatever it returned.
        mImageItem.setDrawOriBitmapPath(path);
    }

    /**
     * Always returns a map, empty when there are no regions. Before that, it hands the displayed
     * bitmap to the view.
     */
    @NotNull
    private TreeMap<Integer, Anchor> initAnchor(List<MathRapidCorrectingResponse.Region> response) {
        mImageView.setUploadBitmap(mShowingBitmap);
        TreeMap<Integer, Anchor> anchors = new TreeMap<>();
        if (ListUtils.isEmpty(response)) {
            return anchors;
        }
        int index = 0;
        for (MathRapidCorrectingResponse.Region coord : response) {
            // Each box is built from the first x and y values plus width and height. For x=[40],
            // width=60, y=[100], height=30 the values passed are 40, 100, 100, 130.
            Anchor anchor = new Anchor(index,
                    coord.coord.x.get(0),
                    coord.coord.x.get(0) + coord.coord.width,
                    coord.coord.y.get(0),
                    coord.coord.y.get(0) + coord.coord.height
            );
            anchor.isRevise = coord.isRevise;
            anchor.content = coord.recog.content;
            // A manual revision takes priority; otherwise a question counts as right only when
            // total_score is exactly 1, so a score of 0 or any other value shows as wrong.
            if (anchor.isRevise) {
                anchor.isRight = coord.reviseResult;
            } else {
                anchor.isRight = coord.score.total_score == 1;
            }
            // The key is the region's index in the list, the same as the anchor id, so the TreeMap
            // keeps the anchors in response order.
            anchors.put(response.indexOf(coord), anchor);
            index++;
        }

        return anchors;
    }


    /**
     * Rebuilds the banner under the image from mRecognizeState. When the state is none of SUCCESS,
     * CORRECT_NOTHING or FAIL, the existing banner is kept and nothing is added.
     */
    private void initResultDescription(MathRapidCorrectingResponse response) {
        View headerView = null;
        if (mRecognizeState == CorrectState.SUCCESS) {// 识别成功，但是不一定都对或者错
            if (response != null && response.data != null && response.data.region != null && response.data.region.size() >= 1) {
                List<MathRapidCorrectingResponse.Region> region = response.data.region;
                int size = CollectionUtil.size(region);
                int wrongSize = 0;
                for (int j = 0; j < size; j++) { // 统计存疑的题目数量
                    // A null region, a missing score or a total_score of 0 each count as doubtful.
                    // For scores 1, 0, 1 wrongSize is 1 and the grey banner reads that one
                    // question is doubtful.
                    if (region.get(j) == null || region.get(j).score == null || region.get(j).score.total_score == 0) { // 只要有一个错误的或者存疑的就算失败了
                        wrongSize++;
                    }
                }
                if (wrongSize <= 0) {
                    mResultDescriptionLayout.removeAllViews();
                    // The success layout is inflated with its container as parent but not
                    // attached, so it gets the container's layout parameters; addView below
                    // attaches it.
                    headerView = LayoutInflater.from(getActivity()).inflate(R.layout.student_correct_result_success, mResultDescriptionLayout, false);
                    initSuccessDescription(headerView, response);
                } else {
                    mResultDescriptionLayout.removeAllViews();
                    // Any doubtful question gives the failed layout; it keeps the SUCCESS state,
                    // so initFailedDescription styles it grey with the count.
                    headerView = LayoutInflater.from(getActivity()).inflate(R.layout.student_correct_result_failed, null);
                    initFailedDescription(headerView, response, wrongSize);
                }
            } else {
                mResultDescriptionLayout.removeAllViews();
                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.student_correct_result_failed, null);
                initFailedDescription(headerView, response, 0);
            }
        } else if (mRecognizeState == CorrectState.CORRECT_NOTHING || mRecognizeState == CorrectState.FAIL) {
            //识别失败
            mResultDescriptionLayout.removeAllViews();
            // CORRECT_NOTHING and FAIL use the same failed layout with a count of 0;
            // initFailedDescription sets the text and colours per state.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.student_correct_result_failed, null);
            initFailedDescription(headerView, response, 0);
        }
        if (headerView != null) {
            mResultDescriptionLayout.addView(headerView);
        }
    }

    /**
     * The success banner only has delete and retake actions; the response argument is not read
     * here.
     */
    private void initSuccessDescription(View headerView, MathRapidCorrectingResponse data) {
        //描述信息默认成功
        LinearLayout llCancel = headerView.findViewById(R.id.ll_cancel);
        // Because && binds tighter than ||, a tap is dropped when it comes within 2500 ms of the
        // last delete or while the host reports that not all pages are done. A delete at t then a
        // tap at t+1000 is ignored; a tap at t+3000 goes through.
        llCancel.setOnClickListener(v -> {
            // 距上次删除不到2.5秒，或者还没有全部识别完成，不处理
            if (LASTTIME > 0 && System.currentTimeMillis() - LASTTIME < 2500 || !RapidCalcCorrectingActivity.IS_ALL_COMPLETE) {
                MyLogUtil.i("zsh", "不处理");
                return;
            }

            if (mOnCorrectStatusListener != null) {
                mOnCorrectStatusListener.onDeletePic(mPosition);
            }

            ImageSelectItem item = new ImageSelectItem(
                    "",
                    mImageItem.getImageOri()
            );
            item.setId(mImageItem.getId());
            // Code 2 marks a delete, next to code 1 for a retake in onActivityResult; both carry
            // the item id and position.
            EventBus.getDefault().post(new ImageRapidCalcEvent(2, item, mPosition));

            // Written only after a delete has been sent, so dropped taps do not reset the 2500 ms
            // window.
            LASTTIME = System.currentTimeMillis();
        });

        TextView tvRetake = headerView.findViewById(R.id.tv_retake);
        // Launches the retake camera for this fragment's request code; the picture returns through
        // onActivityResult and scanNewPic.
        tvRetake.setOnClickListener(v -> {
            mImageItem.setHasRecognize(false); // 点击重拍之后变成未识别过，需要重新批改
            //直接跳拍照界面
            TakePhotoSingleActivity.startForResult(
                    getActivity(),
                    EXTRA_PIC_KEY,
                    1,
                    true,
                    REQUEST_CODE_RE_TAKE_PHOTO_CODE);
        });
    }

    /**
     * Wires the same delete and retake actions as the success banner, then sets text, icons and
     * colours for the current state; wrongCount is only shown in the SUCCESS case.
     */
    private void initFailedDescription(View headerView, MathRapidCorrectingResponse data, int wrongCount) {
        ImageView ivCancel = headerView.findViewById(R.id.iv_cancel);
        LinearLayout llCancel = headerView.findViewById(R.id.ll_cancel);
        TextView tvContent = headerView.findViewById(R.id.tv_content);
        TextView tvHandle = headerView.findViewById(R.id.tv_handle);
        ConstraintLayout mClRoot = headerView.findViewById(R.id.cl_root);

        // Same throttle and delete event as the success banner.
        llCancel.setOnClickListener(v -> {
            if (LASTTIME > 0 && System.currentTimeMillis() - LASTTIME < 2500 || !RapidCalcCorrectingActivity.IS_ALL_COMPLETE) {
                MyLogUtil.i("zsh", "不处理");
                return;
            }

            if (mOnCorrectStatusListener != null) {
                mOnCorrectStatusListener.onDeletePic(mPosition);
            }

            ImageSelectItem item = new ImageSelectItem(
                    "",
                    mImageItem.getImageOri()
            );
            item.setId(mImageItem.getId());
            EventBus.getDefault().post(new ImageRapidCalcEvent(2, item, mPosition));

            LASTTIME = System.currentTimeMillis();
        });

        //重拍
        TextView tvRetake = headerView.findViewById(R.id.tv_retake);
        // Same retake flow as the success banner.
        tvRetake.setOnClickListener(v -> {

            mImageItem.setHasRecognize(false); // 点击重拍之后变成未识别过，需要重新批改
            //直接跳拍照界面
            TakePhotoSingleActivity.startForResult(
                    getActivity(),
                    EXTRA_PIC_KEY,
                    1,
                    true,
                    REQUEST_CODE_RE_TAKE_PHOTO_CODE);
        });

        //错误或者没有可识别的问号
        TextView tvQuestionMark = headerView.findViewById(R.id.tv_question_mark);

        // SUCCESS with doubtful questions: grey style, no extra link, and the text asks the user
        // to tap the red boxes to revise.
        if (mRecognizeState == CorrectState.SUCCESS) {
            tvContent.setText("有" + wrongCount + "题存疑，点红框改判");
            tvHandle.setText("");
            tvQuestionMark.setVisibility(View.GONE);
            ivCancel.setImageResource(R.drawable.icon_gray_delete);
            mClRoot.setBackgroundResource(R.drawable.student_shape_correct_result_gray_bg);
            tvRetake.setTextColor(Color.parseColor("#ff595959"));

        } else if (mRecognizeState == CorrectState.CORRECT_NOTHING) { // 识别了但是没识别出任何数据
            // Nothing recognized: yellow style with a link to the example screen.
            tvQuestionMark.setVisibility(View.VISIBLE);
            tvQuestionMark.setBackgroundResource(R.drawable.icon_question);
            ivCancel.setImageResource(R.drawable.icon_yellow_delete);

            tvContent.setText("无可识别题型");
            tvHandle.setText("查看示例");
            tvHandle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvHandle.setVisibility(View.VISIBLE);

            tvHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // Flag read by the introduction screen.
                    bundle.putBoolean("is_rapid_math", true);
                    MathIntroductionActivity.start(getActivity(), bundle);

                }
            });
            mClRoot.setBackgroundResource(R.drawable.student_shape_correct_result_yellow_bg);
            tvRetake.setTextColor(Color.parseColor("#ffffae00"));

        } else if (mRecognizeState == CorrectState.FAIL) {
            // Recognition failed: red style with a link that retries on the same compressed file.
            tvQuestionMark.setVisibility(View.VISIBLE);
            tvQuestionMark.setBackgroundResource(R.drawable.icon_correct_error);
            ivCancel.setImageResource(R.drawable.icon_red_delete);

            tvContent.setText("识别失败");
            tvHandle.setVisibility(View.VISIBLE);
            tvHandle.setText("点击重新识别");
            tvHandle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The retry clears the banner first so that its delete and retake buttons cannot be
            // tapped while recognition runs, and sets isRescan so the host sees a manual retry.
            tvHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResultDescriptionLayout.removeAllViews();// 这里清空一下，在识别的过程中不会点击其他的按钮的
                    isRescan = true;
                    startRecognize();
                }
            });
            mClRoot.setBackgroundResource(R.drawable.student_shape_correct_result_red_bg);
            tvRetake.setTextColor(Color.parseColor("#ffff6773"));
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnCorrectListener(OnCorrectStatusListener onCorrectListener) {
        mOnCorrectStatusListener = onCorrectListener;
    }

    /**
     * Callbacks to the host, each carrying the page position so one host can serve every page.
     */
    public interface OnCorrectStatusListener {
        void onStartRecognize(int position);

        /**
         * Called once per recognition outcome; result is null for FAIL and for errors.
         */
        void onCorrectState(int position, CorrectState status, MathRapidCorrectingResponse result,boolean isRescan);

        void onReTakePic(int position, String path); // 重新拍照之后选中的图片

        void onDeletePic(int position);

        /**
         * Called after every outcome and when a stored result is restored on load.
         */
        void onHasRecognize(int position,boolean isRescan);
    }

    /**
     * 预览的item被点击
     */
    @Override
    public void onAnchorClick(Anchor anchor) {
        // The on-screen rectangle is only logged; the crop below uses the anchor's own coordinates
        // in the bitmap.
        RectF realAnchor = mImageView.calAnchorRealRectF(anchor);
        LogUtil.d("AnchorImageView2", "left:" + realAnchor.left + " right:" + realAnchor.right + "top:" + realAnchor.top + " bottom:" + realAnchor.bottom);

        // Crops the tapped box out of the displayed bitmap. A box spanning 40..100 horizontally
        // and 100..130 vertically gives a 60 by 30 crop starting at (40,100).
        Bitmap preshowBitmap = Bitmap.createBitmap(mShowingBitmap, anchor.left, anchor.top, anchor.right - anchor.left, anchor.bottom - anchor.top, null, true);

        // Reloads the recognized text from the current region list by anchor id before the anchor
        // is shown in the dialog.
        anchor.content = mResponseData.get(anchor.id).recog.content;
        AnchorDetailBottomDialog bottomDialog = new AnchorDetailBottomDialog();
        bottomDialog.setAnchor(anchor);
        bottomDialog.setBitmap(preshowBitmap);
        // Revising needs a second confirmation, handled in reviseTip.
        bottomDialog.setOnReviseClickListener(() -> reviseTip(anchor, bottomDialog));
        bottomDialog.show(getFragmentManager(), "BottomDialogFragment");
    }

    /**
     * After the user confirms, flips the anchor's right or wrong mark and records the revision in
     * three places: the anchor, mResponseData and the result stored on the item.
     */
    private void reviseTip(Anchor anchor, AnchorDetailBottomDialog bottomDialog) {

        new CommonAlertDialog.Builder(getActivity())
                .setTitle("确定改判吗？")
                .setMessage("改判后不能再次更改！")
                .setNegativeText(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the flipped mark, so an anchor that showed wrong now shows right
                        // and the other way round.
                        anchor.isRevise = true;
                        anchor.isRight = !anchor.isRight;

                        bottomDialog.dismiss();
                        mResponseData.get(anchor.id).isRevise = true;
                        mResponseData.get(anchor.id).reviseResult = anchor.isRight;

                        // Written to the stored response as well, so refreshCorrectResult shows
                        // the revision when the page is rebuilt.
                        mImageItem.getCorrectData().data.region.get(anchor.id).isRevise = true;
                        mImageItem.getCorrectData().data.region.get(anchor.id).reviseResult = anchor.isRight;

                        // Redraws the anchors and saves the snapshot again 200 ms later, as
                        // drawResultRect does, so the saved PNG shows the revised mark.
                        mImageView.showResultAnchors();

                        mImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveDrawBitmap();
                            }
                        }, 200);

                    }
                })
                .build()
                .show();
    }
}
