/*
 * Shows the teacher's tips for a quick-calculation correcting assignment before the student starts
 * photographing answers. initData reads the homework id, title and teacher name from the intent
 * and loads cached homework info for that id. initView sets up the views and asks
 * RapidCalcCorrectingDoWorkPresenter for the assignment data. The presenter answers through the
 * onRapidCalcCorrectingDoWork callbacks, which drive a loading dialog and, on success, render
 * text, audio, picture and video tips. The start button wipes this homework's stored photos and
 * files and then opens TakePhotoMultipleActivity.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.utils.file.utils.FileUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcHomeworkNewManager;
import com.iflytek.icola.module_user_student.model.ColorfulHomeWorkInfoModel;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter.RapidPicsTipsAdapter;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.presenter.RapidCalcCorrectingDoWorkPresenter;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.view.IRapidCalcCorrectingDoWorkView;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

public class RapidCalcCorrectingPreviewActivity extends StudentBaseMvpActivity implements IRapidCalcCorrectingDoWorkView {

    private static final String EXTRA_HOME_WORK_ID = "home_Work_id";
    private static final String EXTRA_HOME_WORK_BACK = "home_Work_back";
    /**
     * Public so that ImagePreviewEditActivity reads and writes the title and teacher name under
     * the same keys.
     */
    public static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    public static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";

    private String mWorkId;
    private String mTitleName;
    private String mTeacherName;
    private TextView mTvTips;
    private AudioPlayView mTipAudioPlayView;
    private RecyclerView mTipPicsRecyclerView;
    /**
     * Content URLs of the picture tips, rebuilt in tip order by each showPicInfors call.
     */
    private List<String> mTipsUrls = new ArrayList<>();
    private RapidPicsTipsAdapter mColorfulPicsTipsAdapter;
    /**
     * Read from DiskCacheManager with the homework id as key.
     */
    private ColorfulHomeWorkInfoModel mColorfulCacheData;
    private TextView mTvStartDoHomeWork;
    private View mTipVideoContainer;
    private ImageView mIvVideoCover;
    private String mVideoCoverUrl;
    private String mVideoUrl;
    private RapidCalcCorrectingDoWorkPresenter mRapidCalcCorrectingDoWorkPresenter;
    private LoadingDialog mLoadingDialog;
    private View mRlContent;

    /**
     * 启动口算批改预览页面
     *
     * @param context
     * @param homeworkId
     * @param title
     * @param aTeacherName
     * @param backFlag     是否清除栈中位于其上的页面
     */
    public static void start(Context context, String homeworkId, String title, String aTeacherName, boolean backFlag) {
        Intent intent = new Intent(context, RapidCalcCorrectingPreviewActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeworkId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, aTeacherName);
        if (backFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.student_activity_repid_calc_correcting_preview;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        dealCacheData();
    }

    @Override
    public void initView() {
        // The header in this layout must be a LeftIconHeader for the title cast; an empty title
        // falls back to the default string.
        mHeader = (BaseHeader) $(R.id.header);
        mRlContent = $(R.id.rl_content);
        ((LeftIconHeader) mHeader).getTvTitle().setText(TextUtils.isEmpty(mTitleName) ?
                getString(R.string.student_do_homework) : mTitleName);

        mTvTips = (TextView) $(R.id.tv_tip);
        mTipAudioPlayView = $(R.id.audio_play);
        // Audio tips are playback-only, so the delete control is hidden.
        mTipAudioPlayView.setDeleteAudioPlayViewVisible(false);
        mTipPicsRecyclerView = $(R.id.tips_recycler_view);
        // Together with the non-scrolling grid manager, this keeps the picture grid from scrolling
        // on its own.
        mTipPicsRecyclerView.setNestedScrollingEnabled(false);
        mTipVideoContainer = $(R.id.tips_video_container);
        mIvVideoCover = $(R.id.iv_video_cover);
        mTipVideoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both URLs are set by showTipsInfo for a resType 5 tip, and only that tip makes
                // this container visible.
                VideoPlayActivity.startPlay(RapidCalcCorrectingPreviewActivity.this, mVideoCoverUrl, mVideoUrl);
            }
        });
        mTvStartDoHomeWork = $(R.id.tv_start_do_home_work);
        mTvStartDoHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so that the wipe and the launch run once.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                RapidCalcHomeworkNewManager rapidCalcHomeworkManager = RapidCalcHomeworkNewManager.getInstance(RapidCalcCorrectingPreviewActivity.this);
                if (!TextUtils.isEmpty(mWorkId)) {
                    // Starting again discards any photos already stored for this homework: first
                    // the database rows, then the rapid_calc_new folder for this id under external
                    // files.
                    rapidCalcHomeworkManager.deleteAll(mWorkId);
                }
                FileUtils.deleteDirection(FileUtil.getExternalFilesDir(RapidCalcCorrectingPreviewActivity.this, "rapid_calc_new" + mWorkId));
                TakePhotoMultipleActivity.start(RapidCalcCorrectingPreviewActivity.this, 5,
                        mWorkId, mTitleName, mTeacherName);
            }
        });

        // The request is sent each time initView runs.
        requestCardData();
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    private void dealCacheData() {
        mColorfulCacheData = DiskCacheManager.getInstance().getCacheData(ColorfulHomeWorkInfoModel.class, mWorkId);
    }

    private void requestCardData() {
        // Reuses the presenter unless it is absent or detached, in which case a fresh one is bound
        // to this view.
        if (null == mRapidCalcCorrectingDoWorkPresenter || mRapidCalcCorrectingDoWorkPresenter.isDetached()) {
            mRapidCalcCorrectingDoWorkPresenter = new RapidCalcCorrectingDoWorkPresenter(this);
        }
        mRapidCalcCorrectingDoWorkPresenter.getDoWorkData(RapidCalcCorrectingPreviewActivity.this,
                mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onRapidCalcCorrectingDoWorkStart() {
        showLoadingDialog();
    }

    @Override
    public void onRapidCalcCorrectingDoWorkReturned(ColorfulDoWorkResponse rapidDoWorkResponse) {
        dismissLoadingDialog();
        // A response that is not OK only closes the dialog and shows no message.
        if (!rapidDoWorkResponse.isOK()) {
            return;
        }
        ColorfulDoWorkResponse.DataBean bean = rapidDoWorkResponse.getData();
        List<ColorfulDoWorkResponse.DataBean.TipsBean> tipsList = null;
        if (bean != null) {
            tipsList = bean.getTips();
        }
        // With no tips nothing is rendered; mRlContent becomes visible only in showTipsInfo.
        if (CollectionUtil.isEmpty(tipsList)) {
            return;
        }
        showTipsInfo(tipsList);
        bean.getLearningMaterials();
    }

    @Override
    public void onRapidCalcCorrectingDoWorkError(ApiException e) {
        dismissLoadingDialog();
        // After an error the toast is shown and the screen closes, returning the user to the
        // previous one.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        finish();
    }

    private void showTipsInfo(List<ColorfulDoWorkResponse.DataBean.TipsBean> tipsList) {
        mRlContent.setVisibility(View.VISIBLE);
        int len = tipsList.size();
        List<ColorfulDoWorkResponse.DataBean.TipsBean> picTips = new ArrayList<>();
        // Dispatches on resType and skips null items and other types. For types 0, 1 and 5, a
        // later tip overwrites an earlier one, while pictures accumulate into picTips.
        for (int i = 0; i < len; i++) {
            ColorfulDoWorkResponse.DataBean.TipsBean item = tipsList.get(i);
            if (item != null && item.getResType() == 0) {
                mTvTips.setVisibility(View.VISIBLE);
                // Empty text hides the view, but setText still runs.
                if ((TextUtils.isEmpty(item.getContent()))) {
                    mTvTips.setVisibility(View.GONE);
                }
                mTvTips.setText(item.getContent());
            } else if (item != null && item.getResType() == 1) {
                if (!TextUtils.isEmpty(item.getContent())) {
                    mTipAudioPlayView.setVisibility(View.VISIBLE);
                    // The length is multiplied by 1000 before it is passed, so 12 goes in as
                    // 12000.
                    mTipAudioPlayView.initData(item.getTimelength() * 1000, item.getContent());
                }
            } else if (item != null && item.getResType() == 2) {
                mTipPicsRecyclerView.setVisibility(View.VISIBLE);
                picTips.add(item);
            } else if (item != null && item.getResType() == 5) {
                mTipVideoContainer.setVisibility(View.VISIBLE);
                ColorfulDoWorkResponse.DataBean.TipsBean.InfoBean info = item.getInfo();
                // The video URL is stored even when info is null; the cover URL then stays unset
                // and the play click passes null.
                mVideoUrl = item.getContent();
                if (info != null) {
                    mVideoCoverUrl = info.getCoverUrl();
                    ImgLoader.INSTANCE.loadImage(mVideoCoverUrl, mIvVideoCover);
                }
            }
        }
        if (!CollectionUtil.isEmpty(picTips)) {
            showPicInfors(picTips);
        }
    }

    private void showPicInfors(List<ColorfulDoWorkResponse.DataBean.TipsBean> tipsList) {
        mTipsUrls.clear();
        for (ColorfulDoWorkResponse.DataBean.TipsBean bean : tipsList) {
            mTipsUrls.add(bean.getContent());
        }
        if (null == mColorfulPicsTipsAdapter) {
            // The grid manager and the spacing decoration are set only when the adapter is first
            // created; calling autoFitItem again would add a second decoration and double the
            // spacing.
            mColorfulPicsTipsAdapter = new RapidPicsTipsAdapter(RapidCalcCorrectingPreviewActivity.this, tipsList);
            autoFitItem();
            mTipPicsRecyclerView.setAdapter(mColorfulPicsTipsAdapter);
        } else {
            mColorfulPicsTipsAdapter.setList(tipsList);
        }
    }

    private void autoFitItem() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //每行展示个数
        final int columnNum;
        int mGridItemRealGap;
        // Nine columns in landscape, three in portrait.
        if (TDevice.isLandscape()) {
            columnNum = 9;
        } else {
            columnNum = 3;
        }
        if (TDevice.isLandscape()) {
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_167);
            int width2 = getResources().getDimensionPixelSize(R.dimen.dimen_426);
            // Landscape reserves dimen_426 and gives each of the 9 items dimen_167, then splits
            // the remaining width into 10 gaps.
            mGridItemRealGap = (wm.getDefaultDisplay().getWidth() - width2 - width * columnNum) / (columnNum + 1);
        } else {
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_211);
            int width2 = getResources().getDimensionPixelSize(R.dimen.dimen_128);
            // Integer division: on a 1080 px screen with 128 px reserved and 211 px items, (1080 -
            // 128 - 3 * 211) / 4 = 319 / 4 = 79 px per gap.
            mGridItemRealGap = (wm.getDefaultDisplay().getWidth() - width2 - width * columnNum) / (columnNum + 1);
        }
        // Vertical scrolling is turned off so the grid lays out all rows at full height instead of
        // scrolling itself.
        GridLayoutManager mlayoutManager = new GridLayoutManager(this, columnNum, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTipPicsRecyclerView.setLayoutManager(mlayoutManager);
        mTipPicsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(columnNum, mGridItemRealGap, true));
        mTipPicsRecyclerView.setHasFixedSize(true);
    }


    public void showLoadingDialog() {
        // Skips showing while finishing or destroyed, since a dialog on a dead window would fail
        // with a bad token.
        if (!isFinishing() && !isDestroyed()) {
            // Built once and reused; it cannot be cancelled by touch or back, so it stays up until
            // a callback dismisses it.
            if (null == mLoadingDialog) {
                mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false)
                        .build();
            }
            String message = "正在加载...";
            mLoadingDialog.setTitle(message);
            mLoadingDialog.show();
        }
    }


    public void dismissLoadingDialog() {
        // Does nothing when no dialog has been built or shown, so the callbacks can call it
        // unconditionally.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
