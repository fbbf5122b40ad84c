/*
 * Runs the photo-correction and submit screen for one rapid-calculation homework. Pages are loaded
 * from local database records keyed by the homework id into the shared mImgItems list, which both
 * the fragment pager and the horizontal thumbnail strip read. Each page fragment reports back
 * through the listener callbacks, which update item states and the static IS_ALL_COMPLETE flag
 * that gates the submit button, thumbnail clicks and closing. Submission is a fixed chain: confirm
 * dialog, upload originals, rewrite database rows with their URLs, upload drawn images, build the
 * JSON, submit, then clean up files and rows and open a report screen.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.base.utils.GsonUtils;
import com.iflytek.base.utils.file.utils.FileUtils;
import com.iflytek.icola.horizontal_dev_List.DevUtil;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_imgpreview.ImageSelectItem;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.views.NoScrollViewPager;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcNewHomework;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcHomeworkNewManager;
import com.iflytek.icola.module_user_student.model.HomeworkConstants;
import com.iflytek.icola.module_user_student.model.RapidCalcNewAnswer;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter.ImageListAdapter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageCorrectingModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.RapidCalcChangeDataSubmitJsonModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.RapidCalcNewSubmitJsonModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.fragment.ImageCorrectingFragment;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.iview.IRapidCalcNewSubmitView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.presenter.RapidCalcChangeDataSubmitPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.presenter.RapidCalcNewSubmitPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.RapidCalcNewSubmitResponse;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives page events from ImageCorrectingFragment and submit results from
 * RapidCalcNewSubmitPresenter; every callback reads and writes mImgItems by index, so indexes must
 * match the current list after deletions.
 */
public class RapidCalcCorrectingActivity extends BaseMvpActivity implements ImageListAdapter.ClickItemListener,
        ImageCorrectingFragment.OnCorrectStatusListener,IRapidCalcNewSubmitView {
    public static final int CORRECTING = 0;
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int CORRECT_NO_RESULT = 3;
    public static final int WAITING = 4;
    /**
     * Set true only by onHasRecognize when no page is CORRECTING or WAITING; reset by onReTakePic,
     * onStartRecognize and onDestroy. Being static, it is shared with any other instance and stays
     * set until one of those resets it.
     */
    public static boolean IS_ALL_COMPLETE = false;
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Read in initData with a default of 0 when the intent lacks it.
     */
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    /**
     * Defaults to true in initData; when false, back press takes the default path and skips
     * finishOut.
     */
    private static final String EXTRA_NEED_ANIM = "need_anim";

    private NoScrollViewPager mViewPager;
    private ImagePagerAdapter mAdapter;
    private TextView mSubmit;
    private TextView mTip;
    private ArrayList<ImageCorrectingModel> mImgItems;
    private RecyclerView mRecyclerView;
    private ImageListAdapter mImageListAdapter;
    private int mPagerPosition;
    private String mHomeWorkId;
    private boolean mNeedAnim;
    /**
     * Per-page records of regions whose judgement the student revised; rebuilt on each submit in
     * uploadDrawSuccess and sent only after the main submission succeeds.
     */
    private List<RapidCalcChangeDataSubmitJsonModel> mChangeInfoJson;
    private static final int REQUEST_CODE_EDIT_PHOTO_CODE = 0x1101;
    private RapidCalcNewSubmitPresenter mSubmitPresenter;
    private RapidCalcChangeDataSubmitPresenter mSubmitChangeDataPresenter;
    private String mTitleName;
    private String mTeacherName;
    /**
     * 以Activity方式启动
     */
    public static void actionStart(Activity activity,
                                   List<String> paths,
                                   String homeWorkId, String mTitle, String mTeacherName) {
        // Each path is wrapped in an ImageSelectItem with a null first argument, one item per
        // path, in list order.
        ImageSelectItem[] images = new ImageSelectItem[paths.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageSelectItem(null, paths.get(i));
        }
        actionStartImageItem(activity, homeWorkId, mTitle, mTeacherName, images);
    }

    /**
     * 以Activity方式启动
     */
    public static void actionStartImageItem(Activity activity, String homeWorkId, String title, String teacherName
            , ImageSelectItem... images) {
        // Started for result so the caller gets REQUEST_CODE_EDIT_PHOTO_CODE back when this screen
        // finishes.
        Intent intent = new Intent(activity, RapidCalcCorrectingActivity.class);
        intent.putExtra(EXTRA_IMAGE_ITEMS, images);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeWorkId);
        intent.putExtra("extra_home_work_title", title);
        intent.putExtra("extra_home_work_teacher_name", teacherName);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_PHOTO_CODE);
    }

    /**
     * Passes no images; initData builds the pages from the database records of this homework in
     * either case.
     */
    public static void actionStart(Activity activity, String homeWorkId, String homeWorkType, String teacherName) {
        Intent intent = new Intent(activity, RapidCalcCorrectingActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeWorkId);
        intent.putExtra("extra_home_work_title", homeWorkType);
        intent.putExtra("extra_home_work_teacher_name", teacherName);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_PHOTO_CODE);
    }

    @Override
    public void onBackPressed() {
        // While IS_ALL_COMPLETE is false, finishOut does nothing, so back press leaves the screen
        // open; the scale-out transition is still requested afterwards.
        if(!mNeedAnim){
            super.onBackPressed();
            return;
        }
        finishOut();
        overridePendingTransition(0, R.anim.scale_out);
    }

    private void finishOut() {
        // Only when every page has finished correcting are the pages saved to the database and the
        // screen closed; otherwise the close request is ignored.
        if (IS_ALL_COMPLETE) {
            createDialog();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_image_correcting;
    }

    @Override
    public void initData() {
        // Any exception in this block is caught and dropped, so mImgItems keeps the pages added
        // before it and mNeedAnim keeps false if the failure comes before it is read.
        try {
            Intent intent = getIntent();
            mImgItems = new ArrayList<>();
            mHomeWorkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
            mPagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
            mTitleName = intent.getStringExtra("extra_home_work_title");
            mTeacherName = intent.getStringExtra("extra_home_work_teacher_name");

            // The stored records, not the intent images, decide the pages and their order.
            List<RapidCalcNewHomework> list = RapidCalcHomeworkNewManager.getInstance(this).queryAll(mHomeWorkId);
            // finish() only schedules closing; execution continues into the loop below.
            if(CollectionUtil.isEmpty(list)){
                finish();
            }
            for (int i = 0; i < list.size(); i++) {
                RapidCalcNewHomework item = list.get(i);
                ImageCorrectingModel firstModel = new ImageCorrectingModel(null,item.getPicPath());
                firstModel.setId(item.getId());
                // A record with a stored detail is restored as already recognized: state, count,
                // trace id, remote URL and regions wrapped in a new response. A record without one
                // starts as CORRECTING and unrecognized.
                if(item.getHomeworkDetail()!=null){
                    firstModel.setCorrectCount(item.getHomeworkDetail().getTotalCount());
                    firstModel.setState(item.getHomeworkDetail().getState());
                    MathRapidCorrectingResponse rapidCorrectingResponse = new MathRapidCorrectingResponse();
                    MathRapidCorrectingResponse.Data correctData = new MathRapidCorrectingResponse.Data();
                    correctData.region = item.getHomeworkDetail().getData();
                    rapidCorrectingResponse.data = correctData;
                    firstModel.setTraceId(item.getHomeworkDetail().getTraceId());
                    firstModel.setCorrectData(rapidCorrectingResponse);
                    firstModel.setHasRecognize(true);
                    firstModel.setSubmitStatus(item.getSubmitStatus());
                    firstModel.setOriBitmapPath(item.getPicPath());
                    firstModel.setOriBitmapRemoteUrl(item.getHomeworkDetail().getUrl());
                }else{
                    firstModel.setState(ImageCorrectingModel.CorrectState.CORRECTING);
                    firstModel.setHasRecognize(false);
                }

                // Index 0 starts selected, so the strip and pager open on the first page.
                if(i==0){
                    firstModel.setIsSelected(true);
                }else{
                    firstModel.setIsSelected(false);
                }
                mImgItems.add(firstModel);
            }
            mNeedAnim = intent.getBooleanExtra(EXTRA_NEED_ANIM, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void initView() {
        // Submit stays disabled until onHasRecognize finds no page still busy.
        mViewPager = $(R.id.pager);
        mRecyclerView = $(R.id.recyclerView);
        mSubmit = $(R.id.tv_submit);
        mTip = $(R.id.tv_tip);
        mSubmit.setEnabled(false);
        mSubmit.setOnClickListener(v -> {
            completeTip();
        });
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    protected void setScreenOrientation(Activity activity) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mViewPager and mImgItems are used right after this call, so initView and initData must
        // already have set them by the time it returns.
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(window.getAttributes());
        // Both presenters report to this activity through IRapidCalcNewSubmitView.
        mSubmitPresenter = new RapidCalcNewSubmitPresenter(this);
        mSubmitChangeDataPresenter = new RapidCalcChangeDataSubmitPresenter(this);

        // The adapter keeps the same list object as the activity, so removals in onDeletePic
        // change its page count too.
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImgItems);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setScroll(false);
        // Keeps up to five pages on each side of the current one alive, so their fragments keep
        // working while another page is shown.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPagerPosition and the selection flags in step with the page, then redraws
                // the strip.
                mPagerPosition = position;
                for (int i = 0; i < ListUtils.getSize(mImgItems); i++) {
                    mImgItems.get(i).setIsSelected(i == position);
                }
                mImageListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The saved index replaces the intent index before selectItem below moves to it.
        if (savedInstanceState != null) {
            mPagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOut();
            }
        });
        // Must run before selectItem, which calls notifyDataSetChanged on mImageListAdapter.
        initRecyclerView();
        selectItem(mPagerPosition);
    }

    private void initRecyclerView() {
        mImageListAdapter = new ImageListAdapter(this, mImgItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mImageListAdapter);
        mImageListAdapter.setOnClickItemListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page fragment on each
        // resume.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAdapter != null) {
            // instantiateItem returns the fragment already at mPagerPosition, or creates it, and
            // every result is forwarded to that page whatever its request code.
            ImageCorrectingFragment imageFragment = (ImageCorrectingFragment) mAdapter.instantiateItem(mViewPager,
                    mPagerPosition);
            imageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<ImageCorrectingModel> mImgItems;

        public ImagePagerAdapter(FragmentManager fragmentManager,
                                 ArrayList<ImageCorrectingModel> images) {
            super(fragmentManager);
            mImgItems = images;
        }

        /**
         * 返回POSITION_NONE，刷新数据时重建所有页面
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mImgItems == null? 0 : mImgItems.size();
        }

        @Override
        public ImageCorrectingFragment getItem(int position) {
            // The position is fixed inside each fragment, so after a deletion the pages must be
            // recreated to receive their new indexes, which POSITION_NONE ensures.
            ImageCorrectingFragment imageCorrectingFragment = ImageCorrectingFragment.newInstance(mImgItems.get
                    (position), position, mHomeWorkId);
            imageCorrectingFragment.setOnCorrectListener(RapidCalcCorrectingActivity.this);
            return imageCorrectingFragment;
        }
    }

    //点击头部列表
    @Override
    public void clickItem(int position) {
        // Thumbnail navigation works only after every page has finished; pages still CORRECTING or
        // WAITING are not opened.
        if (IS_ALL_COMPLETE) {
            mPagerPosition = position;
            ImageCorrectingModel model = mImgItems.get(position);
            if(model.getState() == ImageCorrectingModel.CorrectState.CORRECTING||model.getState() == ImageCorrectingModel
                    .CorrectState.WAITING){
                return;
            }
            selectItem(position);
        }
    }

    /**
     * setCurrentItem also fires onPageSelected when the page changes, which repeats the same flag
     * update.
     */
    private void selectItem(int position) {
        for (int i = 0; i < ListUtils.getSize(mImgItems); i++) {
            mImgItems.get(i).setIsSelected(i == position);
        }
        mViewPager.setCurrentItem(position);
        mImageListAdapter.notifyDataSetChanged();
    }

    /**
     * Empty after a deletion means nothing is left to correct, so the screen closes.
     */
    private void updatePageDate() {
        if (ListUtils.isEmpty(mImgItems)) {
            finish();
            return;
        }
        int position = 0;
        // The last selected index wins; if the removed page was the selected one, no flag is left
        // and position falls back to 0. Example: deleting selected index 2 of four unselected-else
        // pages opens index 0.
        for (int i = 0; i < ListUtils.getSize(mImgItems); i++) {
            if (mImgItems.get(i).isSelected()) {
                position = i;
            }
        }
        // The count is refreshed first so setCurrentItem works against the shortened list.
        mViewPager.getAdapter().notifyDataSetChanged();
        selectItem(position);
    }

    @Override
    public void onCorrectState(int position, ImageCorrectingModel.CorrectState state, MathRapidCorrectingResponse response,
                               boolean isReCrop) {
        try {
            // The correct count becomes the number of returned regions when they exist; otherwise
            // the old count stays.
            mImgItems.get(position).setState(state);
            if (response != null && response.data != null && response.data.region != null) {
                mImgItems.get(position).setCorrectCount(response.data.region.size());
            }
        } catch (Exception e) {
            MyLogUtil.e(GsonUtils.toJson(e));
        } finally {
            // Runs even when the index is stale and the update fails, so the strip always redraws.
            mImageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重拍当前页
     *
     * @param pagerPosition
     * @param imagePath
     */
    @Override
    public void onReTakePic(int pagerPosition, String imagePath) {
        // Retaking any page makes the set incomplete again, so submit is disabled until
        // onHasRecognize recomputes it.
        IS_ALL_COMPLETE = false;
        mSubmit.setEnabled(false);
        mImgItems.get(pagerPosition).setState(ImageCorrectingModel.CorrectState.CORRECTING);
        mImageListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Both are static and outlive this activity, so they are cleared for the next opening.
        ImageCorrectingFragment.LASTTIME = 0;
        IS_ALL_COMPLETE = false;
        super.onDestroy();
    }

    /**
     * 删除当前页
     *
     * @param pagerPosition
     */
    @Override
    public synchronized void onDeletePic(int pagerPosition) {
        showDefaultLoadingDialog("");
        FileUtil.delete(mImgItems.get(pagerPosition).getImageOri());
        FileUtil.delete(mImgItems.get(pagerPosition).getDrawOriBitmapPath());
        mImgItems.remove(pagerPosition);
        updatePageDate();
        onHasRecognize(pagerPosition, true);
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onStartRecognize(int position) {
        IS_ALL_COMPLETE = false;
        mImgItems.get(position).setState(ImageCorrectingModel.CorrectState.CORRECTING);
        mImageListAdapter.notifyDataSetChanged();
    }

    /**
     * @param isAuto 是否是自动识别
     */
    @Override
    public void onHasRecognize(int position, boolean isAuto) {
        // The flag ends true only if no page is busy: each finished page sets it true, the first
        // busy page sets it false and stops the loop, and an empty list leaves it false. Example:
        // states [SUCCESS, WAITING, WAITING], position 0, isAuto false: item 0 sets true and
        // selects 0, item 1 sets false and breaks, submit stays disabled, and the step below
        // selects index 1.
        IS_ALL_COMPLETE = false;
        for (ImageCorrectingModel item : mImgItems) {
            if (item.getState() == ImageCorrectingModel.CorrectState.CORRECTING||item.getState() ==
                    ImageCorrectingModel.CorrectState.WAITING) {//有正在批改或者等待中的
                IS_ALL_COMPLETE = false;
                break;
            } else {
                IS_ALL_COMPLETE = true;
                if (!isAuto) {
                    selectItem(0);
                }
            }
        }
        mSubmit.setEnabled(IS_ALL_COMPLETE);
        if (position < mImgItems.size() - 1 && !isAuto && !IS_ALL_COMPLETE) { //不是自动的情况下要选中下一个
            selectItem(position + 1);
        }
    }

    @Override
    public void onSubmitStart() {
    }

    @Override
    public void onSubmitReturned(RapidCalcNewSubmitResponse rapidCalcNewSubmitResponse) {
        dismissDefaultLoadingDialog();
        // Failure here and in onSubmitError both end in the retry dialog.
        if (rapidCalcNewSubmitResponse.isOK()) {

            // Change data is sent only after the main submission is accepted and only when some
            // page had revised regions.
            if (!ListUtils.isEmpty(mChangeInfoJson)) {
                mSubmitChangeDataPresenter.submitChangeData(GsonUtils.toJson(mChangeInfoJson));
            }

            // type stays 0 when the response has no data; it is passed on to the report screen.
            int type = 0;
            RapidCalcNewSubmitResponse.DataBean data =  rapidCalcNewSubmitResponse.getData();
            if(data!=null){
                type = data.getBean();
            }

            if(type == 0){//普通情况
                ToastHelper.showCommonGrayToast(this,getString(R.string.submit_success), 2, 0);
            }
            // All local image files of every page are removed once the server holds the
            // submission.
            for (ImageCorrectingModel item : mImgItems) {
                FileUtil.delete(item.getImageOri());
                FileUtil.delete(item.getImageThumb());
                FileUtil.delete(item.getOriBitmapPath());
                FileUtil.delete(item.getDrawOriBitmapPath());

            }
            FileUtils.deleteDirection(FileUtil.getExternalFilesDir(this, "rapid_calc_new" + mHomeWorkId));
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(16, true, mHomeWorkId));
            // With the rows gone, reopening this homework finds no records and initData closes the
            // screen.
            RapidCalcHomeworkNewManager.getInstance(this).deleteAll(mHomeWorkId);
            // Horizontal devices get their own report screen; both receive the same arguments.
            if(DevUtil.isHorizontalDev()) {
                RapidCalcCorrectHDReportStuActivity.start(this, mHomeWorkId, mTitleName, mTeacherName, true, "02", false, type);
            }else{
                RapidCalcCorrectReportStuActivity.start(this, mHomeWorkId, mTitleName, mTeacherName, true, "02", false, type);
            }
            ActivityManager.getActivityManager().finishSpecifiedActivity(RapidCalcCorrectingPreviewActivity.class);
            finish();
        } else {
            submitFailTip();
        }
    }

    @Override
    public void onSubmitError(Exception e) {
        dismissDefaultLoadingDialog();
        submitFailTip();
    }

    /**
     * Saves the current pages to the database and closes the screen; no dialog is shown.
     */
    private void createDialog() {
        updateDb();
        finish();
    }


    private void updateDb() {
        // Rows are deleted first and then rewritten one per page, so pages removed on screen no
        // longer have rows.
        RapidCalcHomeworkNewManager mHomeworkManager = RapidCalcHomeworkNewManager.getInstance(this);
        mHomeworkManager.deleteAll(mHomeWorkId);
        for (ImageCorrectingModel item : mImgItems) {
            RapidCalcNewAnswer answer;
            // A page with no correction data or an empty region list is stored with a null answer
            // list.
            if (item.getCorrectData() == null || ListUtils.isEmpty(item.getCorrectData().data.region)) {
                answer = new RapidCalcNewAnswer(null);
            } else {
                answer = new RapidCalcNewAnswer(item.getCorrectData().data.region);
            }
            answer.setUrl(item.getOriBitmapRemoteUrl());

            if(item.getCorrectData()!=null&&item.getCorrectData().data!=null && item.getCorrectData().data.region!=null){
                answer.setTotalCount(item.getCorrectData().data.region.size());
            }
            // The correction state is stored so initData can restore it on the next opening.
            answer.setState(item.getState());
            RapidCalcNewHomework homework = new RapidCalcNewHomework(mHomeWorkId, StudentModuleManager.getInstance()
                    .getCurrentUserId(), answer, item.getImageOri());
            homework.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMITTED);
            // Reuses the page id read from its original record in initData.
            homework.setId(item.getId());
            mHomeworkManager.insertOrUpdate(homework);
            // The drawn image is removed while the original path stays in the row.
            FileUtil.delete(item.getDrawOriBitmapPath());
        }
    }

    private void uploadBitmap() {
        // Only pages with an original path are uploaded; the returned URLs follow the same order.
        List<String> originPaths = new ArrayList<>();
        for (ImageCorrectingModel data : mImgItems) {
            if (StringUtils.isEmpty(data.getOriBitmapPath())) {
                continue;
            }
            originPaths.add(data.getOriBitmapPath());
        }
        // With nothing to upload, the chain continues with null URLs, which is never read because
        // no page has a path to pair with it.
        if (CollectionUtil.isEmpty(originPaths)) {
            uploadOriBitmapSuccess(null);
            return;
        }
        CyxxUploadB cyxxUploadBOri = new CyxxUploadB(originPaths,
                StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadBOri, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
            }

            @Override
            public void onSuccess(List<String> paths) {
                uploadOriBitmapSuccess(paths);
            }

            @Override
            public void onProgress(int percent) {

            }

            // Upload failure stops the chain; the loading dialog closes and the error is shown.
            @Override
            public void onError(String error) {
                dismissDefaultLoadingDialog();
                String fqString = getString(R.string.student_submit_fail_msg, error);
                ToastHelper.showCommonToast(getContext(), fqString, Toast.LENGTH_LONG);
            }

            @Override
            public void onStateChange(String url) {

            }
        });
    }

    /**
     * count advances only for pages with an original path, so the i-th returned URL is paired with
     * the i-th such page in list order.
     */
    private void uploadOriBitmapSuccess(List<String> urls) {
        RapidCalcHomeworkNewManager manager = RapidCalcHomeworkNewManager.getInstance(this);
        // Rows are replaced so each page is stored with its new remote URL, trace id and
        // HOMEWORK_SUBMITTED status before the drawn upload starts.
        if (!TextUtils.isEmpty(mHomeWorkId)) {
            manager.deleteAll(mHomeWorkId);
        }
        int count = 0;
        for (ImageCorrectingModel correctingModel : mImgItems) {
            if (!StringUtils.isEmpty(correctingModel.getOriBitmapPath())) {
                // Example: pages A (path), B (none), C (path) with URLs [u0, u1] give A u0 and C
                // u1; B keeps its old remote URL.
                correctingModel.setOriBitmapRemoteUrl(urls.get(count));
                count++;
            }
            RapidCalcNewAnswer answer;
            if (correctingModel.getCorrectData() == null) {
                answer = new RapidCalcNewAnswer(null);
            } else {
                answer = new RapidCalcNewAnswer(correctingModel.getCorrectData().data.region);
            }
            answer.setUrl(correctingModel.getOriBitmapRemoteUrl());
            answer.setTraceId(correctingModel.getTraceId());
            RapidCalcNewHomework homework = new RapidCalcNewHomework(mHomeWorkId,
                    StudentModuleManager.getInstance().getCurrentUserId(), answer, correctingModel.getOriBitmapPath());
            answer.setState(correctingModel.getState());
            if(correctingModel.getCorrectData()!=null&&correctingModel.getCorrectData().data!=null && correctingModel.getCorrectData().data.region!=null){
                answer.setTotalCount(correctingModel.getCorrectData().data.region.size());
            }
            homework.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMITTED);
            // The in-memory page is marked too, matching its database row.
            correctingModel.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMITTED);
            manager.insertOrUpdate(homework);
        }

        // The capture and edit screens are closed once originals are safely uploaded.
        ActivityManager.getActivityManager().finishSpecifiedActivity(TakePhotoMultipleActivity.class);
        ActivityManager.getActivityManager().finishSpecifiedActivity(ImagePreviewEditActivity.class);
        uploadDrawBitmap();
    }

    private void uploadDrawBitmap() {
        // Each page adds exactly one path, its drawn image or else its original, so the list is
        // empty only when there are no pages.
        List<String> drawPaths = new ArrayList<>();
        for (ImageCorrectingModel data : mImgItems) {
            if (!StringUtils.isEmpty(data.getDrawOriBitmapPath())) {
                drawPaths.add(data.getDrawOriBitmapPath());
            }else{
                drawPaths.add(data.getOriBitmapPath());
            }
        }
        if (CollectionUtil.isEmpty(drawPaths)) {
            uploadDrawSuccess(null);
            return;
        }
        CyxxUploadB cyxxUploadBThum = new CyxxUploadB(drawPaths,
                StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadBThum, new CyxxUploadHelper
                .OnUploadCallback() {
            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
            }

            @Override
            public void onSuccess(List<String> paths) {
                uploadDrawSuccess(paths);
            }

            @Override
            public void onProgress(int percent) {
                // Progress is shown through runOnUiThread so the dialog is changed on the main
                // thread.
                runOnUiThread(() -> {
                    showDefaultLoadingDialog(getResources().getString(R.string.submit_text, percent));
                });
            }

            @Override
            public void onError(String error) {
                // Shows the retry dialog plus a toast with the error text.
                dismissDefaultLoadingDialog();
                submitFailTip();
                String fqString = getString(R.string.student_submit_fail_msg, error);
                ToastHelper.showCommonToast(getContext(), fqString, Toast.LENGTH_LONG);
            }

            @Override
            public void onStateChange(String url) {

            }
        });
    }

    private void uploadDrawSuccess(List<String> urls) {
        // Builds one submit record per page in list order, and collects revision records into
        // mChangeInfoJson, cleared first so a retry does not repeat old entries.
        List<RapidCalcNewSubmitJsonModel> submitModelList = new ArrayList<>();
        if(mChangeInfoJson == null){
            mChangeInfoJson = new ArrayList<>();
        } else {
            mChangeInfoJson.clear();
        }
        int count = 0;
        for (ImageCorrectingModel correctingModel : mImgItems) {
            if (!StringUtils.isEmpty(correctingModel.getDrawOriBitmapPath())) {
                // count advances for every page, matching uploadDrawBitmap, so the i-th URL
                // belongs to the i-th page; only pages with a drawn path take it.
                correctingModel.setDrawOriBitmapRemoteUrl(urls.get(count));
            }

            RapidCalcNewSubmitJsonModel submitModel = new RapidCalcNewSubmitJsonModel();
            // The drawn image is the hand picture when its URL exists; otherwise the original's
            // URL is used.
            submitModel.setHandPicUrl(TextUtils.isEmpty(correctingModel.getDrawOriBitmapRemoteUrl())?
                    correctingModel.getOriBitmapRemoteUrl():correctingModel.getDrawOriBitmapRemoteUrl());
            submitModel.setResourceUrl(correctingModel.getOriBitmapRemoteUrl());
            submitModel.setText("");
            submitModel.setType(2);
            submitModel.setLevel(0);
            submitModel.setSort(1);
            submitModel.setTimeLength(0);

            RapidCalcNewSubmitJsonModel.Info info = new RapidCalcNewSubmitJsonModel.Info();
            info.setCover("");
            // Width and height come from the local original file.
            Point point = BitmapUtil.getBitmapSize(correctingModel.getOriBitmapPath());
            info.setH(point.y);
            info.setW(point.x);
            submitModel.setInfo(info);


            List<RapidCalcNewSubmitJsonModel.Ques> quesList = new ArrayList<>();

            // status is -1 when the page has no correction data, 0 when the data has no region
            // list, and 1 when regions are present and sent as questions.
            int status;
            if (correctingModel.getCorrectData()!=null) {
                if (correctingModel.getCorrectData().data == null || correctingModel.getCorrectData().data.region == null) {
                    status = 0;
                } else {
                    List<MathRapidCorrectingResponse.Region> items = correctingModel.getCorrectData().data.region;

                    RapidCalcChangeDataSubmitJsonModel changeDataSubmitJsonModel = new RapidCalcChangeDataSubmitJsonModel();
                    changeDataSubmitJsonModel.traceId = correctingModel.getTraceId();
                    List<RapidCalcChangeDataSubmitJsonModel.View> viewList = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        RapidCalcNewSubmitJsonModel.Ques ques = new RapidCalcNewSubmitJsonModel.Ques();
                        RapidCalcNewSubmitJsonModel.ModifyResult modifyResult = new RapidCalcNewSubmitJsonModel
                                .ModifyResult();
                        ques.setRegion(items.get(i));
                        // A revised region adds a view with its first x and y, size, and result 0
                        // when reviseResult is true or 1 otherwise; judge is 1 or 0 to match. An
                        // unrevised region gets judge -1 and counts as right when total_score
                        // equals 1.
                        if(items.get(i).isRevise){
                            RapidCalcChangeDataSubmitJsonModel.View view = new RapidCalcChangeDataSubmitJsonModel
                                    .View();
                            view.x = items.get(i).coord.x.get(0);
                            view.y = items.get(i).coord.y.get(0);
                            view.h = items.get(i).coord.height;
                            view.w = items.get(i).coord.width;
                            view.result = items.get(i).reviseResult?0:1;
                            viewList.add(view);

                            modifyResult.setJudge(items.get(i).reviseResult?1:0);
                            modifyResult.setResult(items.get(i).reviseResult);
                        }else{
                            modifyResult.setJudge(-1);
                            modifyResult.setResult(items.get(i).score.total_score == 1);
                        }

                        modifyResult.setContent(items.get(i).recog.content);
                        ques.setModifyResult(modifyResult);

                        quesList.add(ques);
                    }
                    changeDataSubmitJsonModel.views = viewList;

                    // Change info is kept only for pages that have at least one revised region.
                    if(!ListUtils.isEmpty(changeDataSubmitJsonModel.views)){
                        mChangeInfoJson.add(changeDataSubmitJsonModel);
                    }

                    submitModel.setQues(quesList);
                    status = 1;
                }
            } else {
                status = -1;
            }
            submitModel.setStatus(status);
            submitModelList.add(submitModel);

            count++;
        }

        // The server's answer arrives in onSubmitReturned or onSubmitError.
        mSubmitPresenter.submitRapidAiCorrectWork(StudentModuleManager.getInstance().getCurrentUserId(),
                mHomeWorkId, GsonUtils.toJson(submitModelList));
    }

    private void completeTip() {
        String tips = "";
        // If any page has no correction data or an empty region list, the dialog warns that
        // something was not recognized instead of the normal confirm text.
        for (ImageCorrectingModel item : mImgItems) {
            if(item.getCorrectData()==null
                    || ListUtils.isEmpty(item.getCorrectData().data.region)){
                tips = getString(R.string.student_correct_cacl_nothing_recognize_title);
            }
        }

        new CommonAlertDialog.Builder(_this())
                .setTitle(TextUtils.isEmpty(tips)?getString(R.string.student_correct_calc_submit_tip) :tips)
                .setMessage(getString(TextUtils.isEmpty(tips)?R.string
                        .student_correct_calc_submit_text:R.string
                        .student_correct_calc_nothing_recognize_tip))
                .setNegativeText(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming starts the whole upload chain from the originals.
                        showDefaultLoadingDialog("提交数据中");
                        uploadBitmap();
                    }
                })
                .build()
                .show();
    }

    private void submitFailTip(){
        // No dialog is built while the activity is finishing.
        if(isFinishing()){
            return;
        }
        new CommonAlertDialog.Builder(_this())
                .setTitle(R.string.student_submit_fail_title)
                .setMessage(R.string.work_submit_dialog_message_hint)
                .setNegativeText(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveText(getString(R.string.work_submit_dialog_submit_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts from the original upload, so every image is uploaded
                        // again.
                        showDefaultLoadingDialog("提交数据中");
                        uploadBitmap();
                    }
                })
                .build()
                .show();
    }


}
