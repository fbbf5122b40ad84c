/*
 * Shows a recite homework as a row of swipeable cards, one per recite sub-question, and drives the
 * student from card to card until the work can be submitted. initData reads any disk-cached
 * progress for the work id; initView then requests the card data, after the audio converter is
 * loaded. transferModel keeps only the five listed qtypes and splits them into single-question
 * cards, but a cached response replaces that result. Completion is tracked in
 * mEvaluateReportEventMap by card index and sets the start/continue/submit button. EventBus events
 * from the recite page save progress to disk, mark cards done or reset, and trigger submission,
 * whose status events close the page or offer a retry.
 */
package com.iflytek.icola.student.modules.chinese_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.base.utils.ListUtils;
import com.iflytek.icola.banner.Indicator;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseSpeechHomeWorkManager;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoModel;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.bus_event.CommonBusEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseLocalReportEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.SaveChinesePreviewEvent;
import com.iflytek.icola.student.modules.chinese_homework.iview.IChineseDoWorkView;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseQuesCardWrapper;
import com.iflytek.icola.student.modules.chinese_homework.presenter.ChinesePreviewDoWorkPresenter;
import com.iflytek.icola.student.modules.chinese_homework.view.ArticleAudioView;
import com.iflytek.icola.student.modules.chinese_homework.view.ChinesePreViewCardContentView;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.recite.activity.LessonReciteActivity;
import com.iflytek.icola.student.modules.recite.utils.EvalHighlightedStringGenerator;
import com.iflytek.icola.student.modules.speech_homework.speech_view.ViewPagerCompat;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.service.MediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：语文作业中背诵作业的题纸页
 */

public class ChinesePreviewReciteWorkCardActivity extends StudentBaseMvpActivity implements IChineseDoWorkView {
    /**
     * Intent extra keys written by start and read back in initData, so both sides must use the
     * same constants.
     */
    private static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    /**
     * Button modes: with OFF, a click opens the first card not yet done; with ON, a click asks to
     * submit. Only the two values below are ever assigned.
     */
    private static final int SUBMIT_STATUS_OFF = 0;//按钮状态 - 开始答题
    private static final int SUBMIT_STATUS_ON = 1;   //按钮状态 -  提交作业
    private Indicator mReadingPageIndicator;
    private ViewPagerCompat mVpReadingText;
    private ReadingCardPagerAdapter mReadingCardPagerAdapter;
    private TextView mTvStartDoHomeWork;
    private TextView mTvWorkCount, mTvHint;
    private LoadingDialog mLoadingDialog;
    private int mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
    private String mWorkId;
    private int mWorkType;
    private String mTitle;
    private String mTeacherName;
    private View mIvBack;
    /**
     * Cards on screen, one sub-question each after transferModel. A card's position here is the
     * card index used as the map key, in events and when opening LessonReciteActivity.
     */
    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> mReadingContentArray = new ArrayList<>();
    private ChineseSpeechCardInfoResponse mCacheData;
    /**
     * Card index to its completion event. A key being present means that card counts as done, and
     * a map size equal to mReadingContentArray.size() means every card is done and the button
     * switches to submit.
     */
    private Map<Integer, ChineseLocalReportEvent> mEvaluateReportEventMap = new HashMap<>();
    private ChinesePreviewDoWorkPresenter mChinesePreviewDoWorkPresenter;
    private boolean mIsWordsHasCache = false;//是否有缓存的朗读和识字
    /**
     * Set by dealCardData and dealCacheData when the data can't be shown; transferModel checks it
     * and then skips building the pager.
     */
    private boolean mIsDataError = false;//数据是否异常
    private boolean mIsSubmitOnCard = false;
    private int mQuesCount = 0;
    private CommonAlertDialog mCommonAlertDialog;
    /**
     * Time of the last accepted click on the start button, for the 1000 ms debounce in the click
     * handler; cleanTime puts it back to 0.
     */
    private long startTime;


    /**
     * Points at the adapter's view list once createView runs, so releaseAudioResource can reach
     * every card's views. It is empty until the adapter exists, which makes early audio release
     * calls return at once.
     */
    private List<View> contentViewList = new ArrayList<>();
    /**
     * Full padding of a resting card, set in showReadingContent by orientation and scaled by the
     * adapter's onPageScrolled while paging.
     */
    private int widthPadding;
    private int heightPadding;
    /**
     * The response that is saved to the disk cache and wrapped into the submitted record. It is
     * either the split server data or the cached response, and onSaveEvent writes updated cards
     * into its question list.
     */
    private ChineseSpeechCardInfoResponse mResponse;


    /**
     * 跳转
     *
     * @param context
     * @param extra_home_work_type            作业类型
     * @param extra_home_work_id             作业ID
     * @param extra_home_work_title          作业名字
     * @param extra_home_work_teacher_name   教师名字
     */
    public static void start(Context context, int extra_home_work_type, String extra_home_work_id, String extra_home_work_title, String extra_home_work_teacher_name) {
        // Same as the six-argument form with clearTop false, so no activity above an existing
        // instance is cleared.
        start(context, extra_home_work_type, extra_home_work_id, extra_home_work_title, extra_home_work_teacher_name, false);
    }

    /**
     * With clearTop set, FLAG_ACTIVITY_CLEAR_TOP closes activities stacked above an existing
     * instance of this page instead of only pushing a new one.
     */
    public static void start(Context context, int extra_home_work_type, String extra_home_work_id, String extra_home_work_title, String extra_home_work_teacher_name, boolean clearTop) {
        Intent starter = new Intent(context, ChinesePreviewReciteWorkCardActivity.class);
        starter.putExtra(EXTRA_HOME_WORK_TYPE, extra_home_work_type);
        starter.putExtra(EXTRA_HOME_WORK_ID, extra_home_work_id);
        starter.putExtra(EXTRA_HOME_WORK_TITLE, extra_home_work_title);
        starter.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, extra_home_work_teacher_name);
        if (clearTop) {
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(starter);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_chinese_recite_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Falls back to 301 as the work type when the caller put no type extra.
        mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 301);
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        // The cache is read here, keyed by work id, before initView requests data. transferModel
        // then prefers it over the server data, which is how saved progress comes back after the
        // page is reopened.
        mCacheData = DiskCacheManager.getInstance().getCacheData(ChineseSpeechCardInfoResponse.class, mWorkId);

    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(mTitle);
        mReadingPageIndicator = $(R.id.reading_page_indicator);
        mVpReadingText = $(R.id.vp_reading_text);
        mTvStartDoHomeWork = $(R.id.tv_start_do_home_work);
        mTvWorkCount = $(R.id.tv_work_count);
        mTvHint = $(R.id.tv_hint);
        // Any page switch stops whatever is playing and resets every card's play state, so audio
        // from the old card never keeps running under the new one.
        mVpReadingText.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mReadingPageIndicator.setPosition(position);
                MediaService.stopReading(ChinesePreviewReciteWorkCardActivity.this);
                releaseAudioResource();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The request waits until the audio converter is loaded. If loading fails, the stack trace
        // is printed and the page closes with no data request.
        if (StudentModuleManager.getInstance().isAndroidAudioConverterLoadSuccess()) {
            requestCardData();
        } else {
            AndroidAudioConverter.load(getApplicationContext(), new ILoadCallback() {
                @Override
                public void onSuccess() {
                    requestCardData();
                }

                @Override
                public void onFailure(Exception error) {
                    error.printStackTrace();
                    finish();
                }
            });
        }

    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Asks before leaving once at least one card is recorded as done, so progress isn't dropped by
     * accident; confirming calls finish. With no done cards the default back behaviour runs
     * straight away.
     */
    public void onBackPressed() {
        if (mEvaluateReportEventMap != null && mEvaluateReportEventMap.size() != 0 && mEvaluateReportEventMap.size() <= mReadingContentArray.size()
        ) {
            new CommonAlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setMessage(getResources().getString(R.string.student_dialog_message_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).build().show();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the page leaves the foreground; the call returns early if the pager
        // views aren't built yet.
        releaseAudioResource();
    }

    @Override
    protected void onDestroy() {
        releaseAudioResource();
        // Ends any FFmpeg process still running for the app before the activity goes away.
        FFmpeg.getInstance(getApplicationContext()).killRunningProcesses();
        super.onDestroy();
        // Posted after teardown. Code 1 is the value cleanTime reacts to by resetting the click
        // debounce.
        EventBus.getDefault().post(new CommonBusEvent(1));
    }

    /**
     * The presenter is created on the first call and reused after that. The current user id is
     * passed with the work id to fetch this student's card data.
     */
    private void requestCardData() {
        if (mChinesePreviewDoWorkPresenter == null) {
            mChinesePreviewDoWorkPresenter = new ChinesePreviewDoWorkPresenter(this);
        }
        mChinesePreviewDoWorkPresenter.getDoWorkData(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onDoWorkStart() {
        showLoadingDialog();
    }

    @Override
    public void onDoWorkReturned(ChineseSpeechCardInfoResponse response) {
        dismissLoadingDialog();
        // A failed response shows the server message, or a code-based fallback when the message is
        // empty, and then closes the page.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(ChinesePreviewReciteWorkCardActivity.this, "失败！code-->" + code);
            } else {
                ToastHelper.showCommonToast(ChinesePreviewReciteWorkCardActivity.this, msg);
            }
            finish();
            return;
        }
        // Only an OK response reaches card building.
        dealCardData(response);
    }


    @Override
    public void onDoWorkError(ApiException exception) {
        // Any API error ends the same way as a failed response: dialog off, message shown, page
        // closed.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, exception.getDisplayMessage());
        finish();

    }


    /**
     * Checks the payload before splitting it. A null data block or an empty question list sets
     * mIsDataError and shows a dialog whose confirm button opens the feedback page, prefilled with
     * the work id and title.
     */
    private void dealCardData(ChineseSpeechCardInfoResponse response) {
        ChineseSpeechCardInfoResponse.DataBean data = response.getData();
        if (data == null) {//数据异常时弹框提示,确认后跳转到反馈页面
            new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.student_comment_alert_data_invalid)
                    .setNegativeText(R.string.student_dialog_feedback_cancel)
                    .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String feedbackContent = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                            FeedBackActivity.start(ChinesePreviewReciteWorkCardActivity.this, "", feedbackContent, true);
                        }
                    })
                    .build().show();
            mIsDataError = true;
            return;
        }
        if (CollectionUtil.isEmpty(data.getQues())) {
            mIsDataError = true;
            new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.student_comment_alert_data_invalid)
                    .setNegativeText(R.string.student_dialog_feedback_cancel)
                    .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String feedbackContent = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                            FeedBackActivity.start(ChinesePreviewReciteWorkCardActivity.this, "", feedbackContent, true);
                        }
                    })
                    .build().show();
            return;
        }
        transferModel(data);
    }

    /**
     * Builds a new response with the same tips and title and one card per sub-question of the five
     * listed qtypes; other qtypes are dropped. Each card copies its parent's qtype, title and id.
     * Example: groups A (30110, 3 sub-questions), B (other qtype) and C (20118, 2 sub-questions)
     * give 5 cards: A1, A2, A3, C1, C2.
     */
    private void transferModel(ChineseSpeechCardInfoResponse.DataBean tempData) {
        mResponse = new ChineseSpeechCardInfoResponse();
        //只保留指定题型,并拆分为每张卡片一道小题
        ChineseSpeechCardInfoResponse.DataBean data = new ChineseSpeechCardInfoResponse.DataBean();
        data.setTips(tempData.getTips());
        data.setTitle(tempData.getTitle());
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> originQues = tempData.getQues();//原来数据
        int size = originQues.size();
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> tempQues = new ArrayList<>();
        tempQues.clear();
        for (int i = 0; i < size; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX originQuesTitle = originQues.get(i);
            if (TextUtils.equals(originQuesTitle.getQtype(), "30110") || TextUtils.equals(originQuesTitle.getQtype(), "30111") ||
                    TextUtils.equals(originQuesTitle.getQtype(), "30112") || TextUtils.equals(originQuesTitle.getQtype(), "20118") || TextUtils.equals(originQuesTitle.getQtype(), "20119")) {
                // A matching group is expected to carry a non-null sub-question list, since its
                // size is read directly.
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> originQuesBean = originQuesTitle.getQues();
                int beanSize = originQuesBean.size();
                for (int j = 0; j < beanSize; j++) {
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX bean = new ChineseSpeechCardInfoResponse.DataBean.QuesBeanX();
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean beanSon = originQuesBean.get(j);
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> beanSons = new ArrayList<>();
                    beanSons.add(beanSon);
                    bean.setQues(beanSons);
                    bean.setQtype(originQuesTitle.getQtype());
                    bean.setTitle(originQuesTitle.getTitle());
                    bean.setId(originQuesTitle.getId());
                    tempQues.add(bean);
                }
            }
        }
        data.setQues(tempQues);
        mResponse.setData(data);

        // Cached progress wins over the freshly split server data. The cache was saved from
        // mResponse, so it is already in one-question-per-card form.
        if (mCacheData != null) {
            mResponse = mCacheData;
        }
        ChineseSpeechCardInfoResponse.DataBean dataCache = mResponse.getData();
        // The list shares the same card objects as mResponse, so in-place edits such as clearData
        // show up in both.
        mReadingContentArray.addAll(dataCache.getQues());

        // Order matters: the completion map and button label come first, then the question total,
        // and only then the error check. A data error found while scanning the cache stops the
        // pager from being built.
        dealCacheData();
        getWorkCount();
        if (mIsDataError) {
            return;
        }
        showReadingContent(mReadingContentArray);
    }


    /**
     * Puts the author pinyin and then the title pinyin at index 0 of the first segment's audio
     * list, so the list ends up as title, author, then the existing urls. A missing source sets
     * mIsDataError, and empty pinyin strings are skipped.
     */
    private void addTitleAndAuthorAudio(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean) {
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = quesBean.getSource();
        if (sourceBean == null) {
            mIsDataError = true;
            return;
        }
        String titlePinyin = sourceBean.getTitlePinyin();
        String authorEvaluatingPinyin = sourceBean.getAuthorEvaluatingPinyin();
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelListBeans = sourceBean.getChineseSegmentModelList();
        if (!ListUtils.isEmpty(chineseSegmentModelListBeans)) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseSegmentModelListBean = chineseSegmentModelListBeans.get(0);
            List<String> audioUrlList = chineseSegmentModelListBean.getAudioUrlList();
            if (ListUtils.isEmpty(audioUrlList)) {
                audioUrlList = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(authorEvaluatingPinyin)) {
                audioUrlList.add(0, authorEvaluatingPinyin);
            }
            if (!TextUtils.isEmpty(titlePinyin)) {
                audioUrlList.add(0, titlePinyin);
            }

        }

    }

    /**
     * 处理缓存数据
     */
    private void dealCacheData() {

        // Rebuilds the completion map from the loaded cards. A card of the five qtypes counts as
        // done only if every segment has a local recording. Example: segments [a, b] put the key
        // twice and stay done; segments [a, "", b] put it at the first and remove it at the
        // second, then stop.
        int size = mReadingContentArray.size();
        for (int i = 0; i < size; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(i);
            if (TextUtils.equals(quesBeanX.getQtype(), "30110") || TextUtils.equals(quesBeanX.getQtype(), "30111") ||
                    TextUtils.equals(quesBeanX.getQtype(), "30112") || TextUtils.equals(quesBeanX.getQtype(), "20118") || TextUtils.equals(quesBeanX.getQtype(), "20119")) {
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBean = quesBeanX.getQues();
                // Only the first sub-question is read, because each card holds exactly one after
                // transferModel.
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean1 = quesBean.get(0);
                // A missing sub-question or source stops the scan, shows the invalid-data toast
                // and closes the page.
                if (quesBean1 == null) {
                    mIsDataError = true;
                    ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return;
                }
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = quesBean1.getSource();
                if (sourceBean == null) {
                    mIsDataError = true;
                    ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return;
                }
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelList = sourceBean.getChineseSegmentModelList();
                if (!CollectionUtil.isEmpty(chineseSegmentModelList)) {
                    int size1 = chineseSegmentModelList.size();
                    for (int j = 0; j < size1; j++) {
                        if (TextUtils.isEmpty(chineseSegmentModelList.get(j).getLocalSenAudioUrl())) {
                            if (mEvaluateReportEventMap.size() > 0) {
                                // Removing the key undoes a put made for an earlier segment of the
                                // same card.
                                mEvaluateReportEventMap.remove(i);
                            }
                            break;
                        } else {
                            mEvaluateReportEventMap.put(i, new ChineseLocalReportEvent(0, mWorkId, new ChineseQuesCardWrapper(quesBeanX), mReadingContentArray.size(), i));
                        }
                    }
                } else {
                    // Unlike the two checks above, there is no return here, so the loop goes on to
                    // the remaining cards after finish has been called.
                    mIsDataError = true;
                    ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                }
            } else {
                continue;
            }

        }
        // Picks the button label: all cards done gives submit; none done (and no cached words
        // flag) gives start; anything else gives continue. Only the all-done case turns submit
        // mode on.
        if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_ON;
        } else {
            if (mEvaluateReportEventMap.size() == 0 && !mIsWordsHasCache) {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_recite));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            } else {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            }

        }
    }

    /**
     * 这些作业总做题数
     */
    private void getWorkCount() {
        // Total used for progress on the recite page. Cards of qtypes 30103, 30104 or 30105 add
        // one each; any other card adds its number of sub-questions. For cards built by
        // transferModel that is one per card.
        if (CollectionUtil.isEmpty(mReadingContentArray)) {
            mQuesCount = 0;
        } else {
            int size = mReadingContentArray.size();
            for (int i = 0; i < size; i++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(i);
                if (TextUtils.equals(quesBeanX.getQtype(), "30103") || TextUtils.equals(quesBeanX.getQtype(), "30104") || TextUtils.equals(quesBeanX.getQtype(), "30105")) {
                    mQuesCount++;
                } else {
                    mQuesCount += quesBeanX.getQues().size();
                }

            }
        }

    }

    /**
     * 当前作业已做的题目数量
     *
     * @return
     */
    private int getHasCompleteQuesCount() {
        // Re-reads the disk cache on every call, so the count reflects the last save and not the
        // in-memory cards. For the five qtypes a sub-question counts once all its segments, and at
        // least one, have a local recording: 3 of 3 adds 1, 2 of 3 adds 0, and 0 segments adds 0.
        // Other qtypes count each sub-question with local audio.
        int doCount = 0;
        ChineseSpeechCardInfoResponse cacheData = DiskCacheManager.getInstance().getCacheData(ChineseSpeechCardInfoResponse.class, mWorkId);
        if (cacheData != null) {
            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> ques = cacheData.getData().getQues();
            int size = CollectionUtil.size(ques);
            for (int i = 0; i < size; i++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = ques.get(i);
                if (TextUtils.equals(quesBeanX.getQtype(), "30110") || TextUtils.equals(quesBeanX.getQtype(), "30111") ||
                        TextUtils.equals(quesBeanX.getQtype(), "30112") || TextUtils.equals(quesBeanX.getQtype(), "20118") || TextUtils.equals(quesBeanX.getQtype(), "20119")) {
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques1 = quesBeanX.getQues();
                    int segmentModelSize = CollectionUtil.size(ques1);
                    for (int j = 0; j < segmentModelSize; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean1 = ques1.get(j).getSource();
                        if (sourceBean1 != null) {
                            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelListBeans = sourceBean1.getChineseSegmentModelList();
                            int secondSize = CollectionUtil.size(chineseSegmentModelListBeans);
                            int segmentModelListBeanAudio = 0;
                            for (int k = 0; k < secondSize; k++) {
                                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseSegmentModelListBean = chineseSegmentModelListBeans.get(k);
                                if (!TextUtils.isEmpty(chineseSegmentModelListBean.getLocalSenAudioUrl())) {
                                    segmentModelListBeanAudio++;
                                }
                            }
                            if (segmentModelListBeanAudio > 0) {
                                if (segmentModelListBeanAudio == secondSize) {
                                    doCount++;
                                }
                            }

                        }
                    }

                } else {
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques1 = quesBeanX.getQues();
                    int secondSize = CollectionUtil.size(ques1);
                    for (int j = 0; j < secondSize; j++) {
                        if (!TextUtils.isEmpty(ques1.get(j).getLocalAudioUrl())) {
                            doCount++;
                        }
                    }
                }
            }
        }
        return doCount;
    }


    /**
     * 填充文本
     *
     * @param readingContentArray
     */
    private void showReadingContent(List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> readingContentArray) {
        // With no cards nothing is built, so the pager stays empty and the indicator untouched.
        if (CollectionUtil.isEmpty(readingContentArray)) {
            return;
        }
        int size = readingContentArray.size();
        mReadingPageIndicator.setCount(size);
        // A single card needs no page dots.
        mReadingPageIndicator.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        mReadingCardPagerAdapter = new ReadingCardPagerAdapter(readingContentArray);
        //横屏
        boolean landscape = TDevice.isLandscape();
        // Side margins let neighbouring cards show: landscape with one card uses 106dp, landscape
        // with several uses 80dp, and portrait with several uses 30dp. Portrait with one card
        // keeps the layout's margins and gets no touch forwarding.
        if (size > 1 || landscape) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mVpReadingText.getLayoutParams();
            int margin;
            if (landscape && size == 1) {
                margin = TDevice.dip2px(106);
            } else if (landscape && size > 1) {
                margin = TDevice.dip2px(80);
            } else {
                margin = TDevice.dip2px(30);
            }
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            mVpReadingText.setLayoutParams(layoutParams);
            ((ViewGroup) mVpReadingText.getParent()).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mVpReadingText.onTouchEvent(event);
                }
            });
        }
        mVpReadingText.setAdapter(mReadingCardPagerAdapter);

        // Landscape cards rest with 20dp side and 18dp top/bottom padding; portrait cards with 0dp
        // sides and 54dp top/bottom.
        if (landscape) {
            widthPadding = TDevice.dip2px(20);
            heightPadding = TDevice.dip2px(18);
        } else {
            widthPadding = TDevice.dip2px(0);
            heightPadding = TDevice.dip2px(54);
        }
        // The adapter also listens to paging, to animate padding and fade neighbours.
        mVpReadingText.addOnPageChangeListener(mReadingCardPagerAdapter);

    }


    /**
     * 展示文本  指定消失数据
     */
    class ReadingCardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {


        /**
         * Set to the card count by notifyDataSetChanged; getItemPosition then answers
         * POSITION_NONE for that many calls. This makes the ViewPager rebuild each page, so
         * instantiateItem rebinds labels, audio and the button listener after completion changes.
         */
        private int mChildCount = 0;


        /**
         * The same list object as the activity's mReadingContentArray, so the later set calls in
         * setButtonStatus are seen here too.
         */
        private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> readingContentArray;
        private List<View> viewList;

        public ReadingCardPagerAdapter(List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> readingContentArray) {
            this.readingContentArray = readingContentArray;
            createView();
        }

        /**
         * Builds every card's view up front, one FrameLayout with the inflated item layout per
         * card, and keeps them for reuse across instantiateItem calls. The list is also handed to
         * the activity as contentViewList.
         */
        private void createView() {
            if (readingContentArray != null) {
                viewList = new ArrayList<>();
                int size = readingContentArray.size();
                for (int i = 0; i < size; i++) {
                    FrameLayout fl = new FrameLayout(ChinesePreviewReciteWorkCardActivity.this);
                    // Starts each card with the resting padding that onPageScrolled later scales.
                    fl.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
                    fl.addView(View.inflate(ChinesePreviewReciteWorkCardActivity.this, R.layout.student_stu_chinese_recite_item_view, null));
                    viewList.add(fl);
                }
            }
            contentViewList = viewList;
        }

        @Override
        public int getCount() {
            int size = 0;
            if (readingContentArray != null) {
                size = readingContentArray.size();
            }
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object o) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(o);

        }

        /**
         * Binds the card at position into its prebuilt view and adds it to the pager. Each call
         * replaces the shared start button's click listener, so the listener from the page bound
         * last is the one in force.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (CollectionUtil.isEmpty(viewList)) {
                finish();
            }
            View readingContentView = viewList.get(position);//每个position返回一个view
            TextView tvReadingWork = (TextView) readingContentView.findViewById(R.id.tv_speech_content);
            View reContainer = readingContentView.findViewById(R.id.re_container);
            TextView tvReadingTypeWork = (TextView) readingContentView.findViewById(R.id.tv_type);
            final ArticleAudioView audioView = (ArticleAudioView) readingContentView.findViewById(R.id.audio_view);
            reContainer.bringToFront();
            if (CollectionUtil.isEmpty(readingContentArray)) {
                finish();
            }
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = readingContentArray.get(position);

            if (quesBeanX == null) {
                finish();
            }
            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBean = readingContentArray.get(position).getQues();
            if (CollectionUtil.isEmpty(quesBean)) {
                finish();
            }
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean1 = quesBean.get(0);
            final ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = quesBean1.getSource();
            // Read before the source check, so the type label is set even when the card is later
            // rejected.
            final int restype = quesBean1.getRestype();
            //restype 为8时 为自由背
            if (restype == 8) {
                // The number is padded to two digits: position 0 gives "01" plus the text, and
                // position 9 gives "10" plus the text.
                tvReadingTypeWork.setText(position < 9 ? "0" + (position + 1) + getResources().getString(R.string.student_chinese_freedom_recite) : (position + 1) + getResources().getString(R.string.student_chinese_freedom_recite));
            } else {
                tvReadingTypeWork.setText(position < 9 ? "0" + (position + 1) + quesBeanX.getTitle() : (position + 1) + quesBeanX.getTitle());
            }
            // A card without a source can't be shown, so the toast is shown, the page closes and
            // no view is added.
            if (sourceBean == null) {
                ToastHelper.showCommonToast(ChinesePreviewReciteWorkCardActivity.this, getResources().getString(R.string.student_comment_alert_data_invalid));
                finish();
                return null;
            }
            final List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelListBeans = sourceBean.getChineseSegmentModelList();
            if (sourceBean != null && !CollectionUtil.isEmpty(sourceBean.getChineseSegmentModelList())) {
                // Only the first segment's text is displayed, formatted by the generator's
                // first-line leading span.
                tvReadingWork.setText(EvalHighlightedStringGenerator.generatorFirstLineLeadingSpanString(sourceBean.getChineseSegmentModelList().get(0).getContent()));
                // Article category type 1 centres the text horizontally; any other value aligns it
                // left.
                if (sourceBean.getArticleCategoryType() == 1) {
                    tvReadingWork.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    tvReadingWork.setGravity(Gravity.LEFT);
                }
                //自由背作业 隐藏掉朗读音频
                if (restype != 8) {
                    audioView.setVisibility(View.VISIBLE);
                    // The audio view gets the first segment's audio urls together with the card
                    // position.
                    audioView.setAudiosData(chineseSegmentModelListBeans.get(0).getAudioUrlList(), position);
                } else {
                    audioView.setVisibility(View.GONE);
                }

            } else {
                finish();
            }

            container.addView(readingContentView);
            // Rebinding this listener on every instantiateItem means it captures the audioView of
            // the most recently bound page.
            mTvStartDoHomeWork.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        long curTime = System.currentTimeMillis();
                        // Debounce: with startTime at 5000, a click at 5600 is ignored and one at
                        // 6100 is accepted and becomes the new startTime.
                        if (curTime - startTime < 1000) return;
                        startTime = curTime;
                        MyLogUtil.i("zsh", "点击时间戳赋值");
                        // Playback is stopped before any dialog or new screen opens.
                        releaseAudioResource();
                        // Submit mode asks for confirmation. Confirming marks the submission as
                        // started from the card page, shows the submit loading dialog and stores
                        // the work for upload.
                        if (mCurrentSubmitStatus == SUBMIT_STATUS_ON) {
                            new CommonAlertDialog.Builder(_this())
                                    .setTitle(R.string.work_submit_dialog_hint)
                                    .setMessage(R.string.work_submit_dialog_message)
                                    .setNegativeText(R.string.work_submit_dialog_cancel)
                                    .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mIsSubmitOnCard = true;
                                            showDefaultLoadingDialog(getString(R.string.submit_hint));
                                            submitHomeWork();
                                        }
                                    })
                                    .build().show();
                        } else {
                            // Otherwise it opens the lowest card index missing from the map: with
                            // cards 0 and 2 done, card 1 opens. It passes the index, the card
                            // total, the card, the completed count from disk, the question total,
                            // the title and the work type.
                            int size = CollectionUtil.size(viewList);
                            for (int i = 0; i < size; i++) {
                                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX tempBean = readingContentArray.get(i);
                                String qtype = null;
                                if (tempBean != null) {
                                    qtype = tempBean.getQtype();
                                }

                                if (mEvaluateReportEventMap.get(i) == null) {
                                    //不为已完成,点击进入做题页面,将音频关闭
                                    audioView.setIvPlayBackGround(false);
                                    LessonReciteActivity.start(ChinesePreviewReciteWorkCardActivity.this, mWorkId, i, size, readingContentArray.get(i), getHasCompleteQuesCount(), mQuesCount, mTitle, mWorkType);
                                    return;
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Any exception in the handler is only logged, so the tap has no visible
                        // effect.
                        MyLogUtil.d("mTvStartDoHomeWork", e.getMessage());
                    }

                }
            });
            return readingContentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in viewList and is added again by the next
            // instantiateItem for that position.
            container.removeView((View) object);
        }

        /**
         * v is the scroll offset between 0 and 1. The leaving card's padding grows from 0 towards
         * full, and the next card's padding shrinks from full to 0. Example with heightPadding
         * 100px and v 0.25: the current card gets 25px and the next card 75px.
         */
        @Override
        public void onPageScrolled(int currentPos, float v, int i1) {
            if (currentPos >= 0 && currentPos < getCount()) {
                int heightPaddingCurrent = (int) (heightPadding * v);
                int widthPaddingCurrent = (int) (widthPadding * v);
                View imageCurrent = viewList.get(currentPos);
                imageCurrent.setPadding(widthPaddingCurrent, heightPaddingCurrent, widthPaddingCurrent, heightPaddingCurrent);

                if (currentPos < getCount() - 1) {
                    float next = 1 - v;
                    int widthPaddingNext = (int) (widthPadding * next);
                    int heightPaddingNext = (int) (heightPadding * next);
                    View imageNext = viewList.get(currentPos + 1);
                    imageNext.setPadding(widthPaddingNext, heightPaddingNext, widthPaddingNext, heightPaddingNext);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected card is fully opaque and its direct neighbours drop to half opacity;
            // cards further away keep their last alpha.
            viewList.get(position).setAlpha(1);
            if (position < getCount() - 1) {
                viewList.get(position + 1).setAlpha(0.5f);
            }
            if (position > 0) {
                viewList.get(position - 1).setAlpha(0.5f);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 停止播放,并将各页的播放状态置为默认值
     */
    private void releaseAudioResource() {
        // Returns early before the adapter has built views. Otherwise it stops the media service
        // once and resets every card's play icon. Cards of qtype 30101 or 30102 also have their
        // content animation stopped, with null checks because their layout may lack those views.
        // Index i reads both lists, which are built from the same card list.
        if (CollectionUtil.isEmpty(contentViewList)) {
            return;
        }
        int size = CollectionUtil.size(contentViewList);
        MediaService.stopReading(_this());
        for (int i = 0; i < size; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX tempBean = mReadingContentArray.get(i);

            if (tempBean != null && (TextUtils.equals(tempBean.getQtype(), "30101") || TextUtils.equals(tempBean.getQtype(), "30102"))) {
                View cellView = contentViewList.get(i);
                ChinesePreViewCardContentView contentView = cellView.findViewById(R.id.speech_content_view);
                ArticleAudioView audioView = cellView.findViewById(R.id.audio_view);
                if (contentView != null) {
                    contentView.stopAnimation();
                }
                if (audioView != null) {
                    audioView.setIvPlayBackGround(false);  //停止播放
                }
            } else {
                View cellView = contentViewList.get(i);
                ArticleAudioView audioView = cellView.findViewById(R.id.audio_view);
                audioView.setIvPlayBackGround(false);    //停止播放
            }

        }


    }


    private void showLoadingDialog() {
        // The dialog is built once and reused, and can't be dismissed by touch or back, so it
        // stays until dismissLoadingDialog runs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle(getResources().getString(R.string.loading_hint));
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Safe to call when no dialog was ever shown or it is already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Receives a card's result from the recite flow. The card is first recorded as done and the
     * pager rebuilt, and the label updated, before the action is handled. Action 3 submits when
     * all cards are done, action 2 moves on to the next card, and action 1 resets the card.
     */
    @Subscribe
    public void onEvaluateReportEvent(ChineseLocalReportEvent chineseLocalReportEvent) {
        int action = chineseLocalReportEvent.getAction();
        int cardIndex = chineseLocalReportEvent.getCardIndex();
        mEvaluateReportEventMap.put(cardIndex, chineseLocalReportEvent);
        mReadingCardPagerAdapter.notifyDataSetChanged();
        MyLogUtil.d("ChineseLocalReportEvent", "action==" + action + "-->" + "savIndex==" + cardIndex + "-->" + mEvaluateReportEventMap.size());
        if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_ON;
        } else {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
        }
        // Even when the event asks to submit, nothing is sent until every card has an entry.
        if (action == 3) {
            if (mEvaluateReportEventMap.size() != mReadingContentArray.size()) {
                return;
            }
            submitHomeWork();
        } else if (action == 2) {
            // Opens the next card only if it isn't already done, after stopping audio, and only
            // when it is one of the five listed qtypes. It reads cardIndex + 1 directly from the
            // card list.
            if (mEvaluateReportEventMap.get(cardIndex + 1) == null) {
                releaseAudioResource();
                String qtype = mReadingContentArray.get(cardIndex + 1).getQtype();
                if (TextUtils.equals(qtype, "30110") || TextUtils.equals(qtype, "30111") ||
                        TextUtils.equals(qtype, "30112") || TextUtils.equals(qtype, "20118") || TextUtils.equals(qtype, "20119")) {
                    LessonReciteActivity.start(ChinesePreviewReciteWorkCardActivity.this, mWorkId, cardIndex + 1, mReadingContentArray.size(), mReadingContentArray.get(cardIndex + 1), getHasCompleteQuesCount(), mQuesCount, mTitle, mWorkType);
                }
            }
        } else if (action == 1) {
            // Removes the entry put a few lines above, so the card goes back to not done; the
            // pager and label are refreshed again to match.
            mEvaluateReportEventMap.remove(cardIndex);
            mReadingCardPagerAdapter.notifyDataSetChanged();

            if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_ON;
            } else {
                if (mEvaluateReportEventMap.size() == 0) {
                    mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_recite));
                    mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
                } else {
                    mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
                    mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
                }

            }
            // The card's scores and recordings are cleared in memory only; the disk cache keeps
            // its last saved state until the next save event.
            clearData(cardIndex);
        }
    }

    /**
     * Does nothing with no done cards. Otherwise it wraps the stored execution time and mResponse
     * into a model and inserts or updates the local homework record for the current user and work
     * id. It then starts the submit service with the work type and 1; the result is handled by
     * onUpdateChineseSpeechWorkItemStatusEvent.
     */
    private void submitHomeWork() {
        if (mEvaluateReportEventMap != null && mEvaluateReportEventMap.size() != 0) {
            HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
            Integer durations = homeWorkExecuteTimeSp.get();

            ChineseSpeechCardInfoModel cardInfoModel = new ChineseSpeechCardInfoModel(durations, mResponse);
            ChineseSpeechHomeWork homeWork = new ChineseSpeechHomeWork(StudentModuleManager.getInstance().getCurrentUserId(),
                    mWorkId,
                    mTitle,
                    mTeacherName,
                    System.currentTimeMillis(),
                    cardInfoModel,
                    0.0,
                    1,
                    0);
            ChineseSpeechHomeWorkManager.getInstance(this).insertOrUpdate(homeWork);
            HomeworkSubmitService.start(this, mWorkType, 1);
        }
    }

    /**
     * Resets in place the objects held in mReadingContentArray, and nothing is written to disk
     * here. For the five listed qtypes it clears every segment's scores, status and local
     * recording. For all other qtypes it clears each question's completion flag, local audio and
     * word score.
     */
    private void clearData(int currentPosition) {
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(currentPosition);
        String qtype = quesBeanX.getQtype();
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = null;
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelList = null;
        if (TextUtils.equals(qtype, "30110") || TextUtils.equals(qtype, "30111") ||
                TextUtils.equals(qtype, "30112") || TextUtils.equals(qtype, "20118") || TextUtils.equals(qtype, "20119")) {
            // Reads only the first sub-question, matching the one-per-card split, and expects its
            // source and segment list to be present.
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanX.getQues().get(0);
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
            chineseSegmentModelList = source.getChineseSegmentModelList();
            int size1 = chineseSegmentModelList.size();
            for (int j = 0; j < size1; j++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseSegmentModelListBean = chineseSegmentModelList.get(j);
                chineseSegmentModelListBean.setAccuracy(0f);
                chineseSegmentModelListBean.setFluency(0f);
                chineseSegmentModelListBean.setIntegrity(0f);
                chineseSegmentModelListBean.setStandard(0f);
                chineseSegmentModelListBean.setCellstatus("");
                chineseSegmentModelListBean.setScore(0f);
                chineseSegmentModelListBean.setLocalSenAudioUrl("");
                chineseSegmentModelListBean.setPlaying(false);
            }
        } else {
            ques = quesBeanX.getQues();
            int size = ques.size();
            for (int i = 0; i < size; i++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(i);
                quesBean.setHasComplete(false);
                quesBean.setStandard(false);
                quesBean.setLocalAudioUrl("");
                quesBean.setWordScore(0);
            }
        }


    }

    /**
     * When needSave is set, the updated card replaces the one at cardIndex in mResponse, the
     * button state is updated, and the whole response is written to the disk cache under the work
     * id. That cache is what initData loads the next time the page opens.
     */
    @Subscribe
    public void onSaveEvent(SaveChinesePreviewEvent saveChinesePreviewEvent) {
        boolean needSave = saveChinesePreviewEvent.isNeedSave();
        int cardIndex = saveChinesePreviewEvent.getmCardIndex();

        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX curQuesBeanX = saveChinesePreviewEvent.getmQuesBeanX();

        MyLogUtil.d("SaveChinesePreviewEvent", (curQuesBeanX == null ? "" : (GsonUtils.toJson(curQuesBeanX) + "-->" + cardIndex + "-->" + mReadingContentArray.size())));

        if (needSave) {
            mResponse.getData().getQues().set(cardIndex, curQuesBeanX);
            setButtonStatus(cardIndex, curQuesBeanX);
            DiskCacheManager.getInstance().saveCacheData(mResponse, mWorkId);
        }

    }

    /**
     * By Java precedence the test reads (not 30103 and not 30104) or 30105, so every qtype except
     * 30103 and 30104 passes. For those cards it stores the card, counts sub-questions with local
     * audio and relabels the button. Example: no map entries and one recorded sub-question gives
     * continue; no entries and none recorded gives start.
     */
    private void setButtonStatus(int cardIndex, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX curQuesBeanX) {

        if (curQuesBeanX != null) {
            String qtype = curQuesBeanX.getQtype();
            if (!TextUtils.equals(qtype, "30103") && !TextUtils.equals(qtype, "30104") || TextUtils.equals(qtype, "30105")) {
                mReadingContentArray.set(cardIndex, curQuesBeanX);
                int audioNum = 0;
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = curQuesBeanX.getQues();
                int size = ques.size();
                for (int j = 0; j < size; j++) {
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                    if (!TextUtils.isEmpty(quesBean.getLocalAudioUrl())) {
                        audioNum++;
                    }
                }

                if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
                    mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
                    mCurrentSubmitStatus = SUBMIT_STATUS_ON;
                } else {
                    if (mEvaluateReportEventMap.size() == 0 && audioNum == 0) {
                        mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_recite));
                        mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
                    } else {
                        mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
                        mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
                    }
                }
            }
        }

    }


    //收到提交状态回调:成功则关闭页面,失败则提示重新提交
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<ChineseSpeechHomeWork> homeWorkUpdateEvent) {
        // Only event code 6 is handled. A committed status closes the loading dialog and the page,
        // and a failed status closes the loading dialog and shows a retry dialog. That dialog is
        // built once and shown again on later failures, and its confirm button calls
        // submitHomeWork again.
        if (homeWorkUpdateEvent != null) {
            if (homeWorkUpdateEvent.event == 6) {
                ChineseSpeechHomeWork homeWork = homeWorkUpdateEvent.data;
                if (homeWork.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                    dismissDefaultLoadingDialog();
                    finish();
                } else if (homeWork.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                    dismissDefaultLoadingDialog();
                    if (mCommonAlertDialog == null) {
                        mCommonAlertDialog = new CommonAlertDialog.Builder(_this())
                                .setTitle(R.string.work_submit_dialog_hint)
                                .setMessage(R.string.work_submit_dialog_message_hint)
                                .setNegativeText(R.string.work_submit_dialog_cancel)
                                .setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDefaultLoadingDialog(getString(R.string.submit_hint));
                                        submitHomeWork();
                                    }
                                })
                                .build();
                        mCommonAlertDialog.show();
                    } else {
                        if (mCommonAlertDialog != null) {
                            mCommonAlertDialog.show();
                        }
                    }

                }
            }

        }
    }

    /**
     * Closes the retry dialog if it is open when this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(DissMissDialogEvent dissMissDialogEvent) {
        if (mCommonAlertDialog != null && mCommonAlertDialog.isShowing()) {
            mCommonAlertDialog.dismiss();
        }
    }

    /**
     * Code 1 clears the debounce timestamp so the next start-button click is accepted right away;
     * onDestroy posts exactly this code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cleanTime(CommonBusEvent commonBusEvent) {
        if (commonBusEvent != null) {
            if (commonBusEvent.getCode() == 1) {
                MyLogUtil.i("zsh", getClass().getName() + "清空时间戳");
                startTime = 0;
            }
        }
    }

}
