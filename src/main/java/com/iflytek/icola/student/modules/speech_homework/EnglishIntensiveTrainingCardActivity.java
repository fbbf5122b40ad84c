/*
 * Shows an English intensive-training homework as a pager of cards, one per question group, and
 * sends the student from here into the practice screen for each card and then to submission. Once
 * the audio converter has loaded, the presenter fetches the homework. The response is turned into
 * one EnglishIntensiveTrainingWorkModel per card, word questions are merged, de-duplicated and
 * ordered, and any disk cache replaces the fresh models before the pager is built. Progress
 * returns through EventBus: save events update mReadingContentArray and write the disk cache, and
 * report events mark a card done in mEvaluateReportEventMap under its card index. When the map has
 * one entry per card, the main button switches to submit. Submitting writes a local record and
 * starts the commit service, whose status events close the screen or offer a retry.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.banner.Indicator;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishIntensiveTrainingHomeWorkManager;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingHomeWorkContent;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.module_user_student.model.EnglishTrainingCacheModel;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishIntensiveTrainingHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingReportEvent;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingSaveEvent;
import com.iflytek.icola.student.modules.speech_homework.iview.IEnIntensiveTraningDoWorkView;
import com.iflytek.icola.student.modules.speech_homework.presenter.EnIntensiveTrainingDoWorkPresenter;
import com.iflytek.icola.student.modules.speech_homework.speech_view.EnglishIntensiveTrainingContentView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.ViewPagerCompat;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.service.MediaService;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnglishIntensiveTrainingCardActivity extends StudentBaseMvpActivity implements IEnIntensiveTraningDoWorkView {

    /**
     * Intent extra keys for the homework id, title and teacher name. start writes them and
     * initData reads them back, so both must use these constants.
     */
    private final static String EXTRA_HOME_WORK_ID = "home_Work_id";

    private final static String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";

    private final static String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";

    /**
     * Key for the homework type extra. Unlike the other keys it is public. initData falls back to
     * 207 when the extra is absent.
     */
    public final static String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";

    /**
     * Time of the last accepted click on the main button, in milliseconds. The click handler drops
     * any click that comes within 1000 ms of it.
     */
    private long startTime;

    private View mIvBack;

    private String mWorkId;

    private String mTitle;

    private String mTeacherName;

    /**
     * Built by showReadingContent once data has loaded. Report events call notifyDataSetChanged on
     * it so every page is rebound.
     */
    private ReadingCardPagerAdapter mReadingCardPagerAdapter;

    private LoadingDialog mLoadingDialog;

    private TextView mTvStartDoHomeWork;

    private Indicator mReadingPageIndicator;

    private ViewPagerCompat mVpReadingText;

    private EnIntensiveTrainingDoWorkPresenter mEnIntensiveTrainingDoWorkPresenter;

    // 提交按钮状态
    private static final int SUBMIT_STATUS_OFF = 0;
    // 提交按钮状态
    private static final int SUBMIT_STATUS_ON = 1;
    // 当前提交按钮状态
    private int mCurrentSubmitStatus = SUBMIT_STATUS_OFF;

    /**
     * One model per pager card, in display order. A card's index here is the key used in
     * mEvaluateReportEventMap, in save events and in the index passed to practice screens. When a
     * cache exists, the cached list replaces the server-built contents.
     */
    List<EnglishIntensiveTrainingWorkModel> mReadingContentArray = new ArrayList<>();

    /**
     * Maps a card index to the report event that marks the card as done. Comparing its size with
     * mReadingContentArray decides the button text, whether submitting is allowed and whether
     * leaving needs confirmation.
     */
    private Map<Integer, EnIntensiveTrainingReportEvent> mEvaluateReportEventMap = new HashMap<>();

    private TextView mTvWorkCount;

    /**
     * Set by dealCacheData when any word question in the cached data is complete. The button then
     * reads "continue" even if no card is fully done.
     */
    private boolean mHasCache = false;

    /**
     * Set when the student confirms submission from this screen's button dialog.
     */
    private boolean mIsSubmitOnCard = false;
    /**
     * Retry dialog for a failed commit. It is built on the first failure and reused, and
     * DissMissDialogEvent hides it.
     */
    private CommonAlertDialog mCommonAlertDialog;

    /**
     * Word questions shown on the word card, rebuilt by removeDuplicate. It is a de-duplicated
     * copy of the first card's questions, reordered by the server word list.
     */
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mWordsList = new ArrayList<>();

    /**
     * Server word list with each word's code and sort value. sort and resetSort2Word match
     * questions against it by rescode and codeX, so it must be set before removeDuplicate runs.
     */
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.WordsBean> mWordsBeanList;

    /**
     * Total number of questions shown in the header text and passed to every practice screen.
     * getWorkCount adds to it from zero.
     */
    private int mQuesCount = 0;

    /**
     * Homework type from the intent, forwarded unchanged to each practice screen.
     */
    private int workType;

    /**
     * Paragraph id of the paragraph being merged while an article card is bound. It is reset to
     * null before each article or sentence card.
     */
    private String mResValue = null;

    /**
     * Progress cache loaded in initData. When absent, it is created from fresh data after the
     * pager is built, and save events update it and write it back to disk.
     */
    private EnglishTrainingCacheModel mEnglishTrainingCacheModel;

    /**
     * True when every card is of type 20121 or 20120, or when there are no cards. In that case the
     * count text moves, drops its trailing comma and hides the audio tip.
     */
    private boolean isOnlyFreedom;

    /**
     * Tip label that getWorkCount hides when isOnlyFreedom is true.
     */
    private TextView tvAudioTip;

    /**
     * Rest padding of each card frame: 0 horizontally and 54dp vertically, set in
     * showReadingContent. onPageScrolled scales it by the scroll offset to shrink or grow cards.
     */
    private int widthPadding;
    private int heightPadding;
    /**
     * Card frames of the current adapter. releaseAudioResource reads them by the same index as
     * mReadingContentArray, so both lists must have equal length and order.
     */
    private List<View> contentViewList = new ArrayList<>();

    /**
     * Opens the card screen without clearing activities above an existing instance.
     */
    public static void start(Context context, String homeWorkId, String title, String teacherName, int type) {
        start(context, homeWorkId, title, teacherName, false, type);
    }

    /**
     * Builds the intent with id, title, teacher name and type. With isClearTop,
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of this screen in the
     * task, so that instance receives the intent.
     */
    public static void start(Context context, String homeWorkId, String title, String teacherName, boolean isClearTop, int type) {
        Intent intent = new Intent(context, EnglishIntensiveTrainingCardActivity.class);
        intent.putExtra(EnglishIntensiveTrainingCardActivity.EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EnglishIntensiveTrainingCardActivity.EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EnglishIntensiveTrainingCardActivity.EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra(EXTRA_HOME_WORK_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_english_speech_card_intensive;
    }

    @Override
    public void initData() {
        // Reads the launch extras and loads any saved progress for this homework id before views
        // exist. The cache may be null for a first attempt.
        Intent intent = getIntent();
        this.mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        this.mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        this.mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        this.workType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 207);
        // The homework id is the cache key. EnIntensiveTrainingSaveEvent writes with the same key
        // and getHasCompleteQuesCount reads with it.
        mEnglishTrainingCacheModel = DiskCacheManager.getInstance().getCacheData(EnglishTrainingCacheModel.class, mWorkId);
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);
        tvAudioTip = (TextView) $(R.id.tv_audio_tip);
        ((LeftIconHeader) mHeader).getTvTitle().setText(mTitle);
        mReadingPageIndicator = (Indicator) $(R.id.reading_page_indicator);
        mVpReadingText = (ViewPagerCompat) $(R.id.vp_reading_text);
        mTvStartDoHomeWork = (TextView) $(R.id.tv_start_do_home_work);
        mTvWorkCount = (TextView) $(R.id.tv_work_count);
        // A page change moves the indicator, stops reading playback and releases every card's
        // audio, so sound from the card left behind does not keep playing.
        mVpReadingText.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //停止动画
                mReadingPageIndicator.setPosition(i);
                MediaService.stopReading(EnglishIntensiveTrainingCardActivity.this);
                releaseAudioResource();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // transferModel only appends to this list, so it is emptied before any data is requested.
        mReadingContentArray.clear();
        // The card data is requested only after the audio converter library is loaded. If loading
        // fails, the stack trace is printed and the screen closes without a request.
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
        // The header back icon goes through onBackPressed, so the same leave confirmation applies.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Leaves at once when no card is done. When between one card and all cards are done, a
     * confirmation dialog runs first, and its confirm button finishes the screen. For example,
     * with 3 cards and 1 done, the dialog appears. The last branch only runs if the map holds more
     * entries than there are cards.
     */
    @Override
    public void onBackPressed() {
        if (mEvaluateReportEventMap == null || mEvaluateReportEventMap.size() == 0) {
            super.onBackPressed();
        } else if (mEvaluateReportEventMap.size() <= mReadingContentArray.size()) {
            new CommonAlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setMessage(getResources().getString(R.string.student_dialog_message_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EnglishIntensiveTrainingCardActivity.this.finish();
                        }
                    }).build().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is released on pause, so nothing keeps playing after the screen leaves the
        // foreground.
        releaseAudioResource();
    }

    @Override
    protected void onDestroy() {
        releaseAudioResource();
        // Kills any FFmpeg processes still running for the application context before the activity
        // is destroyed.
        FFmpeg.getInstance(this.getApplicationContext()).killRunningProcesses();
        super.onDestroy();
    }

    /**
     * Creates the presenter on first use or after it detached, then asks for the homework for the
     * current user. The result arrives through the onEnIntensiveTrainingDoWork callbacks below.
     */
    private void requestCardData() {
        if (mEnIntensiveTrainingDoWorkPresenter == null || mEnIntensiveTrainingDoWorkPresenter.isDetached()) {
            mEnIntensiveTrainingDoWorkPresenter = new EnIntensiveTrainingDoWorkPresenter(this);
        }
        mEnIntensiveTrainingDoWorkPresenter.getDoWorkData(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onEnIntensiveTrainingDoWorkStart() {
        showLoadingDialog();
    }

    /**
     * Handles the fetched homework. The order of steps matters: transferModel fills
     * mReadingContentArray, removeDuplicate reads its first card and needs mWordsBeanList, the
     * cache then replaces the list, and only after that does showReadingContent build the pages. A
     * failed response shows a network toast and leaves the screen empty.
     */
    @Override
    public void onEnIntensiveTrainingDoWorkReturned(EnglishIntensiveTrainingWorkResponse r) {
        if (!r.isOK()) {
            dismissLoadingDialog();
            ToastHelper.showCommonToast(this, getString(R.string.error_network_hint));
        } else {
            EnglishIntensiveTrainingWorkResponse.DataBean data = r.getData();
            // Missing data or an empty group list opens a dialog whose confirm button opens
            // feedback, with the homework id and title as the topic. This screen stays open behind
            // it.
            if (data == null) {
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.dialog_hint_text)
                        .setMessage(R.string.student_comment_alert_data_invalid)
                        .setNegativeText(R.string.student_dialog_feedback_cancel)
                        .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String topic = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                                FeedBackActivity.start(EnglishIntensiveTrainingCardActivity.this, "", topic, true);
                            }
                        }).build().show();
                dismissLoadingDialog();
                return;
            }
            List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX> quesX = data.getQues();
            if (CollectionUtil.isEmpty(quesX)) {
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.dialog_hint_text)
                        .setMessage(R.string.student_comment_alert_data_invalid)
                        .setNegativeText(R.string.student_dialog_feedback_cancel)
                        .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String topic = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                                FeedBackActivity.start(EnglishIntensiveTrainingCardActivity.this, "", topic, true);
                            }
                        }).build().show();
                dismissLoadingDialog();
                return;
            }
            // Must be assigned before removeDuplicate, whose sort and resetSort2Word iterate this
            // list.
            mWordsBeanList = data.getWords();
            //把question bean类转化为统一的模型EnglishIntensiveTrainingWorkModel
            transferModel(quesX);
            // Runs on the server-built models. If a cache exists, the cached cards replace these
            // models, but mWordsList keeps the server questions built here.
            removeDuplicate();
            //如果有缓存，对页面数据进行复原
            if (mEnglishTrainingCacheModel != null) {
                mReadingContentArray.clear();
                mReadingContentArray.addAll(mEnglishTrainingCacheModel.getmReadingContentArray());
                dealCacheData();
            }
            showReadingContent(mReadingContentArray);
            // Without a cache, a new cache model is built from the current card list. Save events
            // later update it and write it to disk.
            if (mEnglishTrainingCacheModel == null) {
                mEnglishTrainingCacheModel = new EnglishTrainingCacheModel(mReadingContentArray);
            }
            // Must run after the card list is final, because it counts questions and decides the
            // layout from the card types.
            getWorkCount();
            dismissLoadingDialog();
        }
    }

    //处理有做题完成的数据的按钮状态
    private void dealCacheData() {
        // Rebuilds mEvaluateReportEventMap from cached progress. Each card judged done gets a
        // placeholder report with action 0, score -1 and its own index. Article types 20112 and
        // 20121 need a local recording on their first question. Types 20113, 20117 and 20120 need
        // a local recording on every sentence. Any other type needs every question complete. The
        // button text is then set from the result.
        for (int i = 0, size = mReadingContentArray.size(); i < size; i++) {
            EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = mReadingContentArray.get(i);
            String quesType = englishIntensiveTrainingWorkModel.getQuesType();
            if (TextUtils.equals(quesType, "20112") || TextUtils.equals(quesType, "20121")) {
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = englishIntensiveTrainingWorkModel.getQuesBeanList();
                // An article card with no source shows the feedback dialog and stops the scan.
                // Later cards are not restored, and the button state reflects only the cards
                // already checked.
                if (quesBeanList.get(0).getSource() == null) {
                    new CommonAlertDialog.Builder(_this())
                            .setTitle(R.string.dialog_hint_text)
                            .setMessage(R.string.student_comment_alert_data_invalid)
                            .setNegativeText(R.string.student_dialog_feedback_cancel)
                            .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String topic = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                                    FeedBackActivity.start(EnglishIntensiveTrainingCardActivity.this, "", topic, true);
                                }
                            }).build().show();
                    break;
                }
                if (TextUtils.isEmpty(quesBeanList.get(0).getLocalAudioUrl())) {
                    //删除集合里面的评测结果
                    if (mEvaluateReportEventMap.size() > 0) {
                        // The int index is boxed, so this removes the card's key from the map
                        // rather than acting by position.
                        mEvaluateReportEventMap.remove(i);
                    }
                } else {
                    mEvaluateReportEventMap.put(i, new EnIntensiveTrainingReportEvent(0, i, "data", -1, englishIntensiveTrainingWorkModel));
                }
            } else if (TextUtils.equals(quesType, "20113") ||
                    TextUtils.equals(quesType, "20117") ||
                    TextUtils.equals(quesType, "20120")) {
                // A dialogue or sentence card with no source closes the screen and returns before
                // any button state is set.
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = englishIntensiveTrainingWorkModel.getQuesBeanList().get(0).getSource();
                if (source == null) {
                    ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return;
                }
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> content = source.getContent();
                int count = content.size();
                // Puts the card for each recorded sentence and removes it at the first missing
                // one, so the card stays recorded only if all sentences have audio. For example,
                // with 3 sentences of which the first two are recorded: put, put, then remove, so
                // the card is not done.
                for (int i1 = 0; i1 < count; i1++) {
                    if (TextUtils.isEmpty(content.get(i1).getLocalSenAudioUrl())) {

                        if (mEvaluateReportEventMap.size() > 0) {
                            mEvaluateReportEventMap.remove(i);
                        }
                        break;
                    } else {
                        mEvaluateReportEventMap.put(i, new EnIntensiveTrainingReportEvent(0, i, "data", -1, englishIntensiveTrainingWorkModel));
                    }
                }
            } else {
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = englishIntensiveTrainingWorkModel.getQuesBeanList();
                int count = quesBeanList.size();
                // Same put-then-remove pattern for word-style cards, checking each question's
                // completion flag instead of audio.
                for (int i1 = 0; i1 < count; i1++) {
                    if (!quesBeanList.get(i1).isHasComplete()) {

                        if (mEvaluateReportEventMap.size() > 0) {
                            mEvaluateReportEventMap.remove(i);
                        }
                        break;
                    } else {
                        mEvaluateReportEventMap.put(i, new EnIntensiveTrainingReportEvent(0, i, "data", -1, englishIntensiveTrainingWorkModel));
                    }
                }
                // Separately, a single completed question anywhere in a word-style card marks
                // partial progress for the button text, even when the card itself is not done.
                for (int i1 = 0; i1 < count; i1++) {
                    if (quesBeanList.get(i1).isHasComplete()) {
                        mHasCache = true;
                        break;
                    }
                }
            }
        }
        // With every card done, the button becomes submit. With some cards done or partial word
        // progress, it reads "continue". Otherwise it reads "start".
        if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_ON;
        } else if (mEvaluateReportEventMap.size() != 0 || mHasCache) {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
        } else {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_reading_old));
            mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
        }
    }

    /**
     * Turns server question groups into card models. Groups of types 20112, 20121, 20113, 20117
     * and 20120 each start a card with a new question list. Word types 20102 to 20108 share one
     * card, and a new one is started only while the current shared list is empty. For example,
     * groups [20102, 20103, 20112] become two cards: one word card holding both groups' questions,
     * then the 20112 card. Null groups and groups with no questions are skipped.
     */
    private void transferModel(List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX> quesX) {
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> wordsContentBeanList = null;

        for (int i = 0, size = quesX.size(); i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX quesBeanX = quesX.get(i);
            if (quesBeanX != null) {
                int bigId = quesBeanX.getId();
                String bigTitle = quesBeanX.getTitle();
                String quesType = quesBeanX.getQtype();
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
                if (!CollectionUtil.isEmpty(ques)) {
                    if (TextUtils.equals(quesType, "20112") || TextUtils.equals(quesType, "20121")) {
                        wordsContentBeanList = new ArrayList<>();
                        EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel1 = new EnglishIntensiveTrainingWorkModel(quesType, wordsContentBeanList);
                        mReadingContentArray.add(englishIntensiveTrainingWorkModel1);
                    } else if (TextUtils.equals(quesType, "20113")) {
                        wordsContentBeanList = new ArrayList<>();
                        EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel1 = new EnglishIntensiveTrainingWorkModel(quesType, wordsContentBeanList);
                        mReadingContentArray.add(englishIntensiveTrainingWorkModel1);
                    } else if (TextUtils.equals(quesType, "20117") ||
                            TextUtils.equals(quesType, "20120")) {
                        wordsContentBeanList = new ArrayList<>();
                        EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel1 = new EnglishIntensiveTrainingWorkModel(quesType, wordsContentBeanList);
                        mReadingContentArray.add(englishIntensiveTrainingWorkModel1);
                    } else if (TextUtils.equals(quesType, "20102") ||
                            TextUtils.equals(quesType, "20103")
                            || TextUtils.equals(quesType, "20108")
                            || TextUtils.equals(quesType, "20104")
                            || TextUtils.equals(quesType, "20105")
                            || TextUtils.equals(quesType, "20106")
                            || TextUtils.equals(quesType, "20107")) {
                        //单词类题目合并到同一个列表中，列表为空时才新建
                        if (CollectionUtil.isEmpty(wordsContentBeanList)) {
                            wordsContentBeanList = new ArrayList<>();
                            EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel1 = new EnglishIntensiveTrainingWorkModel(quesType, wordsContentBeanList);
                            mReadingContentArray.add(englishIntensiveTrainingWorkModel1);
                            mWordsList.addAll(wordsContentBeanList);
                        }
                    }
                    // Questions are appended to whichever list is current, after the card model
                    // was created with that list.
                    modifyWordsContentModel(wordsContentBeanList, bigId, bigTitle, ques);
                }
            }
        }
    }

    /**
     * Stamps each question with its group's id and title before appending it. Questions merged
     * from several groups into one word card keep their origin group this way. An empty or null
     * group list adds nothing.
     */
    private void modifyWordsContentModel(List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> wordsContentBeanList, int bigId, String bigTitle, List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList) {
        if (CollectionUtil.isEmpty(quesBeanList)) {
            return;
        }
        for (int i = 0, size = quesBeanList.size(); i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(i);
            quesBean.setBigId(bigId);
            quesBean.setBigTitle(bigTitle);
            wordsContentBeanList.add(quesBean);
        }
    }

    @Override
    public void onEnIntensiveTrainingDoWorkError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        finish();
    }

    //去除重复的单词并排序
    private void removeDuplicate() {
        // Rebuilds mWordsList from the first card's questions, unless that card is of type 20112
        // or 20113, in which case the list stays empty. The pair loop removes later duplicates by
        // word content, scanning j downward so removals do not shift indexes that are still to be
        // visited. For example, [cat, dog, cat, sun] loses its second cat at i=0 and becomes [cat,
        // dog, sun]. Questions with a null source or empty word content are never compared, so
        // they are never removed.
        mWordsList.clear();
        if (CollectionUtil.isEmpty(mReadingContentArray)) {
            return;
        }

        EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = mReadingContentArray.get(0);
        String quesType = englishIntensiveTrainingWorkModel.getQuesType();
        if (TextUtils.equals(quesType, "20112") ||
                TextUtils.equals(quesType, "20113")) {
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = englishIntensiveTrainingWorkModel.getQuesBeanList();
        mWordsList.addAll(quesBeanList);

        for (int i = 0; i < mWordsList.size() - 1; i++) {
            for (int j = mWordsList.size() - 1; j > i; j--) {

                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean bean1 = mWordsList.get(j);
                if (bean1 == null) {
                    continue;
                }
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = bean1.getSource();
                if (source == null) {
                    continue;
                }
                String wordContent = source.getWordContent();
                if (TextUtils.isEmpty(wordContent)) {
                    continue;
                }

                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean bean = mWordsList.get(i);
                if (bean == null) {
                    continue;
                }
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source1 = bean.getSource();
                if (source1 == null) {
                    continue;
                }
                String wordContent1 = source1.getWordContent();
                if (TextUtils.isEmpty(wordContent1)) {
                    continue;
                }
                if (wordContent.equals(wordContent1)) {
                    mWordsList.remove(j);
                }
            }
        }
        // Reorders the de-duplicated list, then copies sort values onto the first card's own
        // question objects.
        sort();
        resetSort2Word();
    }

    /**
     * Sets each of the first card's questions' wordSort to the sort value of the server word whose
     * codeX equals its rescode. Questions with no match keep their old value. mWordsList holds
     * references to these same objects, so it sees the new values too.
     */
    private void resetSort2Word() {
        EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = mReadingContentArray.get(0);
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = englishIntensiveTrainingWorkModel.getQuesBeanList();
        for (int j = 0, wordsCount = quesBeanList.size(); j < wordsCount; j++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(j);
            for (int i = 0, size = mWordsBeanList.size(); i < size; i++) {
                EnglishIntensiveTrainingWorkResponse.DataBean.WordsBean wordsBean = mWordsBeanList.get(i);
                if (TextUtils.equals(quesBean.getRescode(), wordsBean.getCodeX())) {
                    quesBean.setWordSort(wordsBean.getSort());
                }
            }
        }
    }

    //按单词列表的顺序重新排列
    private void sort() {
        // Puts each word at the index of its matching entry in mWordsBeanList, starting from a
        // copy of the current order. A slot is overwritten only when that index is below the word
        // count. For example, mWordsList [b, a] with server order [a, b]: a (i=1) matches j=0, so
        // slot 0 becomes a, and b matches j=1, so slot 1 becomes b, giving [a, b]. A word with no
        // match stays in its old slot unless another word overwrites it.
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> sort = new ArrayList<>();
        sort.addAll(mWordsList);
        int size = mWordsList.size();
        for (int i = 0; i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean wordsBean = mWordsList.get(i);
            for (int j = 0, length = mWordsBeanList.size(); j < length; j++) {
                EnglishIntensiveTrainingWorkResponse.DataBean.WordsBean wordBean = mWordsBeanList.get(j);
                if (TextUtils.equals(wordsBean.getRescode(), wordBean.getCodeX())) {
                    if (j < size) {
                        sort.set(j, wordsBean);
                    }
                }
            }
        }
        mWordsList.clear();
        mWordsList.addAll(sort);
    }

    private void getWorkCount() {
        // Adds up the total questions. Each 20112 or 20113 card counts as one, and any other card
        // counts all its questions. For example, one 20112 card plus a word card of 10 questions
        // gives 11. It adds into the field, which starts at zero.
        if (CollectionUtil.isEmpty(mReadingContentArray)) {
            mQuesCount = 0;
        } else {
            for (int j = 0, size = mReadingContentArray.size(); j < size; j++) {
                EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = mReadingContentArray.get(j);
                String quesType = englishIntensiveTrainingWorkModel.getQuesType();
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = englishIntensiveTrainingWorkModel.getQuesBeanList();
                if (TextUtils.equals(quesType, "20112")) {
                    mQuesCount++;
                } else if (TextUtils.equals(quesType, "20113")) {
                    mQuesCount++;
                } else {
                    int size1 = quesBeanList.size();
                    mQuesCount += size1;
                }
            }
        }

        // When every card is a 20121 or 20120 card, the count text gets fixed left and top margins
        // and the audio tip is hidden. Otherwise the layout keeps its own margins.
        isOnlyFreedom = judgeOnlyFreedom();
        if (isOnlyFreedom) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mTvWorkCount.getLayoutParams();
            llp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_135);
            llp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_55);
            mTvWorkCount.setLayoutParams(llp);

        }
        mTvWorkCount.setText(showWorkCount(mQuesCount));
        tvAudioTip.setVisibility(isOnlyFreedom ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Builds the header count text, with a trailing comma unless isOnlyFreedom is true. The fixed
     * prefix is five characters, so the number spans from 5 to 5 plus its digit count, and that
     * span gets a colour, a 28-dimension text size and bold. For example, 12 questions style
     * characters 5 and 6.
     */
    private SpannableStringBuilder showWorkCount(int quesCount) {
        StringBuilder sb = new StringBuilder();
        sb.append("老师布置了").append(quesCount).append(isOnlyFreedom ? "道题目" : "道题目，");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb);
        int length = String.valueOf(quesCount).length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00BAFF"));
        spannableStringBuilder.setSpan(colorSpan, 5, 5 + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.dimen_28)), 5, 5 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 5, 5 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    //完成做题数量的题数--->
    private int getHasCompleteQuesCount() {
        // Counts completed questions from the disk cache, read again on each call, so it reflects
        // the last saved progress rather than the in-memory list. Type 20112 counts questions with
        // a local recording. Types 20113 and 20117 count questions whose sentences are all
        // recorded. Every other type, including 20121 and 20120, counts questions flagged
        // complete. It returns 0 when there is no cache.
        int quesCount = 0;
        EnglishTrainingCacheModel cacheData = DiskCacheManager.getInstance().getCacheData(EnglishTrainingCacheModel.class, mWorkId);
        if (cacheData != null) {
            List<EnglishIntensiveTrainingWorkModel> readingContentArray = cacheData.getmReadingContentArray();
            int size = CollectionUtil.size(readingContentArray);
            int contentSize = 0;
            for (int i = 0; i < size; i++) {
                EnglishIntensiveTrainingWorkModel readingItem = readingContentArray.get(i);
                String quesType = readingItem.getQuesType();
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesList = readingItem.getQuesBeanList();
                int listSize = CollectionUtil.size(quesList);
                if (TextUtils.equals(quesType, "20112")) {
                    for (int j = 0; j < listSize; j++) {
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(j);
                        if (quesBean != null && !TextUtils.isEmpty(quesBean.getLocalAudioUrl())) {
                            quesCount++;
                        }
                    }
                } else if (TextUtils.equals(quesType, "20113")) {
                    for (int j = 0; j < listSize; j++) {
                        // Reset for each question, so the sentence count compares against this
                        // question's own content only.
                        contentSize = 0;
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(j);
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
                        if (source != null) {
                            List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sourceContent = source.getContent();
                            int contentIndex = CollectionUtil.size(sourceContent);
                            for (int k = 0; k < contentIndex; k++) {
                                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = sourceContent.get(k);
                                if (contentBean != null && !TextUtils.isEmpty(contentBean.getLocalSenAudioUrl())) {
                                    contentSize++;
                                }
                            }
                            // A question needs at least one sentence and all of them recorded. For
                            // example, 3 of 4 recorded gives 3, which is not 4, so the question is
                            // not counted. A question with no sentences is never counted.
                            if (contentSize > 0) {
                                if (contentSize == contentIndex) {
                                    quesCount++;
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(quesType, "20117")) {
                    for (int j = 0; j < listSize; j++) {
                        contentSize = 0;
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(j);
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
                        if (source != null) {
                            List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sourceContent = source.getContent();
                            int contentIndex = CollectionUtil.size(sourceContent);
                            for (int k = 0; k < contentIndex; k++) {
                                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = sourceContent.get(k);
                                if (contentBean != null && !TextUtils.isEmpty(contentBean.getLocalSenAudioUrl())) {
                                    contentSize++;
                                }
                            }
                            if (contentSize > 0) {
                                if (contentSize == contentIndex) {
                                    quesCount++;
                                }
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < listSize; j++) {
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(j);
                        if (quesBean != null && quesBean.isHasComplete()) {
                            quesCount++;
                        }
                    }
                }
            }
        }
        return quesCount;
    }

    /**
     * Builds the pager. The indicator gets one dot per card and is hidden for a single card. The
     * padding fields are set before the adapter, because its constructor inflates every frame with
     * that padding. With more than one card, the pager gets 30dp side margins, and touches on its
     * parent are forwarded to it so swipes in the margins still turn pages. The adapter is also
     * registered as a page listener for its scaling and fading effects.
     */
    private void showReadingContent(List<EnglishIntensiveTrainingWorkModel> readingContentArray) {
        if (CollectionUtil.isEmpty(readingContentArray)) {
            return;
        }

        int indicatorCount = readingContentArray.size();
        mReadingPageIndicator.setCount(indicatorCount);
        mReadingPageIndicator.setVisibility(indicatorCount > 1 ? View.VISIBLE : View.GONE);

        widthPadding = TDevice.dip2px(0);
        heightPadding = TDevice.dip2px(54);
        mReadingCardPagerAdapter = new ReadingCardPagerAdapter(readingContentArray);
        if (indicatorCount > 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mVpReadingText.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = TDevice.dip2px(30);
            mVpReadingText.setLayoutParams(layoutParams);
            ((ViewGroup) mVpReadingText.getParent()).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mVpReadingText.onTouchEvent(event);
                }
            });
        }
        mVpReadingText.setAdapter(mReadingCardPagerAdapter);
        mVpReadingText.addOnPageChangeListener(mReadingCardPagerAdapter);
    }

    /**
     * Returns true only if every card is type 20121 or 20120, and returns false at the first card
     * of any other type. An empty card list also returns true.
     */
    private boolean judgeOnlyFreedom() {
        boolean isOnlyFreedom = false;
        if (!CollectionUtil.isEmpty(mReadingContentArray)) {
            for (int j = 0, size = mReadingContentArray.size(); j < size; j++) {
                EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = mReadingContentArray.get(j);
                String quesType = englishIntensiveTrainingWorkModel.getQuesType();
                if (TextUtils.equals(quesType, "20121") ||
                        TextUtils.equals(quesType, "20120")) {
                    isOnlyFreedom = true;
                } else {
                    return false;
                }
            }
        } else {
            isOnlyFreedom = true;
        }
        return isOnlyFreedom;
    }

    /**
     * Pager adapter that inflates one frame per card up front and binds it again on every
     * instantiateItem. destroyItem only detaches a frame, so the same view objects are reused. It
     * also listens to page changes to scale and fade neighbouring cards.
     */
    class ReadingCardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private List<EnglishIntensiveTrainingWorkModel> readingContentArray;

        private List<View> viewList;

        //notifyDataSetChanged 后让所有页面重新实例化
        private int mChildCount = 0;

        /**
         * Keeps the card list it is given and inflates all frames at once. Cards added to the list
         * afterwards would have no frame.
         */
        public ReadingCardPagerAdapter(List<EnglishIntensiveTrainingWorkModel> readingContentArray) {
            this.readingContentArray = readingContentArray;
            createView();
        }

        /**
         * Wraps each inflated card layout in a FrameLayout padded with the rest padding. The list
         * is published to contentViewList, which releaseAudioResource walks.
         */
        private void createView() {
            if (readingContentArray != null) {
                viewList = new ArrayList<>();
                for (int i1 = 0, size = readingContentArray.size(); i1 < size; i1++) {
                    FrameLayout frameLayout = new FrameLayout(EnglishIntensiveTrainingCardActivity.this);
                    frameLayout.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
                    View inflate = View.inflate(EnglishIntensiveTrainingCardActivity.this, R.layout.student_stu_speech_intensive_training_view, null);
                    frameLayout.addView(inflate);
                    viewList.add(frameLayout);
                }
            }
            contentViewList = viewList;
        }

        @Override
        public int getCount() {
            if (readingContentArray != null) {
                return readingContentArray.size();
            }
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Binds the card at position: type label, content, audio player and padding. It then
         * attaches the frame and installs the main button's click handler. Each call replaces that
         * handler, but the handler does not depend on position because it scans all cards.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            EnglishIntensiveTrainingContentView speechContentViews = (EnglishIntensiveTrainingContentView) view.findViewById(R.id.speech_content_view);
            AudioPlayView audioPlayView = (AudioPlayView) view.findViewById(R.id.audio_view);
            View container_view = view.findViewById(R.id.re_container);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            // Keeps the re_container child drawn above its siblings in the inflated layout.
            container_view.bringToFront();
            EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = readingContentArray.get(position);
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = null;
            // The first question's source feeds the audio players below. An empty question list is
            // caught here, with a log entry, a toast and a call to finish.
            try {
                source = englishIntensiveTrainingWorkModel.getQuesBeanList().get(0).getSource();
            } catch (Exception e) {
                MyLogUtil.e("zsh", e.getMessage() == null ? "" : e.getMessage());
                ToastHelper.showCommonToast(ApplicationUtils.getApplication(), EnglishIntensiveTrainingCardActivity.this.getResources().getString(R.string.student_comment_alert_data_invalid));
                finish();
            }

            String quesType = englishIntensiveTrainingWorkModel.getQuesType();
            if (TextUtils.equals(quesType, "20112") || TextUtils.equals(quesType, "20121")) {
                // Paragraph merging tracks its current paragraph id in this field, so it is reset
                // before each article card.
                mResValue = null;
                if (TextUtils.equals(quesType, "20112")) {
                    // Labels use two digits for the card number: position 0 shows 01 and position
                    // 9 shows 10.
                    tv_type.setText(position < 9 ? "0" + (position + 1) + "课文朗读" : "" + (position + 1) + "课文朗读");
                } else if (TextUtils.equals(quesType, "20121")) {
                    tv_type.setText(position < 9 ? "0" + (position + 1) + getString(R.string.student_label_custome_article_read_title) : "" + (position + 1) + getString(R.string.student_label_custome_article_read_title));

                }

                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = englishIntensiveTrainingWorkModel.getQuesBeanList().get(0);
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source1 = quesBean.getSource();
                if (source1 == null) {
                    ToastHelper.showCommonToast(EnglishIntensiveTrainingCardActivity.this, EnglishIntensiveTrainingCardActivity.this.getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return view;
                }
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> content = source1.getContent();
                if (CollectionUtil.isEmpty(content)) {
                    ToastHelper.showCommonToast(EnglishIntensiveTrainingCardActivity.this, EnglishIntensiveTrainingCardActivity.this.getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                }
                //把同一段落的句子合并成一段
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> otherList = new ArrayList<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>();
                // Merges consecutive paragraph items with the same resValue into one ContentBean
                // with concatenated text, and adds other item types as they are. For example, P1
                // "A", P1 "B", P2 "C": k=0 starts text "A" and sets mResValue to P1, k=1 matches
                // and makes "AB", and k=2 differs, so "AB" is added, "C" starts, and being last it
                // is added too, giving [AB, C].
                int n = content.size();
                String text = "";
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean value = null;
                for (int k = 0; k < n; k++) {
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBeans = content.get(k);
                    String resType = contentBeans.getResType();
                    String resValue = contentBeans.getResValue();
                    if (TextUtils.equals(resType, "paragraph")) {
                        if (value == null) {
                            value = new EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean();
                        }
                        if (TextUtils.equals(resValue, mResValue)) {
                            text = text + contentBeans.getText();
                            value.setText(text);
                            value.setResValue(resValue);
                            value.setResType(resType);
                            if (k == n - 1) {
                                otherList.add(value);
                            }
                        } else if (!TextUtils.equals(resValue, mResValue) && value != null) {
                            if (mResValue == null) {
                                text = text + contentBeans.getText();
                                value.setText(text);
                                value.setResValue(resValue);
                                value.setResType(resType);
                                mResValue = resValue;
                            } else {
                                otherList.add(value);
                                value = new EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean();
                                text = "" + contentBeans.getText();
                                value.setText(text);
                                value.setResValue(resValue);
                                value.setResType(resType);
                                mResValue = resValue;
                                if (k == n - 1) {
                                    otherList.add(value);
                                }
                            }
                        }
                    } else {
                        otherList.add(contentBeans);
                    }
                }
                // When merging produced nothing, such as a single paragraph item that is never
                // flushed, the raw content is shown instead.
                speechContentViews.setContentListValue(quesType, null, CollectionUtil.isEmpty(otherList) ? content : otherList);
                speechContentViews.setPadding(0, 0, 0, EnglishIntensiveTrainingCardActivity.this.getResources().getDimensionPixelSize(R.dimen.dimen_120));
                // The player is made visible only for 20112 cards. For 20121 cards it keeps its
                // layout visibility, and both load the first source audio if there is one.
                if (TextUtils.equals(quesType, "20112")) {
                    audioPlayView.setVisibility(View.VISIBLE);
                    audioPlayView.setDeleteAudioPlayViewVisible(false);
                }
                if (!CollectionUtil.isEmpty(source.getAudios())) {
                    audioPlayView.initData(0, source.getAudios().get(0));
                }

            } else if (TextUtils.equals(quesType, "20113")) {
                tv_type.setText(position < 9 ? "0" + (position + 1) + "情景对话" : "" + (position + 1) + "情景对话");
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = englishIntensiveTrainingWorkModel.getQuesBeanList().get(0);
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source1 = quesBean.getSource();
                if (source1 == null) {
                    ToastHelper.showCommonToast(EnglishIntensiveTrainingCardActivity.this, EnglishIntensiveTrainingCardActivity.this.getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return view;
                }
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> content = source1.getContent();
                if (CollectionUtil.isEmpty(content)) {
                    ToastHelper.showCommonToast(EnglishIntensiveTrainingCardActivity.this, EnglishIntensiveTrainingCardActivity.this.getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                }
                speechContentViews.setContentListValue(quesType, null, content);
                speechContentViews.setPadding(0, 0, 0, EnglishIntensiveTrainingCardActivity.this.getResources().getDimensionPixelSize(R.dimen.dimen_120));
                audioPlayView.setVisibility(View.VISIBLE);
                audioPlayView.setDeleteAudioPlayViewVisible(false);
                // Dialogue cards always show the player with the first source audio, and its
                // delete control is hidden.
                audioPlayView.initData(0, source.getAudios().get(0));
            } else if ((TextUtils.equals(quesType, "20117")
                    || TextUtils.equals(quesType, "20120"))) {
                mResValue = null;
                if (TextUtils.equals(quesType, "20117")) {
                    tv_type.setText(position < 9 ? "0" + (position + 1) + "分句朗读" : "" + (position + 1) + "分句朗读");
                } else if (TextUtils.equals(quesType, "20120")) {
                    tv_type.setText(position < 9 ? "0" + (position + 1) + "自定义分句朗读" : "" + (position + 1) + "自定义分句朗读");
                }
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = englishIntensiveTrainingWorkModel.getQuesBeanList().get(0);
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source1 = quesBean.getSource();
                if (source1 == null) {
                    ToastHelper.showCommonToast(EnglishIntensiveTrainingCardActivity.this, EnglishIntensiveTrainingCardActivity.this.getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return view;
                }
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> content = source1.getContent();
                if (CollectionUtil.isEmpty(content)) {
                    ToastHelper.showCommonToast(EnglishIntensiveTrainingCardActivity.this, EnglishIntensiveTrainingCardActivity.this.getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                }
                speechContentViews.setContentListValue(quesType, null, content);
                speechContentViews.setPadding(0, 0, 0, EnglishIntensiveTrainingCardActivity.this.getResources().getDimensionPixelSize(R.dimen.dimen_120));
                // Of the sentence cards, only 20117 shows the player. For 20120 it keeps its
                // layout visibility and loads no audio.
                if (TextUtils.equals(quesType, "20117")) {
                    audioPlayView.setVisibility(View.VISIBLE);
                    audioPlayView.setDeleteAudioPlayViewVisible(false);
                    audioPlayView.initData(0, source.getAudios().get(0));
                }
            } else {
                // Word cards check each word for a source. The feedback dialog appears at most
                // once here, at the first missing source, and binding carries on.
                for (EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean : mWordsList) {
                    if (quesBean.getSource() == null) {
                        new CommonAlertDialog.Builder(EnglishIntensiveTrainingCardActivity.this)
                                .setTitle(R.string.dialog_hint_text)
                                .setMessage(R.string.student_comment_alert_data_invalid)
                                .setNegativeText(R.string.student_dialog_feedback_cancel)
                                .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String topic = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                                        FeedBackActivity.start(EnglishIntensiveTrainingCardActivity.this, "", topic, true);
                                    }
                                }).build().show();

                        break;
                    }
                }
                // An empty word list also opens the feedback dialog.
                if (CollectionUtil.size(mWordsList) < 1) {
                    new CommonAlertDialog.Builder(EnglishIntensiveTrainingCardActivity.this)
                            .setTitle(R.string.dialog_hint_text)
                            .setMessage(R.string.student_comment_alert_data_invalid)
                            .setNegativeText(R.string.student_dialog_feedback_cancel)
                            .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String topic = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                                    FeedBackActivity.start(EnglishIntensiveTrainingCardActivity.this, "", topic, true);
                                }
                            }).build().show();
                }
                // The word card label is fixed to number 01 whatever its position.
                tv_type.setText("01单词练习");
                speechContentViews.setContentListValue(quesType, mWordsList, null);
                speechContentViews.setPadding(0, 0, 0, EnglishIntensiveTrainingCardActivity.this.getResources().getDimensionPixelSize(R.dimen.dimen_60));
                audioPlayView.setVisibility(View.GONE);
            }
            // Stops any animation left from an earlier binding of this reused view.
            speechContentViews.stopAnimation();
            container.addView(view);

            // Main button handler. A repeat click within a second is dropped and audio is
            // released. In the submit state it asks for confirmation and then submits. Otherwise
            // it opens the first card, in order, that has no report entry, in the practice screen
            // for its type. Each screen gets the card index, card count, the card model, the
            // completed count from the cache and the total count.
            mTvStartDoHomeWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    long currentTime = System.currentTimeMillis();
                    // For example, clicks at 0 ms and 600 ms: the second is dropped. A click at
                    // 1200 ms is accepted and becomes the new reference time.
                    if (currentTime - startTime < 1000) {
                        return;
                    } else {
                        startTime = currentTime;
                    }

                    releaseAudioResource();
                    if (mCurrentSubmitStatus == SUBMIT_STATUS_ON) {
                        new CommonAlertDialog.Builder(_this())
                                .setTitle(R.string.work_submit_dialog_hint).setMessage(R.string.work_submit_dialog_message)
                                .setNegativeText(R.string.work_submit_dialog_cancel)
                                .setPositiveText(R.string.work_submit_dialog_confirm, v1 -> {
                                    mIsSubmitOnCard = true;
                                    showDefaultLoadingDialog(getString(R.string.submit_hint));
                                    submitHomeWork();
                                }).build().show();
                        return;
                    }
                    // When every card already has an entry, the loop finds none and opens nothing.
                    for (int i1 = 0; i1 < viewList.size(); i1++) {
                        EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = readingContentArray.get(i1);
                        String quesType = englishIntensiveTrainingWorkModel.getQuesType();
                        EnIntensiveTrainingReportEvent intensiveTrainingReportEvent = mEvaluateReportEventMap.get(i1);
                        if (intensiveTrainingReportEvent == null) {
                            if (TextUtils.equals(quesType, "20112") || TextUtils.equals(quesType, "20121")) {
                                EnglishArticleEvaluateActivity.start(EnglishIntensiveTrainingCardActivity.this, mWorkId, i1, viewList.size(), englishIntensiveTrainingWorkModel, getHasCompleteQuesCount(), mQuesCount, mTitle, workType);
                            } else if (TextUtils.equals(quesType, "20117") || TextUtils.equals(quesType, "20120")) {
                                EnglishArticleParagraphEvaluateActivity.start(EnglishIntensiveTrainingCardActivity.this, mWorkId, i1, viewList.size(), englishIntensiveTrainingWorkModel, getHasCompleteQuesCount(), mQuesCount, mTitle, workType);
                            } else if (TextUtils.equals(quesType, "20113")) {
                                EnglishDramaPreActivity.start(EnglishIntensiveTrainingCardActivity.this, mWorkId, i1, viewList.size(), englishIntensiveTrainingWorkModel, getHasCompleteQuesCount(), mQuesCount, mTitle, workType);
                            } else {
                                // Any type not matched above is treated as the word card, opened
                                // at word 0.
                                EnglishWordsTrainingActivity.start(EnglishIntensiveTrainingCardActivity.this, mWorkId, i1, viewList.size(), 0, false, englishIntensiveTrainingWorkModel, getHasCompleteQuesCount(), mQuesCount, mTitle, workType);
                            }
                            break;
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= 0 && position < getCount()) {
                int verticalPadding = (int) (heightPadding * positionOffset);
                int horizontalPadding = (int) (widthPadding * positionOffset);
                viewList.get(position).setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                if (position < getCount() - 1) {
                    float modeValue = 1 - positionOffset;
                    horizontalPadding = (int) (widthPadding * modeValue);
                    verticalPadding = (int) (heightPadding * modeValue);
                    viewList.get(position + 1).setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                }
            }
        }

        @Override
        public void onPageSelected(int i) {
            viewList.get(i).setAlpha(1f);
            if (i < getCount() - 1) {
                viewList.get(i + 1).setAlpha(0.5f);
            }
            if (i > 0) {
                viewList.get(i - 1).setAlpha(0.5f);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Releases each AudioPlayView on 20112, 20113 and 20117 cards and stops the content animation
     * on every other card. It does nothing before the pager is built, because contentViewList is
     * still empty then.
     */
    private void releaseAudioResource() {
        if (CollectionUtil.isEmpty(contentViewList)) {
            return;
        }
        for (int l = 0, n = contentViewList.size(); l < n; l++) {
            EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = mReadingContentArray.get(l);
            String quesType = englishIntensiveTrainingWorkModel.getQuesType();
            if (TextUtils.equals(quesType, "20112")
                    || TextUtils.equals(quesType, "20113")
                    || TextUtils.equals(quesType, "20117")) {
                AudioPlayView audioPlayView = (AudioPlayView) contentViewList.get(l).findViewById(R.id.audio_view);
                audioPlayView.releaseAudio();
            } else {
                final EnglishIntensiveTrainingContentView speechContentViews = (EnglishIntensiveTrainingContentView) contentViewList.get(l).findViewById(R.id.speech_content_view);
                speechContentViews.stopAnimation();
            }
        }
    }

    /**
     * EventBus subscriber for a finished card. It stores the report under the card index, rebinds
     * all pages and updates the button. Action 2 submits once every card has an entry. Action 1
     * opens the next card's practice screen if that card has no entry, for article, sentence and
     * dialogue types only. Action 5 removes the entry again and sets the button from the new
     * count.
     */
    @Subscribe
    public void onEnIntensiveTrainingReportEvent(EnIntensiveTrainingReportEvent enIntensiveTrainingReportEvent) {
        final int mAction = enIntensiveTrainingReportEvent.getmAction();
        final int savIndex = enIntensiveTrainingReportEvent.getmIndex();
        mEvaluateReportEventMap.put(savIndex, enIntensiveTrainingReportEvent);
        mReadingCardPagerAdapter.notifyDataSetChanged();
        MyLogUtil.d("EnIntensiveTrainingReportEvent", "action==" + mAction + "-->savIndex==" + savIndex + "-->" + mEvaluateReportEventMap.size());
        if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_ON;
        } else {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
        }
        if (mAction == 2) {
            if (mEvaluateReportEventMap.size() != mReadingContentArray.size()) {
                return;
            }
            submitHomeWork();
        } else if (mAction == 1) {
            // Reads the card at savIndex + 1 directly, so this path expects a following card to
            // exist.
            if (mEvaluateReportEventMap.get(savIndex + 1) == null) {
                EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel = mReadingContentArray.get(savIndex + 1);
                String quesType = englishIntensiveTrainingWorkModel.getQuesType();
                if (TextUtils.equals(quesType, "20112") || TextUtils.equals(quesType, "20121")) {
                    EnglishArticleEvaluateActivity.start(EnglishIntensiveTrainingCardActivity.this, mWorkId, (savIndex + 1), mReadingContentArray.size(), englishIntensiveTrainingWorkModel, getHasCompleteQuesCount(), mQuesCount, mTitle, workType);
                } else if (TextUtils.equals(quesType, "20117") || TextUtils.equals(quesType, "20120")) {
                    EnglishArticleParagraphEvaluateActivity.start(EnglishIntensiveTrainingCardActivity.this, mWorkId, (savIndex + 1), mReadingContentArray.size(), englishIntensiveTrainingWorkModel, getHasCompleteQuesCount(), mQuesCount, mTitle, workType);
                } else if (TextUtils.equals(quesType, "20113")) {
                    EnglishDramaPreActivity.start(EnglishIntensiveTrainingCardActivity.this, mWorkId, (savIndex + 1), mReadingContentArray.size(), englishIntensiveTrainingWorkModel, getHasCompleteQuesCount(), mQuesCount, mTitle, workType);

                }
            }
        } else if (mAction == 5) {
            // The report was stored above and is removed here, so the card ends up not done. The
            // button then goes back to start when no card remains done.
            mEvaluateReportEventMap.remove(savIndex);
            mReadingCardPagerAdapter.notifyDataSetChanged();
            if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_ON;
            } else if (mEvaluateReportEventMap.size() == 0) {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_reading_old));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            } else {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            }
        }
    }

    /**
     * Sums the scores of entries with keys 0 up to the map size minus one and divides by the card
     * count with integer division. For example, 80, 90 and 75 over 3 cards give 245 / 3 = 81. With
     * the time spent and the cache model, it saves a homework record to the local table and starts
     * the commit service. The commit result returns as an UpdateHomeworkEvent.
     */
    private void submitHomeWork() {
        if (mEvaluateReportEventMap == null || mEvaluateReportEventMap.size() == 0) {
            dismissDefaultLoadingDialog();
            return;
        }
        int mEvaluateTotalScores = 0;
        EnIntensiveTrainingReportEvent reportEvent;
        for (int k = 0, m = mEvaluateReportEventMap.size(); k < m; k++) {
            reportEvent = mEvaluateReportEventMap.get(k);
            mEvaluateTotalScores += reportEvent.getScore();
        }
        int mAverageScore = mEvaluateTotalScores / mReadingContentArray.size();
        // Time spent on this homework, read from storage kept per homework id.
        int mCostTime = new HomeWorkExecuteTimeSp(mWorkId).get();
        EnglishIntensiveTrainingHomeWorkContent mHomeWorkContent = new EnglishIntensiveTrainingHomeWorkContent(mCostTime, mEnglishTrainingCacheModel);
        EnglishIntensiveTrainingHomeWorkInfo mHomeWorkInfo = new EnglishIntensiveTrainingHomeWorkInfo(
                StudentModuleManager.getInstance().getCurrentUserId(),
                mWorkId,
                mTitle,
                mTeacherName,
                System.currentTimeMillis(),
                mHomeWorkContent,
                mAverageScore,
                0
        );
        EnglishIntensiveTrainingHomeWorkManager.getInstance(this).insertOrUpdate(mHomeWorkInfo);
        CommitEnglishIntensiveTrainingHomeworkService.start(this, false);
    }

    @Subscribe
    public void EnIntensiveTrainingSaveEvent(EnIntensiveTrainingSaveEvent enIntensiveTrainingSaveEvent) {
        boolean mIsNeedSave = enIntensiveTrainingSaveEvent.isNeedSave();
        int mCardIndex = enIntensiveTrainingSaveEvent.getmCardIndex();
        EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel = enIntensiveTrainingSaveEvent.getmEnglishIntensiveTrainingWorkModel();
        MyLogUtil.d("EnIntensiveTrainingSaveEvent", mEnglishIntensiveTrainingWorkModel == null ? "" : GsonUtils.toJson(mEnglishIntensiveTrainingWorkModel) + "-->" + mCardIndex + "-->" + mReadingContentArray.size());
        if (mIsNeedSave) {
            //更新并保存缓存
            mReadingContentArray.set(mCardIndex, mEnglishIntensiveTrainingWorkModel);
            mEnglishTrainingCacheModel.setmReadingContentArray(mReadingContentArray);
            DiskCacheManager.getInstance().saveCacheData(mEnglishTrainingCacheModel, mWorkId);
            setButtonStatus(mEnglishIntensiveTrainingWorkModel);
        }
    }

    /*
     * 设置按钮状态
     * */
    private void setButtonStatus(EnglishIntensiveTrainingWorkModel  mEnglishIntensiveTrainingWorkModel) {
        // Updates the button only for cards other than 20112 and 20113, counting completed
        // questions in the saved card. With every card done, the button becomes submit. With no
        // card done and nothing complete in this card, it reads "start". Otherwise it reads
        // "continue". For example, a word card with 2 of 10 complete and an empty map reads
        // "continue".
        int completeCount0 = 0;
        String quesType = mEnglishIntensiveTrainingWorkModel.getQuesType();
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (!TextUtils.equals(quesType, "20112") && !TextUtils.equals(quesType, "20113")) {
            int size = quesBeanList.size();
            for (int i = 0; i < size; i++) {
                if (quesBeanList.get(i).isHasComplete()) {
                    completeCount0++;
                }
            }
            if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_ON;
            } else if (mEvaluateReportEventMap.size() == 0 && completeCount0 == 0) {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_reading_old));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            } else {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            }
        }
    }

    private void showLoadingDialog() {
        // The loader is created once, cannot be cancelled by touch or back, and is reused for
        // later loads.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle("正在加载...");
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Dismisses only a dialog that is showing, so an extra call does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Handles commit status on the main thread and acts only on event code 8. Commit success hides
     * the loader and closes the screen. Commit failure shows the retry dialog, whose button shows
     * the loader and calls submitHomeWork again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEnglishIntensiveTrainingWorkItemStatusEvent(UpdateHomeworkEvent<EnglishIntensiveTrainingHomeWorkInfo> event) {
        if (event == null)
            return;
        if (event.event == 8) {
            EnglishIntensiveTrainingHomeWorkInfo info = event.data;
            if (info.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                //提交成功
                dismissDefaultLoadingDialog();
                finish();
            } else if (info.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                //提交后 任务提交失败
                dismissDefaultLoadingDialog();
                // Built on the first failure and reused afterwards, so repeated failures show the
                // same dialog.
                if (mCommonAlertDialog == null) {
                    mCommonAlertDialog = new CommonAlertDialog.Builder(_this())
                            .setTitle(R.string.work_submit_dialog_hint).setMessage(R.string.work_submit_dialog_message_hint)
                            .setNegativeText(R.string.work_submit_dialog_cancel)
                            .setPositiveText(R.string.work_submit_dialog_submit_again, v1 -> {
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                submitHomeWork();
                            }).build();
                }
                mCommonAlertDialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(DissMissDialogEvent event) {
        if (mCommonAlertDialog != null && mCommonAlertDialog.isShowing()) {
            mCommonAlertDialog.dismiss();
        }
    }
}
