/*
 * Shows a captured math photo, compresses it and sends it off for automatic assessment, then draws
 * a mark over each recognized answer line. startAssess starts AssessThread, which compresses the
 * photo into mTargetPath, decodes it into mBitmap and calls the presenter. The presenter answers
 * through engineAssessSuccess or engineAssessFailed, and both move to the UI thread. For a full
 * result, drawLineResult scales each line box onto the image: lines scored above zero get a tick
 * and the others become tappable, opening MathAssessResultFragment with crops taken from mBitmap.
 * Tapping the finished state returns the picture path, counts and a JSON summary, while the other
 * exits set a KEY_ result code and delete temporary files.
 */
package com.iflytek.icola.module_math.modules.auto_assess;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.module_math.modules.auto_assess.iview.IMathAutoAssessView;
import com.iflytek.icola.module_math.modules.auto_assess.model.ITRResultBean;
import com.iflytek.icola.module_math.modules.auto_assess.presenter.MathAutoAssessPresenter;
import com.iflytek.icola.module_math.net.vo.response.AssessResponse;
import com.iflytek.icola.module_math.views.MathAssessResultFragment;
import com.iflytek.icola.module_math.views.MathDialogAssessFailed;
import com.iflytek.icola.module_math.widget.TouchLayout;
import com.iflytek.router.router.ui.UIRouterManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one assessment per call to startAssess; a retry from a failure dialog calls startAssess
 * again, which replaces both animators and the worker thread.
 */
public class MathAutoAssessActivity extends BaseMvpActivity implements
        IMathAutoAssessView,
        View.OnClickListener {
    /**
     * Result code returned when the user chooses to retake the photo, either from the recapture
     * button or from a failure dialog.
     */
    public static final int KEY_RECAP = 10086;
    /**
     * Result code for the help button of the nothing-recognized dialog.
     */
    public static final int KEY_HELP = 12306;
    /**
     * Result code for the left button of the nothing-recognized dialog.
     */
    public static final int KEY_SUPPORT = 12315;

    /**
     * Extra keys of the RESULT_OK intent built in onClick; KEY_PIC carries the compressed image
     * path, not the original one.
     */
    public static final String KEY_PIC = "key_pic";
    public static final String KEY_RESULT = "key_result";
    public static final String KEY_CORRECT_COUNT = "key_correct_count";
    public static final String KEY_TOTAL_COUNT = "key_total_count";
    public static final String KEY_LOGID = "key_logId";
    public static final String KEY_JSON = "key_json";

    /**
     * Input extra holding the original photo path, read in initData and passed in by both
     * startForResult overloads.
     */
    public static final String KEY_PATH = "key_path";
    /**
     * Input extra telling cleanTmpFile whether the caller's original photo may be deleted.
     */
    private static final String EXTRA_IS_CLEAN_ORI_PATH_IF_NEEDED = "isCleanOriPathIfNeeded";

    private ValueAnimator mSearchingAnim;
    private ObjectAnimator mScanningAnim;

    private ImageView iv_img;
    private RelativeLayout rl_state;
    private ImageView iv_search;
    private ImageView ivScanning;
    private TextView tv_recapture;
    private TouchLayout touchLayout;

    /**
     * Decoded compressed image, written by AssessThread off the UI thread, cropped in
     * getMathAssessResults and recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * Photo supplied by the caller; it is deleted on exit only when mIsCleanOriPathIfNeeded is
     * set.
     */
    private String mOriPath;
    /**
     * Compressed copy that is sent for assessment; the path is created in onCreate and the file is
     * deleted by cleanTmpFile.
     */
    private String mTargetPath;
    /**
     * Rotation of the scanning bar, toggled between 0 and 180 on each repeat of the scan
     * animation.
     */
    private int mScanRotation = 0;
    /**
     * Counters filled by drawLineResult: lines with a score above zero, and all lines.
     */
    private int mCorrectCount = 0;
    private int mTotalCount = 0;
    private boolean mIsCleanOriPathIfNeeded;
    private MathAutoAssessPresenter mathAutoAssessPresenter;
    /**
     * Word results of every recognized block, flattened; entry i is paired with line i of
     * mLineResultList by generateAssess and getMathAssessResults.
     */
    private List<ITRResultBean.RecogResultBean.LineWordResultBean> mWordResultList;
    private List<ITRResultBean.MultiLineInfoBean.ImpLineInfoBean> mLineResultList;
    private AssessThread mAssessThread;
    /**
     * Marks positions whose error was reported; created lazily and cleared at the start of each
     * run.
     */
    private SparseArray<Boolean> mHasFeedBackErrorSparseArray;
    private String mUid;
    /**
     * Both default to empty strings so the success intent never carries null when no result was
     * drawn.
     */
    private String mOriJson = "";
    private String mLogId = "";

    /**
     * Starts the screen so the result reaches fromActivity's onActivityResult under requestCode.
     */
    public static void startForResult(Activity fromActivity, String path, boolean isCleanOriPathIfNeeded, int requestCode) {
        Intent intent = new Intent(fromActivity, MathAutoAssessActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(EXTRA_IS_CLEAN_ORI_PATH_IF_NEEDED, isCleanOriPathIfNeeded);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment.
     */
    public static void startForResult(Fragment fromFragment, String path, boolean isCleanOriPathIfNeeded, int requestCode) {
        Intent intent = new Intent(fromFragment.getActivity(), MathAutoAssessActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(EXTRA_IS_CLEAN_ORI_PATH_IF_NEEDED, isCleanOriPathIfNeeded);
        fromFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_math_activity_auto_assess;
    }

    @Override
    public void initData() {
        // The clean flag defaults to false, so the original photo is kept unless the caller asks
        // otherwise.
        mathAutoAssessPresenter = new MathAutoAssessPresenter(this);
        Intent intent = getIntent();
        mOriPath = intent.getStringExtra(KEY_PATH);
        mIsCleanOriPathIfNeeded = intent.getBooleanExtra(EXTRA_IS_CLEAN_ORI_PATH_IF_NEEDED, false);
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Re-setting the attributes pushes the current params, including the full-screen flag, to
        // the window.
        window.setAttributes(window.getAttributes());
        touchLayout = findViewById(R.id.touch_layout);
        iv_img = findViewById(R.id.iv_img);
        rl_state = findViewById(R.id.rl_state);
        iv_search = findViewById(R.id.iv_search);
        tv_recapture = findViewById(R.id.tv_recapture);
        tv_recapture.setOnClickListener(this);
        ivScanning = findViewById(R.id.iv_scanning);
        // Shows the original photo at once while the compressed copy is made in the background.
        iv_img.setImageBitmap(NativeUtil.getBitmapFromFile(mOriPath));
    }

    /**
     * Shared by every unscored mark view; it is created in initEvent, which must run before
     * drawLineResult attaches it to marks.
     */
    private View.OnClickListener itemViewClickListener;

    @Override
    public void initEvent() {
        itemViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the mark's rank among lines scored zero or below, set in
                // drawLineResult, and it follows the same order as getMathAssessResults, so the
                // fragment opens at the tapped line.
                int position = (int) v.getTag();
                MathAssessResultFragment fragment = MathAssessResultFragment.newInstance(getMathAssessResults(), position);
                fragment.setActionListener(new MathAssessResultFragment.MathAssessActionListener() {
                    @Override
                    public void onReportError(int position) {
                        //答题错误反馈请入口
                        UIRouterManager.getInstance()
                                .openUri(MathAutoAssessActivity.this, "app_student://dowork_error", null);
                    }

                    @Override
                    public void onReportErrorSuccess(int position) {
                        if(mHasFeedBackErrorSparseArray == null){
                            mHasFeedBackErrorSparseArray = new SparseArray<>();
                        }
                        // Remembers the reported position so that isFeedBackError returns true for
                        // this key until the next startAssess.
                        mHasFeedBackErrorSparseArray.put(position,true);
                    }
                });
                fragment.show(getSupportFragmentManager(), "");
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait only; the scan bar's travel in startAssess is computed once from the display
        // height.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MathAutoAssessConfig.initPath(this);
        // The target path must be set before startAssess, because AssessThread reads mTargetPath
        // as soon as it runs.
        mTargetPath = MathAutoAssessConfig.createTargetFile();
        // Runs after super.onCreate, by which point the views that startAssess uses must already
        // be bound.
        startAssess();
    }

    private void startAssess() {
        // A new run forgets error reports from the previous one.
        if (mHasFeedBackErrorSparseArray != null) {
            mHasFeedBackErrorSparseArray.clear();
        }
        // The worker holds the activity only weakly and reports back through the presenter's
        // callbacks.
        mAssessThread = new AssessThread(this);
        mAssessThread.start();
        // Zoom stays off until drawLineResult has placed every mark, so the marks are laid out on
        // an unzoomed layout.
        touchLayout.setCanZoom(false);
        final int searchR = getResources().getDimensionPixelOffset(R.dimen.dimen_60);
        final int searchDelta = getResources().getDimensionPixelOffset(R.dimen.dimen_150);
        iv_search.setPivotX(getResources().getDimensionPixelOffset(R.dimen.dimen_43));
        iv_search.setPivotY(getResources().getDimensionPixelOffset(R.dimen.dimen_43));
        mSearchingAnim = ValueAnimator.ofFloat(0, (float) Math.PI * 2);// 只是一个参考Float值
        mSearchingAnim.setDuration(2000);
        mSearchingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // The search icon circles a centre at (searchDelta minus the dimen_43 offset,
                // searchDelta) with radius searchR. At angle 0 it sits at the top (y = searchDelta
                // - searchR), and at π/2 it is searchR to the right, so it turns clockwise once
                // every 2000 ms.
                float tvX = (float) Math.sin(value) * searchR + searchDelta - getResources().getDimensionPixelOffset(R.dimen.dimen_43);

                float tvY = searchDelta - (float) Math.cos(value) * searchR;

                iv_search.setX(tvX);
                iv_search.setY(tvY);
                iv_search.postInvalidate();
            }
        });
        mSearchingAnim.setInterpolator(new LinearInterpolator());
        mSearchingAnim.setRepeatCount(ValueAnimator.INFINITE);
        mSearchingAnim.setRepeatMode(ValueAnimator.RESTART);
        mSearchingAnim.start();

        // Measured with unspecified specs so its height is known before layout; this height sets
        // where the bar starts and stops.
        ivScanning.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int bottomH = point.y - getResources().getDimensionPixelSize(R.dimen.dimen_234);
        int scanningViewHeight = ivScanning.getMeasuredHeight();
        // The bar travels from one and a half heights above the top to half a height below
        // bottomH. Example: with a 40 px bar, a 2000 px display and dimen_234 = 300, bottomH is
        // 1700 and the bar moves from -60 to 1720.
        int fromY = 0 - (int) (scanningViewHeight * 1.5);
        int endY = bottomH + scanningViewHeight / 2;
        mScanningAnim = ObjectAnimator.ofFloat(ivScanning, "translationY", fromY, endY);
        mScanningAnim.setDuration(3000);
        mScanningAnim.setRepeatCount(ValueAnimator.INFINITE);
        mScanningAnim.setRepeatMode(ValueAnimator.REVERSE);
        mScanningAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivScanning.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Toggles 0 → 180 → 0 (|0-180| = 180, |180-180| = 0), flipping the bar each time
                // the reverse-mode animation changes direction.
                mScanRotation = Math.abs(mScanRotation - 180);
                ivScanning.animate().setDuration(0).rotation(mScanRotation);
            }
        });
        mScanningAnim.start();
    }

    @Override
    public void engineAssessSuccess(final AssessResponse response) {
        // AssessThread calls engineAssess off the UI thread, so the callback may arrive on a
        // worker thread; all view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSucUI(response);
            }
        });
    }

    private void updateSucUI(AssessResponse response) {
        // Outcome order: a null response or missing result data shows the generic failure dialog,
        // code -2904 shows the no-resource dialog, missing recognition or line info shows the
        // nothing-recognized dialog, and only full data is drawn.
        if (response == null) {
            assessFailed();
        } else {
            if (response.isOK()) {
                ITRResultBean data = null;
                if (response.getData() != null) {
                    data = response.getData().getITRResult();
                }
                if (data == null) {
                    assessFailed();
                } else {
                    if (data.getRecog_result() == null || data.getMulti_line_info() == null) {
                        // Completion still runs so that the animations stop behind the dialog.
                        assessNothing();
                        assessCompleted();
                    } else {
                        Gson gson = new Gson();
                        // The raw data and the sid are kept for the success intent.
                        mOriJson = gson.toJson(response.getData());
                        mLogId = response.getSid();
                        drawLineResult(data);
                    }
                }
            } else {
                if (-2904 == response.code) {
                    assessNoAuth();
                } else {
                    assessFailed();
                }
            }
        }
    }

    @Override
    public void engineAssessFailed(final ApiException exception) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateFailUI(exception);
            }
        });
    }

    private void updateFailUI(ApiException exception) {
        // Code -2904 gets the same dialog as a -2904 response, 1002 gets the network-error
        // message, and any other code gets the generic message.
        int code = exception.getCode();
        if (-2904 == code) {
            assessNoAuth();
        } else if (1002 == code) {
            assessFailedNetworkError();
        } else {
            assessFailed();
        }
    }

    /**
     * Maps each line rectangle from image pixels onto iv_img, which shows the image fit-centred,
     * using one scale factor plus a centring offset on the axis with spare room. Example: a
     * 3000x4000 image (ratio 0.75) in a 1080x1920 view (ratio 0.5625) scales by 1080/3000 = 0.36,
     * giving a height of 1440 and top = (1920 - 1440) / 2 = 240.
     */
    private void drawLineResult(ITRResultBean responseBean) {
        float widthRatio;
        float heightRatio;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which reads the compressed image's size without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mTargetPath, options);

        int bitmap_width = options.outWidth;
        int bitmap_height = options.outHeight;

        float bitmapRatio = (float) bitmap_width / (float) bitmap_height;

        // 得到布局宽高
        int layout_width = iv_img.getMeasuredWidth();
        int layout_height = iv_img.getMeasuredHeight();
        float layoutRatio = (float) layout_width / (float) layout_height;

        // 图片将要缩小的程度
        widthRatio = heightRatio = 1.0f;
        int calcHeight = 0;
        int calcWidth = 0;
        int top = 0;
        int left = 0;
        // The image is relatively wider than the view, so its width fills the view and it is
        // centred vertically.
        if (bitmapRatio > layoutRatio) {// 以横向为基准
            widthRatio = heightRatio = (float) layout_width / (float) bitmap_width;
            calcHeight = (int) (bitmap_height * heightRatio);
            top = (layout_height - calcHeight) / 2;
        } else if (bitmapRatio < layoutRatio) {
            widthRatio = heightRatio = (float) layout_height / (float) bitmap_height;
            calcWidth = (int) (bitmap_width * widthRatio);
            left = (layout_width - calcWidth) / 2;
        }

        // Flattens the word results of every block and builds each entry's display text by joining
        // its word pieces, skipping sil and ifl_filler tokens case-insensitively. Each outer pass
        // rebuilds all entries gathered so far, and those entries get the same text again.
        mWordResultList = new ArrayList<>();
        for (int i = 0; i < responseBean.getRecog_result().size(); i++) {
            mWordResultList.addAll(responseBean.getRecog_result().get(i).getLine_word_result());
            for (int j = 0; j < mWordResultList.size(); j++) {
                List<String> word_content = mWordResultList.get(j).getWord_content();
                StringBuilder finalWordBuilder = new StringBuilder();
                for (int k = 0; k < word_content.size(); k++) {
                    if (word_content.get(k).equalsIgnoreCase("sil") || word_content.get(k).equalsIgnoreCase
                            ("ifl_filler")) {
                        continue;
                    }
                    finalWordBuilder.append(word_content.get(k));
                }
                String finalWord = finalWordBuilder.toString();
                if (finalWord == null) {
                    finalWord = "";
                }
                mWordResultList.get(j).setFinalWord(finalWord);

            }
        }

        // index counts only lines scored zero or below, so the tags run 0, 1, 2… over the tappable
        // marks in list order.
        int index = 0;
        LayoutInflater inflater = LayoutInflater.from(this);
        mLineResultList = responseBean.getMulti_line_info().getImp_line_info();

        for (int i = 0; i < mLineResultList.size(); i++) {
            ITRResultBean.MultiLineInfoBean.ImpLineInfoBean impLineInfoBean = mLineResultList.get(i);
            View contentView = inflater.inflate(R.layout.phcmn_math_view_auto_assess_mark, null, false);
            View viewRect = contentView.findViewById(R.id.view_rect);
            ImageView ivCorrect = contentView.findViewById(R.id.iv_correct);
            mTotalCount++;
            // A positive total score hides the box and shows a tick; such marks get no click
            // listener.
            if (impLineInfoBean.getTotal_score() > 0) {
                viewRect.setVisibility(View.INVISIBLE);
                ivCorrect.setVisibility(View.VISIBLE);
                mCorrectCount++;
            } else {
                contentView.setTag(index);
                contentView.setOnClickListener(itemViewClickListener);
                index++;
            }
            // The box is padded by 4 px on each side. With scale 0.36 and top offset 240, a rect
            // from (100, 200) to (600, 300) gives width 500*0.36+8 = 188, height 36+8 = 44, left
            // 36-4 = 32 and top 72+240-4 = 308.
            int dp4 = 4;
            int calcW1 = (int) ((impLineInfoBean.getImp_line_rect().getRight_down_point_x() - impLineInfoBean.getImp_line_rect()
                    .getLeft_up_point_x()) * widthRatio) + dp4 * 2;
            int calcH1 = (int) ((impLineInfoBean.getImp_line_rect().getRight_down_point_y() - impLineInfoBean.getImp_line_rect()
                    .getLeft_up_point_y()) * heightRatio) + dp4 * 2;
            float calcLeft1 = impLineInfoBean.getImp_line_rect().getLeft_up_point_x() * widthRatio + left;
            // widthRatio is also used for y here; both ratios always hold the same value.
            float calcTop1 = impLineInfoBean.getImp_line_rect().getLeft_up_point_y() * widthRatio + top;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    calcW1, calcH1);
            calcLeft1 = calcLeft1 - dp4;
            calcTop1 = calcTop1 - dp4;

            // The box fills the mark view, and the view is positioned inside touchLayout by its
            // margins.
            viewRect.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams numRelativeLayoutParams = new RelativeLayout.LayoutParams(
                    calcW1, calcH1);
            numRelativeLayoutParams.topMargin = (int) calcTop1;
            numRelativeLayoutParams.leftMargin = (int) calcLeft1;
            touchLayout.addView(contentView, numRelativeLayoutParams);
        }
        assessCompleted();
        touchLayout.setCanZoom(true);
    }

    @Override
    public void onClick(View v) {
        // Retake: opens the recapture route, removes temporary files and returns KEY_RECAP.
        if (v.getId() == R.id.tv_recapture) {
            UIRouterManager.getInstance()
                    .openUri(this, "app_student://dowork_recapture", null);
            cleanTmpFile();
            setResult(KEY_RECAP);
            finish();
        } else if (v.getId() == R.id.rl_state) {
            assessCompleted();
            Intent intent = new Intent();
            intent.putExtra(KEY_PIC, mTargetPath);
            intent.putExtra(KEY_RESULT, generateAssess());
            intent.putExtra(KEY_CORRECT_COUNT, mCorrectCount);
            intent.putExtra(KEY_TOTAL_COUNT, mTotalCount);
            intent.putExtra(KEY_LOGID, mLogId);
            intent.putExtra(KEY_JSON, mOriJson);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel and also removes temporary files.
        cleanTmpFile();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
        // The animators are cancelled only while running; assessCompleted has usually cancelled
        // them already.
        if (mSearchingAnim != null && mSearchingAnim.isRunning()) {
            mSearchingAnim.cancel();
            mSearchingAnim = null;
        }

        if (mScanningAnim != null && mScanningAnim.isRunning()) {
            mScanningAnim.cancel();
            mScanningAnim = null;
        }

    }

    /**
     * Moves the screen to its finished state: both animations stop, the recapture button appears
     * and rl_state becomes the finish button handled in onClick. mScanningAnim needs no null check
     * because startAssess creates it before any completion path.
     */
    private void assessCompleted() {
        if (mSearchingAnim != null) {
            mSearchingAnim.cancel();
        }
        iv_search.setVisibility(View.GONE);
        tv_recapture.setVisibility(View.VISIBLE);


        rl_state.setBackgroundResource(R.drawable.math_camera_finish);
        rl_state.setOnClickListener(this);

        mScanningAnim.cancel();
        ivScanning.setVisibility(View.GONE);
    }


    private boolean isFeedBackError(int index) {

        // SparseArray.get with a default value, so keys that were never reported give false.
        return mHasFeedBackErrorSparseArray == null ? false : mHasFeedBackErrorSparseArray.get(index, false);
    }

    /**
     * Builds the JSON returned as KEY_RESULT: sourceUrl is the compressed path, resourceUrl is
     * empty, type is 0, and ques holds one object per word entry, with score and rectangle taken
     * from the line at the same index. Returns an empty string when nothing was drawn.
     */
    private String generateAssess() {
        if (mWordResultList == null || mLineResultList == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sourceUrl", mTargetPath);
            jsonObject.put("resourceUrl", "");
            jsonObject.put("type", 0);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mWordResultList.size(); i++) {
                JSONObject data = new JSONObject();
                data.put("score", mLineResultList.get(i).getTotal_score());
                data.put("text", mWordResultList.get(i).getFinalWord());
                data.put("isfeedback", isFeedBackError(i));

                JSONArray evaluate = new JSONArray();
                JSONObject leftUp = new JSONObject();
                leftUp.put("x", mLineResultList.get(i).getImp_line_rect().getLeft_up_point_x());
                leftUp.put("y", mLineResultList.get(i).getImp_line_rect().getLeft_up_point_y());
                JSONObject rightDown = new JSONObject();
                rightDown.put("x", mLineResultList.get(i).getImp_line_rect().getRight_down_point_x());
                rightDown.put("y", mLineResultList.get(i).getImp_line_rect().getRight_down_point_y());
                evaluate.put(leftUp);
                evaluate.put(rightDown);
                data.put("evaluate", evaluate);
                jsonArray.put(data);
            }
            jsonObject.put("ques", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void cleanTmpFile() {
        // The compressed copy is always removed; the caller's photo is removed only when the
        // caller asked for it.
        if (mIsCleanOriPathIfNeeded) {
            FileUtil.delete(mOriPath);
        }
        FileUtil.delete(mTargetPath);
    }

    /**
     * Each of the four choices removes temporary files and finishes with its own result code;
     * cancelling gives RESULT_CANCELED.
     */
    private void assessNothing() {
        MathDialogAssessFailed math_dialog_assess_failed = MathDialogAssessFailed.newInstance();
        math_dialog_assess_failed.setListener(new MathDialogAssessFailed.DialogButtonClickListener() {
            @Override
            public void onLeftClick() {
                cleanTmpFile();
                setResult(KEY_SUPPORT);
                finish();
            }

            @Override
            public void onRightClick() {
                cleanTmpFile();
                setResult(KEY_RECAP);
                finish();

            }

            @Override
            public void onHelpClick() {
                cleanTmpFile();
                setResult(KEY_HELP);
                finish();

            }

            @Override
            public void onCanceled() {
                cleanTmpFile();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Shown with the framework fragment manager, whereas the result fragment uses the support
        // one.
        math_dialog_assess_failed.show(getFragmentManager(), "");
    }

    private void assessFailed() {
        String message = getResources().getString(R.string.math_assess_tip_assess_except);
        assessFailed(message);
    }

    private void assessFailedNetworkError() {
        String message = getResources().getString(R.string.math_alert_information_network_error);
        assessFailed(message);
    }

    /**
     * Retry cancels both animators before startAssess creates new ones, so the old ones stop
     * moving the views; the compressed file stays and the new thread overwrites it. Retake
     * finishes with KEY_RECAP.
     */
    private void assessFailed(String message) {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this)
                .setTitle("识别失败")
                .setMessage(message)
                .setNegativeText("再次识别", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSearchingAnim.cancel();
                        mScanningAnim.cancel();
                        startAssess();
                    }
                })
                .setPositiveText("重拍一次", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanTmpFile();
                        setResult(KEY_RECAP);
                        finish();
                    }
                });
        builder.build().show();
    }

    /**
     * Works like assessFailed but shows the no-resource message, and retry deletes the compressed
     * file first so the new thread writes it afresh.
     */
    private void assessNoAuth() {
        String message = getResources().getString(R.string.math_assess_tip_no_resource);
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this)
                .setTitle("识别失败")
                .setMessage(message)
                .setNegativeText("再次识别", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtil.delete(mTargetPath);
                        mSearchingAnim.cancel();
                        mScanningAnim.cancel();
                        startAssess();
                    }
                })
                .setPositiveText("重拍一次", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanTmpFile();
                        setResult(KEY_RECAP);
                        finish();
                    }
                });
        builder.build().show();
    }


    /**
     * Compresses the photo into mTargetPath, decodes the target into mBitmap, then starts
     * recognition. It holds the activity only weakly and fetches it again after each slow step, so a
     * finished activity can be collected mid-run and the thread then just stops.
     */
    public static class AssessThread extends Thread {
        private WeakReference<MathAutoAssessActivity> mMathAutoAssessActivityWeakReference;

        public AssessThread(MathAutoAssessActivity mathAutoAssessActivity) {
            mMathAutoAssessActivityWeakReference = new WeakReference<>(mathAutoAssessActivity);
        }

        private MathAutoAssessActivity getMathAutoAssessActivity() {
            return (mMathAutoAssessActivityWeakReference != null) ? mMathAutoAssessActivityWeakReference.get() : null;
        }

        @Override
        public void run() {
            // Each lookup through the weak reference returns early if the activity has been
            // collected.
            MathAutoAssessActivity mathAutoAssessActivity = getMathAutoAssessActivity();
            if (mathAutoAssessActivity == null) {
                return;
            }
            File newFile = new File(mathAutoAssessActivity.mTargetPath);

            // Writes the compressed copy to the target path that is later decoded and sent.
            NativeUtil.compressBitmapForMathAssess(mathAutoAssessActivity.mOriPath, newFile.getPath());

            try {
                // An interrupt is only logged, and the run continues.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mathAutoAssessActivity = getMathAutoAssessActivity();
            if (mathAutoAssessActivity == null) {
                return;
            }
            try {
                mathAutoAssessActivity = getMathAutoAssessActivity();
                if (mathAutoAssessActivity == null) {
                    return;
                }
                FileInputStream fs = new FileInputStream(mathAutoAssessActivity.mTargetPath);
                // Assigned from this thread; the UI thread reads it later in getMathAssessResults.
                mathAutoAssessActivity.mBitmap = BitmapFactory.decodeStream(fs);
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called even if decoding threw, using the activity from the last lookup.
            mathAutoAssessActivity.mathAutoAssessPresenter.engineAssess(mathAutoAssessActivity.mTargetPath);
        }
    }


    /**
     * Builds the fragment's list from lines scored zero or below, in list order, so item k matches
     * the mark tagged k in drawLineResult. Crops use the raw rectangle in image pixels, not scaled
     * view coordinates: a rect from (100, 200) to (600, 300) crops a 500x100 bitmap at (100, 200).
     * The text comes from the word entry with the same line index.
     */
    private List<MathAssessResultFragment.MathAssessResultImpl> getMathAssessResults() {
        List<MathAssessResultFragment.MathAssessResultImpl> mathAssessResultImpls = new ArrayList<>();
        for (int j = 0, size = mLineResultList.size(); j < size; j++) {
            ITRResultBean.MultiLineInfoBean.ImpLineInfoBean impLineInfoBean = mLineResultList.get(j);
            if (impLineInfoBean.getTotal_score() <= 0) {
                int calcWidth = impLineInfoBean.getImp_line_rect().getRight_down_point_x() - impLineInfoBean.getImp_line_rect()
                        .getLeft_up_point_x();

                int calcHeight = impLineInfoBean.getImp_line_rect().getRight_down_point_y() - impLineInfoBean.getImp_line_rect()
                        .getLeft_up_point_y();

                int calcTop = impLineInfoBean.getImp_line_rect().getLeft_up_point_y();

                int calcLeft = impLineInfoBean.getImp_line_rect().getLeft_up_point_x();

                Bitmap itemPic;

                // mBitmap is set by the worker thread before engineAssess is called. The rect
                // must lie inside the bitmap, or createBitmap throws.
                itemPic = Bitmap.createBitmap(mBitmap, calcLeft, calcTop, calcWidth, calcHeight);

                boolean feedBackError = isFeedBackError(j);

                mathAssessResultImpls.add(
                        new MathAssessResultFragment.MathAssessResultImpl(j,
                                itemPic,
                                mWordResultList.get(j).getFinalWord(),
                                null, feedBackError));
            }
        }
        return mathAssessResultImpls;
    }
}
