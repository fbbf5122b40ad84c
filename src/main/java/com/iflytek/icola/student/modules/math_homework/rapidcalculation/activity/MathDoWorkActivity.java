/*
 * Lets a student photograph rapid-calculation math pages, have each photo auto-assessed, collect
 * the assessed pictures in a grid and submit them. initData reads the intent extras and restores
 * cached pictures for the work id, and initView binds the views and asks the presenter for work
 * info, whose reply sets the title and tip. An added picture goes from TakePhotoActivity through
 * onActivityResult to MathAutoAssessActivity, and its result is appended to mPictureList. After
 * that append, a grid delete or a feedback event, saveToCache writes the disk cache and syncs the
 * local RapidCalcHomework row. Submitting sums the per-picture counts, asks for confirmation,
 * hands the pictures to RapidCalcSubmitter and closes.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelor.activity.TakePhotoActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_math.modules.auto_assess.MathAutoAssessActivity;
import com.iflytek.icola.module_math.modules.auto_assess.MathIntroductionActivity;
import com.iflytek.icola.module_math.modules.auto_assess.MathSupportTopicActivity;
import com.iflytek.icola.module_math.modules.auto_assess.event.FeedBackErrorSuccessEvent;
import com.iflytek.icola.module_math.modules.auto_assess.model.MathPicModel;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcHomework;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcHomeworkManager;
import com.iflytek.icola.module_user_student.model.RapidCalcAnswer;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentUmengEvent;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.adapter.MathPicAdapter;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.helper.SPHelper;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.iview.IMathDoWorkView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.presenter.MathDoWorkPresenter;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.MathHomeworkCache;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathDoWorkResponse;
import com.iflytek.icola.student.modules.submit.submitter.RapidCalcSubmitter;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MathDoWorkActivity extends StudentBaseMvpActivity implements IMathDoWorkView{

    private TextView mTvTitle;
    private TextView mTvTip;
    private TextView mBtnSubmit;

    private AudioPlayView mAudioPlayView;
    private RecyclerView mRecyclerView;

    /**
     * Filled from the intent extras in initData; mWorkId is the key for both the disk cache and
     * the RapidCalcHomework row.
     */
    private String mWorkId;
    private String mStudentId;
    private String mWorkTitle;

    private static final String EXTRA_STUDENT_ID = "student_id";
    private static final String EXTRA_WORK_ID = "work_id";
    private static final String EXTRA_WORK_TITLE = "work_title";

    /**
     * Same as the five-argument overload with clearTop false.
     */
    public static void start(Context context, String studentId, String studentHomeworkId, String workTitle) {
        start(context, studentId, studentHomeworkId, workTitle, false);
    }

    /**
     * With clearTop set, FLAG_ACTIVITY_CLEAR_TOP makes Android remove the activities above an
     * existing instance in the task instead of stacking a new one on top.
     */
    public static void start(Context context, String studentId, String studentHomeworkId, String workTitle, boolean clearTop) {
        Intent intent = new Intent(context, MathDoWorkActivity.class);
        intent.putExtra(EXTRA_STUDENT_ID ,studentId);
        intent.putExtra(EXTRA_WORK_ID ,studentHomeworkId);
        intent.putExtra(EXTRA_WORK_TITLE ,workTitle);
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.math_do_work_header_color);
    }

    @Override
    public int layoutId() {
        return R.layout.student_math_activity_do_work;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mStudentId = intent.getStringExtra(EXTRA_STUDENT_ID);
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
            mWorkTitle = intent.getStringExtra(EXTRA_WORK_TITLE);
        }
        // The flag is stored before the introduction opens, so each student id sees the
        // introduction only once.
        if (SPHelper.isFirstDoMathHomework(this, mStudentId)) {
            SPHelper.setFirstDoMathHomeworkDone(this, mStudentId);
            MathIntroductionActivity.start(this);
        }
        // The cache entry is keyed by work id. The counts are rebuilt in list order, so index i of
        // correctCounts and totalCounts matches mPictureList.get(i), which count() relies on.
        MathHomeworkCache cacheData = DiskCacheManager.getInstance().getCacheData(MathHomeworkCache.class, mWorkId);
        if (cacheData != null && cacheData.getMathPics() != null) {
            mPictureList = cacheData.getMathPics();
            for (MathPicModel mathPicModel : mPictureList) {
                correctCounts.add(String.valueOf(mathPicModel.getCorrectCount()));
                totalCounts.add(String.valueOf(mathPicModel.getTotalCount()));
            }
        }
        MyLogUtil.d(TAG, mStudentId + "/" + mWorkId);

        // The adapter is built on the same list instance that this class appends to and saves, so
        // list changes appear in the grid once it is notified.
        mMathPicAdapter = new MathPicAdapter(mPictureList, true);
    }

    private MathPicAdapter mMathPicAdapter;

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        // The cast requires the layout's header to be a LeftIconHeader.
        mTvTitle = ((LeftIconHeader) mHeader).getTvTitle();
        // With no title extra, a default string is shown until setContent replaces it with the
        // server title.
        if (TextUtils.isEmpty(mWorkTitle)) {
            mTvTitle.setText(R.string.student_do_homework);
        } else {
            mTvTitle.setText(mWorkTitle);
        }
        mTvTip = ($(R.id.tv_tip));
        mAudioPlayView = ((AudioPlayView) $(R.id.audio_play));
        mAudioPlayView.hideDelete(true);
        mBtnSubmit = ($(R.id.btn_submit));
        mRecyclerView = ($(R.id.recycler_view));

        mRecyclerView.setAdapter(mMathPicAdapter);
        // Posting defers the grid setup until after layout, when the measured width that
        // autoFitItem divides is available.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                autoFitItem();
            }
        });

        // The presenter is created only once; its reply arrives through onMathDoWorkReturn or
        // onMathDoWorkError.
        if (null == mathDoWorkPresenter) {
            mathDoWorkPresenter = new MathDoWorkPresenter(this);
        }

        mathDoWorkPresenter.getWorkInfo(mWorkId, mStudentId);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        // The header's left view uses the same leave confirmation as the system back key.
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirm();
            }
        });
        mMathPicAdapter.setItemClickListener(new MathPicAdapter.ItemClickListener() {

            @Override
            public void onAddClick() {
                // At most nine pictures; at nine or more a toast is shown instead of opening the
                // camera.
                if (mPictureList.size() >= 9) {
                    ToastHelper.showCommonToast(_this(), "最多添加9张图片", Toast.LENGTH_LONG);
                } else {
                    enterTakePhoto();
                }
                // The tip audio is released on every add tap, whether or not the camera opened.
                if(mAudioPlayView!=null)
                    mAudioPlayView.releaseAudio();
            }

            @Override
            public void onPicClick(int position) {
                // Each picture's assessment JSON is collected in list order, so position indexes
                // the same picture in the review screen.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < mPictureList.size(); i++) {
                    list.add(mPictureList.get(i).getJsonStr());
                }
                MathAssessReviewActivity2.start(_this(), list, position);
            }

            @Override
            public void onDelete(int position) {
                // Only the count lists are trimmed here, at the same position as the deleted
                // picture, which keeps them aligned with mPictureList before it is saved.
                correctCounts.remove(position);
                totalCounts.remove(position);
                saveToCache();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics click before starting the submit flow.
                StudentUmengEvent.MathTraining.doHwClickSubmit(_this());
                submit();
            }
        });
    }

    private MathDoWorkPresenter mathDoWorkPresenter;

    @Override
    public void onMathDoWorkStart() {

    }

    @Override
    public void onMathDoWorkReturn(MathDoWorkResponse response) {
        // A response that is not OK is ignored, so the default title and tip stay.
        if (!response.isOK()) return;
        setContent(response);
    }

    @Override
    public void onMathDoWorkError(ApiException e) {

    }

    @Override
    public void onBackPressed() {
        exitConfirm();
    }

    /**
     * Runs on the main thread and marks one question of one picture as fed back, then saves it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackErrorSuccessEvent(FeedBackErrorSuccessEvent feedBackErrorSuccessEvent) {
        if (CollectionUtil.isEmpty(mPictureList)) {
            return;
        }
        int imageIndex = feedBackErrorSuccessEvent.getImageIndex();
        int questionIndex = feedBackErrorSuccessEvent.getQuestionIndex();

        // imageIndex and questionIndex come from the event and are used directly as list and array
        // positions.
        MathPicModel mathPicModel = mPictureList.get(imageIndex);
        String jsonStr = mathPicModel.getJsonStr();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // For a jsonStr such as {"ques":[{...},{...}]} with questionIndex 1, the second
            // question object gains "isfeedback":true and the array is written back under "ques".
            JSONArray ques = jsonObject.optJSONArray("ques");
            JSONObject quesObject = ques.optJSONObject(questionIndex);
            quesObject.put("isfeedback", true);
            ques.put(questionIndex, quesObject);
            jsonObject.put("ques", ques);

            // The model's JSON string is replaced, and saveToCache then persists the updated list.
            mathPicModel.setJsonStr(jsonObject.toString());
            mPictureList.set(imageIndex, mathPicModel);
            saveToCache();

        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "JSONException", e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "Exception", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Request codes for the camera and assessment screens. KEY_TAKE_PHOTO_CODE also serves as the
     * assessment screen's result code for taking another photo.
     */
    private static final int KEY_AUTO_ASSESS_CODE = 12315;
    private static final String KEY_PHOTO = "photo";
    private static final int KEY_TAKE_PHOTO_CODE = 10086;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the tip audio player when the screen is destroyed.
        if (mAudioPlayView != null) {
            mAudioPlayView.releaseAudio();
        }
        // Removes this activity from EventBus so no more feedback events reach it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is passed on for assessment, together with the
        // isFromTakePicture flag.
        if (requestCode == KEY_TAKE_PHOTO_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> picPath = data.getStringArrayListExtra(KEY_PHOTO);
            boolean isPhotographed = data.getBooleanExtra("isFromTakePicture", false);
            MathAutoAssessActivity.startForResult(_this(), picPath.get(0), isPhotographed, KEY_AUTO_ASSESS_CODE);
        } else if (requestCode == KEY_AUTO_ASSESS_CODE && resultCode == RESULT_CANCELED) {
            // nothing to do
        } else if (requestCode == KEY_AUTO_ASSESS_CODE && resultCode == KEY_TAKE_PHOTO_CODE) {
            //继续拍照
            enterTakePhoto();
        } else if (requestCode == KEY_AUTO_ASSESS_CODE && resultCode == RESULT_OK) {
            // Missing count extras default to 0, so such a picture adds nothing to the totals.
            String picPath = data.getStringExtra("key_pic");
            String jsonStr = data.getStringExtra("key_result");
            int correctCount = data.getIntExtra("key_correct_count", 0);
            // The counts are appended in the same step as the picture added below, keeping the
            // three lists index-aligned.
            correctCounts.add(String.valueOf(correctCount));
            int totalCount = data.getIntExtra("key_total_count", 0);
            totalCounts.add(String.valueOf(totalCount));
            String logId = data.getStringExtra("key_logId");
            String oriJson = data.getStringExtra("key_json");
            MathPicModel mathPicModel = new MathPicModel();
            mathPicModel.setPicPath(picPath);
            mathPicModel.setJsonStr(jsonStr);
            mathPicModel.setCorrectCount(correctCount);
            mathPicModel.setTotalCount(totalCount);
            mathPicModel.setLogId(logId);
            mathPicModel.setOriJson(oriJson);
            mPictureList.add(mathPicModel);
            // The whole grid is refreshed, then the new list is written to the cache and the
            // database row.
            mMathPicAdapter.notifyDataSetChanged();
            saveToCache();
        } else if (requestCode == KEY_AUTO_ASSESS_CODE && resultCode == MathAutoAssessActivity.KEY_HELP) {
            MathIntroductionActivity.start(this);
        } else if (requestCode == KEY_AUTO_ASSESS_CODE && resultCode == MathAutoAssessActivity.KEY_SUPPORT) {
            MathSupportTopicActivity.start(this);
        }
    }

    /**
     * When true, exitConfirm finishes without showing the dialog.
     */
    private boolean isSubmit = false;

    private void enterTakePhoto() {
        TakePhotoActivity.startForResult(_this(), KEY_PHOTO, KEY_TAKE_PHOTO_CODE, true);
    }

    private void exitConfirm() {
        // With no pictures there is nothing unsaved, so the screen closes at once.
        if (mPictureList.size() == 0 || isSubmit) {
            finish();
            return;
        }
        // Cancelling dismisses the dialog and keeps the screen; confirming finishes it.
        new CommonAlertDialog.Builder(_this())
                .setTitle("温馨提示")
                .showWave(true)
                .setMessage("作业尚未完成，确定离开吗？")
                .setNegativeText("取消")
                .setPositiveText("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build().show();
    }

    /**
     * Shared by the adapter, the cache, the database sync and submission.
     */
    private List<MathPicModel> mPictureList = new ArrayList<>();

    private void saveToCache() {
        Bundle bundle = new Bundle();
        bundle.putString("homework_id", mWorkId);

        // An empty list removes the cache entry instead of storing an empty one.
        if (mPictureList.isEmpty()) {
            DiskCacheManager.getInstance().clearDiskCache(MathHomeworkCache.class, mWorkId);
        } else {
            MathHomeworkCache data = new MathHomeworkCache(mWorkId, mPictureList);
            DiskCacheManager.getInstance().saveCacheData(data, mWorkId);
        }
        updateHomeworkNotify(bundle);
    }

    private void updateHomeworkNotify(Bundle bundle){
        // Without a work id there is no row to look up, so the database is left alone.
        if(TextUtils.isEmpty(mWorkId)){
            return;
        }
        RapidCalcHomeworkManager rapidCalcHomeworkManager=RapidCalcHomeworkManager.getInstance(this);
        // Only an existing row is changed; if none is found nothing is written or posted.
        RapidCalcHomework rapidCalcHomework=rapidCalcHomeworkManager.query(mWorkId);
        if(rapidCalcHomework==null){
            return;
        }
        // When the last picture is gone, the row is deleted and an UpdateHomeworkEvent carrying it
        // is posted.
        if(CollectionUtil.isEmpty(mPictureList)){
            rapidCalcHomeworkManager.delete(rapidCalcHomework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(1, rapidCalcHomework));
        }else{
            // Each picture becomes a RapidCalcAnswer with the same fields, in list order, and
            // replaces the row's detail.
            List<RapidCalcAnswer> rapidCalcAnswerList=new ArrayList<>();
            for(MathPicModel mathPicModel:mPictureList){
                RapidCalcAnswer rapidCalcAnswer=new RapidCalcAnswer(
                        mathPicModel.getPicPath(),
                        mathPicModel.getJsonStr(),
                        mathPicModel.getCorrectCount(),
                        mathPicModel.getTotalCount(),
                        mathPicModel.getLogId(),
                        mathPicModel.getOriJson()
                );
                rapidCalcAnswerList.add(rapidCalcAnswer);
            }
            rapidCalcHomework.setHomeworkDetail(rapidCalcAnswerList);

            rapidCalcHomeworkManager.update(rapidCalcHomework);
        }

    }

    /**
     * Filled by count() just before the confirmation dialog.
     */
    private int mCorrectCount, mTotalCount;
    /**
     * Kept as strings and parsed back with Integer.valueOf in count().
     */
    private List<String> correctCounts = new ArrayList<>();
    private List<String> totalCounts = new ArrayList<>();

    private void submit() {
        count();
        // Example: pictures scored 8 of 10 and 5 of 6 give mTotalCount 16 and mCorrectCount 13,
        // and both appear in the dialog. A total of 0 shows a toast instead.
        if (mTotalCount == 0) {
            ToastHelper.showCommonToast(this, "请先完成练习再提交哦~");
            return;
        }
        new CommonAlertDialog.Builder(_this())
                .setTitle("提交练习")
                .showWave(true)
                .setMessage("你一共拍了" + mTotalCount + "题，正确" + mCorrectCount + "题，确定提交吗？")
                .setNegativeText("取消")
                .setPositiveText("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitHomework();
                    }
                })
                .build().show();
    }

    private void count() {
        mCorrectCount = mTotalCount = 0;

        // The loop is bounded by the picture list size, so both count lists must have at least
        // that many entries.
        for (int i = 0; i < mPictureList.size(); i++) {
            mCorrectCount += Integer.valueOf(correctCounts.get(i));
            mTotalCount += Integer.valueOf(totalCounts.get(i));

        }
    }

    private void autoFitItem() {
        // Example: a width of 1000 px and an item width of 296 px give 3 columns, 112 px left over
        // and a gap of 28 px, split over the 4 gaps between and outside the columns.
        int screenDisplayWidth = mRecyclerView.getMeasuredWidth();
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.dimen_148);
        int rowCount = screenDisplayWidth / itemWidth;
        int surplus = screenDisplayWidth - itemWidth * rowCount;
        int gape = surplus / (rowCount + 1);

        // A width smaller than one item gives a rowCount of 0, so the layout falls back to a
        // single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, rowCount == 0 ? 1 : rowCount, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(rowCount, gape, true);
        mRecyclerView.addItemDecoration(gridSpacingItemDecoration);
        mRecyclerView.setHasFixedSize(true);
    }

    private void submitHomework() {
        Bundle bundle = new Bundle();
        bundle.putString("homework_id", mWorkId);
        // The list is copied into a new ArrayList for the bundle, which putParcelableArrayList
        // requires to hold Parcelable items.
        bundle.putParcelableArrayList("math_pics", new ArrayList<>(mPictureList));

        RapidCalcSubmitter.submitHomework(this, bundle);
        // The screen closes right after handing the bundle to the submitter, without waiting for a
        // result.
        finish();
    }

    private void setContent(MathDoWorkResponse mathDoWorkResponse) {
        MathDoWorkResponse.DataBean data = mathDoWorkResponse.getData();
        // Without data, the title and tip set in initView stay as they are.
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            mTvTitle.setText(data.getTitle());
        }
        List<MathDoWorkResponse.DataBean.TipsBean> tips = data.getTips();
        // With no tips, the default submit tip text is shown and the audio view is hidden.
        if (CollectionUtil.isEmpty(tips)) {
            mAudioPlayView.setVisibility(View.GONE);
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(R.string.math_submit_homework_tip);
            return;
        }
        // Only the first tip is used. resType 0 shows it as text, 1 plays it as audio, and any
        // other value shows the default text.
        MathDoWorkResponse.DataBean.TipsBean tipsBean = tips.get(0);
        int tipType = tipsBean.getResType();
        switch (tipType) {
            case 0:
                mAudioPlayView.setVisibility(View.GONE);
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText(tipsBean.getContent());
                break;
            case 1:
                // Example: a timelength of 12 is passed as 12000L. The content goes through
                // CommonUtils.getFsUrl before it reaches the player.
                mAudioPlayView.setVisibility(View.VISIBLE);
                mTvTip.setVisibility(View.GONE);
                //API duration is second
                mAudioPlayView.initData(tipsBean.getTimelength() * 1000L, CommonUtils.getFsUrl(tipsBean.getContent()));
                break;
            default:
                //unexpected case
                mAudioPlayView.setVisibility(View.GONE);
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText(R.string.math_submit_homework_tip);
                break;
        }
    }

}
