/*
 * Shows a homework's question cards in a swipeable pager, tracks which cards already hold local
 * recordings, and sends the student into per-card evaluation screens and finally to submission.
 * initData reads the launch extras and any disk-cached response for the work id. initView loads
 * the audio converter if needed and then asks the presenter for the cards; onDoWorkReturned
 * validates the reply and hands it to dealCardData and transferModel, which flatten the questions
 * into cards. dealCacheData then rebuilds the per-card progress map, and showReadingContent builds
 * the pager. EventBus handlers receive per-card results, save requests and submission outcomes.
 * The progress map's size compared with the card count decides whether the bottom button submits
 * or opens the next unevaluated card.
 */
package com.iflytek.icola.student.modules.chinese_homework.activity;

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
import com.iflytek.base.utils.GsonUtils;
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
import com.iflytek.icola.student.modules.speech_homework.speech_view.ViewPagerCompat;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.service.MediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 随文练习作业卡片页面
 * 卡片测评：随文练习，生字词练习
 */
public class ChinesePreviewHomeworkCardActivity extends StudentBaseMvpActivity implements IChineseDoWorkView {

    /**
     * Intent extra keys written by start and read back in initData, so both sides must use the
     * same constants.
     */
    private static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";

    /**
     * Dots under the pager; showReadingContent sets their count and onPageSelected moves the
     * current dot.
     */
    private Indicator mReadingPageIndicator;
    private ViewPagerCompat mVpReadingText;
    /**
     * Bottom action button whose label and click behaviour follow mCurrentSubmitStatus.
     */
    private TextView mTvStartDoHomeWork;
    private TextView mTvWorkCount;
    private TextView mTvHint;

    /**
     * Created in showReadingContent, so it is null until cards are displayed; result events call
     * notifyDataSetChanged on it to redraw every page.
     */
    private ReadingCardPagerAdapter mReadingCardPagerAdapter;

    /**
     * Flattened card list filled once by transferModel. A card's index here is the key used in
     * mEvaluateReportEventMap, in events and when starting evaluation screens, so the order must
     * not change after loading.
     */
    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> mReadingContentArray = new ArrayList<>();

    /**
     * When ON, the bottom button opens the submit confirmation; when OFF, it opens the first card
     * that has no entry in the progress map.
     */
    private static final int SUBMIT_STATUS_ON = 1; // 提交
    private static final int SUBMIT_STATUS_OFF = 0; // 未提交
    private int mCurrentSubmitStatus = SUBMIT_STATUS_OFF;

    /**
     * Passed on to every evaluation screen and to HomeworkSubmitService; judgeOnlyFreedom also
     * compares it against a fixed type code.
     */
    private int mWorkType;
    private String mWorkId;
    private String mTitle;
    private String mTeacherName;
    // 预留每一页评测数据
    private Map<Integer, ChineseLocalReportEvent> mEvaluateReportEventMap = new HashMap<>();

    /**
     * Set by dealCacheData when any card other than 30103/30104/30105 has at least one recorded
     * sub-question, even if that card is incomplete. It keeps the button on "continue" rather than
     * "start" when the map is empty.
     */
    private boolean mIsWordsHasCache = false; // 判断生字词是否有缓存
    /**
     * Once true, transferModel returns before showReadingContent, so no pager is built. It is set
     * by dealCardData, dealCacheData and addTitleAndAuthor.
     */
    private boolean mIsDataError = false; // 判断数据是否有误默认是没有错误
    private boolean mIsSubmitOnCard = false;
    /**
     * Submit-failure dialog, built lazily on the first failure and reused; DissMissDialogEvent
     * closes it.
     */
    private CommonAlertDialog mCommonAlertDialog;
    /**
     * Total shown in the "teacher assigned N questions" text. getWorkCount adds to this value
     * instead of resetting it, so it starts from 0 only on the first pass.
     */
    private int mQuesCount = 0;
    /**
     * Computed in dealCardData. It hides the hint, moves the count text, and drops the trailing
     * comma in showWorkCount.
     */
    private boolean isOnlyFreedom;// 判断当前作业是否全是自由阅读
    private LoadingDialog mLoadingDialog;// 加载页面小菊花
    /**
     * Created lazily by requestCardData, so a second request reuses the same presenter.
     */
    private ChinesePreviewDoWorkPresenter mChinesePreviewDoWorkPresenter;
    /**
     * Disk-cached response for this work id, read in initData. When present, transferModel uses it
     * in place of the freshly flattened response, including its card list and any saved
     * recordings.
     */
    private ChineseSpeechCardInfoResponse mCacheData;
    /**
     * Response whose card list onSaveEvent replaces entry by entry and writes back to disk.
     * submitHomeWork wraps this same object into the stored homework record.
     */
    private ChineseSpeechCardInfoResponse mResponse;
    private View mIvBack;

    /**
     * 启动作业卡片页面
     *
     * @param context    上下文
     * @param workType   作业类型
     * @param workId     作业ID
     * @param title      作业标题
     * @param teacherName   教师名字
     */
    public static void start(Context context, int workType, String workId, String title, String teacherName) {
        // Delegates with newTask false, so no intent flags are added.
        start(context, workType, workId, title, teacherName, false);
    }

    /**
     * 启动作业卡片页面
     *
     * @param context    上下文
     * @param workType   作业类型
     * @param workId     作业ID
     * @param title      作业标题
     * @param teacherName   教师名字
     * @param newTask    是否清除栈中位于该页面之上的页面
     */
    public static void start(Context context, int workType, String workId, String title, String teacherName, boolean newTask) {
        // Each extra is read back by initData under the same key; a missing work type falls back
        // to 301 there.
        Intent starter = new Intent(context, ChinesePreviewHomeworkCardActivity.class);
        starter.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        starter.putExtra(EXTRA_HOME_WORK_ID, workId);
        starter.putExtra(EXTRA_HOME_WORK_TITLE, title);
        starter.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of this activity in the task and
        // closes the activities above it, instead of stacking a second card page.
        if(newTask)   starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        // Colours the status bar to match the card page header.
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_chinese_speech_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // 301 is used when the caller supplied no work type.
        mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 301);
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);

        // 读取本地缓存的作业数据
        mCacheData = DiskCacheManager.getInstance().getCacheData(ChineseSpeechCardInfoResponse.class, mWorkId);
    }

    @Override
    public void initView() {
        // mHeader is a field of the base activity; the cast assumes the layout's header view is a
        // LeftIconHeader.
        mHeader = $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(mTitle);

        mReadingPageIndicator = $(R.id.reading_page_indicator);
        mVpReadingText = $(R.id.vp_reading_text);
        mTvStartDoHomeWork = $(R.id.tv_start_do_home_work);
        mTvWorkCount = $(R.id.tv_work_count);
        mTvHint = $(R.id.tv_hint);

        // Listens to pager changes alongside the adapter, which showReadingContent registers as a
        // second listener, so both run on every page change.
        mVpReadingText.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with the pager.
                mReadingPageIndicator.setPosition(position);

                // 切换页面时停止语音播报
                MediaService.stopReading(ChinesePreviewHomeworkCardActivity.this);
                // Resets every page's play icon and animation; it returns at once until the
                // adapter has filled contentViewList.
                releaseAudioResource();
            }
        });

        // 检测音频文件转化工具加载是否成功
        if (StudentModuleManager.getInstance().isAndroidAudioConverterLoadSuccess()) {
            requestCardData();
        } else {
            // Loads asynchronously; requestCardData runs from onSuccess, so the page stays empty
            // until then.
            AndroidAudioConverter.load(getApplicationContext(), new ILoadCallback() {
                @Override
                public void onSuccess() {
                    requestCardData();
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    // Without the converter the page closes and no card data is requested.
                    ChinesePreviewHomeworkCardActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void initEvent() {
        // Routes the header's back icon through onBackPressed, so it shows the same leave
        // confirmation as the system back key.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when progress exists: the map holds between 1 and the card
        // count entries. With 3 cards, 1 evaluated shows the dialog, while 0 evaluated leaves at
        // once.
        if (mEvaluateReportEventMap != null && mEvaluateReportEventMap.size() != 0 && mEvaluateReportEventMap.size() <= mReadingContentArray.size()) {
            new CommonAlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setMessage(getResources().getString(R.string.student_dialog_message_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming calls finish directly rather than super.onBackPressed.
                            finish();
                        }
                    }).build().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 当前Activity暂停时，停止音频播放
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops playback and resets play icons whenever the page leaves the foreground.
        releaseAudioResource();
    }

    @Override
    protected void onDestroy() {
        // Audio is released before the running FFmpeg conversions are killed, and both happen
        // before super.onDestroy tears the activity down.
        releaseAudioResource();

        // 结束正在运行的转换进程
        FFmpeg.getInstance(getApplicationContext()).killRunningProcesses();
        super.onDestroy();
    }

    private void requestCardData() {
        if (mChinesePreviewDoWorkPresenter == null) {
            mChinesePreviewDoWorkPresenter = new ChinesePreviewDoWorkPresenter(this);
        }
        // The presenter reports back through onDoWorkStart, then onDoWorkReturned or
        // onDoWorkError, all implemented below.
        mChinesePreviewDoWorkPresenter.getDoWorkData(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onDoWorkStart() {
        // The loading dialog is non-cancelable, so the student cannot act on the page while the
        // request runs.
        showLoadingDialog();
    }

    @Override
    public void onDoWorkReturned(ChineseSpeechCardInfoResponse response) {
        dismissLoadingDialog();
        // A non-OK reply shows the server message, or the numeric code when the message is empty,
        // and closes the page.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(ChinesePreviewHomeworkCardActivity.this, "失败！code-->" + code);
            } else {
                ToastHelper.showCommonToast(ChinesePreviewHomeworkCardActivity.this, msg);
            }
            finish();
            return;
        }
        // Only a successful reply reaches card building.
        dealCardData(response);
    }

    @Override
    public void onDoWorkError(ApiException e) {
        dismissLoadingDialog();
        // A network or API failure closes the page after the toast, so there is no retry on this
        // screen.
        ToastHelper.showCommonToast(ChinesePreviewHomeworkCardActivity.this, e.getDisplayMessage());
        finish();
    }

    /**
     * Validates the payload before building cards: a null data bean or an empty question list
     * shows a dialog that offers feedback and sets mIsDataError. The page stays open without
     * cards.
     */
    private void dealCardData(ChineseSpeechCardInfoResponse response) {
        ChineseSpeechCardInfoResponse.DataBean mBeanData = response.getData();
        // 数据无效时提示并可进入反馈
        if (mBeanData == null) {
            // The positive button opens FeedBackActivity with a prefilled comment built from the
            // work id and title.
            new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.student_comment_alert_data_invalid)
                    .setNegativeText(R.string.student_dialog_feedback_cancel)
                    .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String comment = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                            FeedBackActivity.start(ChinesePreviewHomeworkCardActivity.this, "", comment, true);
                        }
                    })
                    .build()
                    .show();
            // Set after the dialog is shown; it stops transferModel from running for this reply
            // because of the return below.
            mIsDataError = true;
            return;
        }
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> mOriginalListData = mBeanData.getQues();
        // CollectionUtil.isEmpty treats a null list and an empty list alike here.
        if (CollectionUtil.isEmpty(mOriginalListData)) {
            mIsDataError = true;
            new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.student_comment_alert_data_invalid)
                    .setNegativeText(R.string.student_dialog_feedback_cancel)
                    .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String comment = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                            FeedBackActivity.start(ChinesePreviewHomeworkCardActivity.this, "", comment, true);
                        }
                    })
                    .build()
                    .show();
            return;
        }
        // 是否为全是自由阅读
        isOnlyFreedom = judgeOnlyFreedom(mBeanData);
        // INVISIBLE rather than GONE keeps the hint's space in the layout.
        mTvHint.setVisibility(isOnlyFreedom ? View.INVISIBLE : View.VISIBLE);
        // 获取数据转化为总数据
        transferModel(mBeanData);
    }

    /* 判断作业是否全是自由阅读 */
    private boolean judgeOnlyFreedom(ChineseSpeechCardInfoResponse.DataBean mBeanData) {
        // Only the 98301 work type can count as entirely free reading; every other type returns
        // false immediately.
        if (mWorkType != 98301) {
            return false;
        }
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> mQuesXList = mBeanData.getQues();
        // Also writes the field, which dealCardData then overwrites with the same return value.
        isOnlyFreedom = true;
        int quesSize = CollectionUtil.size(mQuesXList);
        for (int i = 0; i < quesSize; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mQuesXList.get(i);
            // 30103/30104 groups qualify only if every sub-question has restype 8, which the
            // comment below calls free reading. Any 30101/30102 group disqualifies, and other
            // types are skipped. For example, [30103 with restypes 8, 8] gives true, while [30103
            // with 8, then 30101] gives false.
            if (TextUtils.equals(quesBeanX.getQtype(), "30103")
                    || TextUtils.equals(quesBeanX.getQtype(), "30104")) {
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBean = quesBeanX.getQues();
                int size = CollectionUtil.size(quesBean);
                for (int j = 0; j < size; j++) {
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBeanBean = quesBean.get(j);
                    int restype = quesBeanBean.getRestype();
                    // 有一个不是自由阅读就跳出循环
                    if(restype != 8)  {
                        isOnlyFreedom = false;
                        break;
                    }
                }
                // Carries the inner break out to the outer loop once one non-free sub-question is
                // found.
                if(!isOnlyFreedom)  break;
            } else if(TextUtils.equals(quesBeanX.getQtype(), "30101")
                    || TextUtils.equals(quesBeanX.getQtype(), "30102")) {
                // 有一个不是自由阅读，则不是全是自由阅读
                isOnlyFreedom = false;
                break;
            }
        }
        return isOnlyFreedom;
    }

    // 组装数据，30103、30104、30105 类型按小题拆分为单独的卡片
    private void transferModel(ChineseSpeechCardInfoResponse.DataBean mBeanData) {
        // Builds a new response that copies only tips and title; the card list is rebuilt below.
        mResponse = new ChineseSpeechCardInfoResponse();
        ChineseSpeechCardInfoResponse.DataBean mDataBean = new ChineseSpeechCardInfoResponse.DataBean();
        mDataBean.setTips(mBeanData.getTips());
        mDataBean.setTitle(mBeanData.getTitle());
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> mQuesBeanXList = mBeanData.getQues();
        // getQues is already known to be non-empty here, because dealCardData returned on an empty
        // list.
        int quesSize = mQuesBeanXList.size();
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> mQuesBeanXList2 = new ArrayList<>();
        mQuesBeanXList2.clear();
        for (int i = 0; i < quesSize; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            // 每个小题单独成为一张卡片
            if (TextUtils.equals(quesBeanX.getQtype(), "30104")
                    || TextUtils.equals(quesBeanX.getQtype(), "30103")
                    || TextUtils.equals(quesBeanX.getQtype(), "30105")) {
                // Splits each sub-question into its own card. A 30104 group with 3 sub-questions
                // becomes 3 cards that share qtype, title and id, each holding a one-element list.
                // That is why later code reads these cards with get(0).
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mOriginalList = quesBeanX.getQues();
                int size = mOriginalList.size();
                for (int k = 0; k < size; k++) {
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mNewQuesBeanX = new ChineseSpeechCardInfoResponse.DataBean.QuesBeanX();
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean originalQuesBean = mOriginalList.get(k);
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList = new ArrayList<>();
                    mQuesBeanList.add(originalQuesBean);
                    mNewQuesBeanX.setQues(mQuesBeanList);
                    mNewQuesBeanX.setQtype(quesBeanX.getQtype());
                    mNewQuesBeanX.setTitle(quesBeanX.getTitle());
                    mNewQuesBeanX.setId(quesBeanX.getId());
                    mQuesBeanXList2.add(mNewQuesBeanX);
                }
            } else if (TextUtils.equals(quesBeanX.getQtype(), "30101")
                    || TextUtils.equals(quesBeanX.getQtype(), "30102")) {
                // A 30101/30102 group stays one card holding its whole sub-question list. Groups
                // of any other qtype are not added and never appear as cards.
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mNewQuesBeanX = new ChineseSpeechCardInfoResponse.DataBean.QuesBeanX();
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBean = quesBeanX.getQues();
                mNewQuesBeanX.setQues(quesBean);
                mNewQuesBeanX.setQtype(quesBeanX.getQtype());
                mNewQuesBeanX.setTitle(quesBeanX.getTitle());
                mNewQuesBeanX.setId(quesBeanX.getId());
                mQuesBeanXList2.add(mNewQuesBeanX);
            }
        }
        // Attaches the flattened cards to the new response.
        mDataBean.setQues(mQuesBeanXList2);
        mResponse.setData(mDataBean);
        // 有本地缓存时使用缓存数据
        if(mCacheData != null)   mResponse = mCacheData;

        // 取出所有卡片数据
        ChineseSpeechCardInfoResponse.DataBean data = mResponse.getData();
        // mCacheData may have replaced mResponse just above, so the cached cards are the ones
        // shown. addAll puts the cards into the activity's own list, which is separate from
        // mResponse's list object.
        mReadingContentArray.addAll(data.getQues());
        // The progress map must be rebuilt before the count and pager are set up, because the
        // button label depends on it.
        dealCacheData();

        // 获取题目数，并显示在mTvWorkCount上
        getWorkCount();

        // 数据是否正确的判断标志，如果为true，则不显示卡片
        if (mIsDataError)
            return;

        // Reached only when no step above flagged bad data.
        showReadingContent(mReadingContentArray);
    }

    // 将标题和作者插入到分段列表的前面
    private void addTitleAndAuthor(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean) {
        // Without a source the card is flagged as bad data and nothing is inserted.
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
        if(source == null) {
            mIsDataError = true;
            return;
        }
        String articleName = source.getArticleName();
        String titlePinyin = source.getTitlePinyin();
        String titleEvaluatingPinyin = source.getTitleEvaluatingPinyin();
        String author = source.getAuthor();
        String authorEvaluatingPinyin = source.getAuthorEvaluatingPinyin();
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> list =
                source.getChineseSegmentModelList();

        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean titleBean = new ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean();
        // The title row takes titlePinyin as its audio URL and the evaluating pinyin as its
        // content pinyin, and is marked as the article title.
        titleBean.setAudioUrl(titlePinyin);
        titleBean.setContent(articleName);
        titleBean.setContentPinyin(titleEvaluatingPinyin);
        titleBean.setArticleTitle(true);
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean authorBean = new ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean();
        // The author row takes the author's evaluating pinyin as its audio URL.
        authorBean.setAudioUrl(authorEvaluatingPinyin);
        authorBean.setContent(author);
        // 作者或标题为空或为字符串"null"时不添加
        if(!TextUtils.isEmpty(author) && !TextUtils.equals(author, "null") && !CollectionUtil.isEmpty(list))   list.add(0, authorBean);
        if(!TextUtils.isEmpty(articleName) && !TextUtils.equals(articleName, "null") && !CollectionUtil.isEmpty(list))   list.add(0, titleBean);
    }

    /* 处理评测缓存数据,并记录小红点变化 */
    private void dealCacheData() {
        // 根据缓存的评测情况设置下方按钮
        int quesSize = mReadingContentArray.size();
        // Marks a card in the map only when all of its recordings exist locally. Split cards need
        // every segment's local sentence audio; other cards need every sub-question's local audio.
        for (int i = 0; i < quesSize; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(i);
            if (TextUtils.equals(quesBeanX.getQtype(), "30103")
                    || TextUtils.equals(quesBeanX.getQtype(), "30104")
                    || TextUtils.equals(quesBeanX.getQtype(), "30105")) {
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
                // Split cards hold one sub-question after transferModel, so only the first is
                // read.
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeans.get(0);
                // A missing sub-question ends the whole method with the page finishing, so the
                // button label below is not updated.
                if(quesBean == null) {
                    mIsDataError = true;
                    ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return;
                }
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
                if(source == null) {
                    mIsDataError = true;
                    ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return;
                }
                // 各分段的本地录音地址都存放在这里
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> list = source.getChineseSegmentModelList();
                // The inner loop puts the card at each recorded segment and removes it at the
                // first missing one. Segments [a, "", c] put at a and then remove at "", so the
                // card is not marked. [a, b] put twice under the same key and stay marked.
                if(!CollectionUtil.isEmpty(list)) {
                    int segmentSize = list.size();
                    for (int j = 0; j < segmentSize; j++) {
                        if (TextUtils.isEmpty(list.get(j).getLocalSenAudioUrl())) {
                            // 有分段未评测，从记录中移除该卡片
                            if (mEvaluateReportEventMap.size() > 0) {
                                mEvaluateReportEventMap.remove(i);
                            }
                            break;
                        } else {
                            mEvaluateReportEventMap.put(i, new ChineseLocalReportEvent(0, mWorkId, new ChineseQuesCardWrapper(quesBeanX), mReadingContentArray.size(), i));
                        }
                    }
                } else {
                    // An empty segment list flags bad data and finishes the page, though the loop
                    // still goes on to the remaining cards.
                    mIsDataError = true;
                    ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                }
            } else {
                // 逐个检查小题的本地录音
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = quesBeanX.getQues();

                // Same put-then-remove pattern for sub-questions: a card stays in the map only if
                // no sub-question before the first unrecorded one breaks the run, meaning all are
                // recorded.
                int size = quesBeanList.size();
                for (int k = 0; k < size; k++) {
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(k);
                    // A missing source finishes the page, but the loop body still goes on to check
                    // the local audio.
                    if(quesBean.getSource() == null) {
                        mIsDataError = true;
                        ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                        finish();
                    }
                    if(!TextUtils.isEmpty(quesBean.getLocalAudioUrl())) {
                        mEvaluateReportEventMap.put(i, new ChineseLocalReportEvent(0, mWorkId, new ChineseQuesCardWrapper(quesBeanX), mReadingContentArray.size(), i));
                    } else {
                        // 有小题未评测，从记录中移除该卡片
                        if (mEvaluateReportEventMap.size() > 0) {
                            mEvaluateReportEventMap.remove(i);
                        }
                        break;
                    }
                }
                // Separate pass: one recorded sub-question anywhere is enough to set
                // mIsWordsHasCache, even when the card is incomplete.
                int length = quesBeanList.size();
                for (int k = 0; k < length; k++) {
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(k);
                    if (!TextUtils.isEmpty(quesBean.getLocalAudioUrl())) {
                        mIsWordsHasCache = true;
                        break;
                    }
                }
            }
        }

        // 如果所有的都有评测就显示提交作业
        if(mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_ON;
        } else if(mEvaluateReportEventMap.size() == 0 && !mIsWordsHasCache) {
            // 什么都没有评测就显示“开始评测”
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_reading));
            mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
        } else {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
        }
    }

    /**
     * Prebuilt pager pages, assigned by the adapter's createView. releaseAudioResource walks this
     * list by the same index as mReadingContentArray.
     */
    private List<View> contentViewList = new ArrayList<>();

    // 获取题目数总数
    private void getWorkCount() {
        // Split cards count 1 each; other cards count their sub-questions. Cards [30101 with 5
        // items, 30104, 30104] give 7.
        if(CollectionUtil.isEmpty(mReadingContentArray))  mQuesCount = 0;
        else {
            int quesArraySize = mReadingContentArray.size();
            for (int i = 0; i < quesArraySize; i++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(i);
                // 拆分后的卡片每张算一道题
                if(TextUtils.equals(quesBeanX.getQtype(), "30103") ||
                        TextUtils.equals(quesBeanX.getQtype(), "30104") ||
                        TextUtils.equals(quesBeanX.getQtype(), "30105")) {
                    
                    mQuesCount = mQuesCount + 1;
                    continue;
                }
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = quesBeanX.getQues();
                mQuesCount = mQuesCount + quesBeanList.size();
            }
        }
        // 要根据类型作改变
        if(isOnlyFreedom) {
            // 全是自由阅读时调整题目数文字的位置
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvWorkCount.getLayoutParams();
            // The cast assumes mTvWorkCount sits in a LinearLayout.
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_135);
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_55);
            mTvWorkCount.setLayoutParams(layoutParams);
        }
        // Shows the total with the number highlighted.
        mTvWorkCount.setText(showWorkCount(mQuesCount));
    }

    // 显示多少道题目
    private SpannableStringBuilder showWorkCount(int num) {
        // "老师布置了" is 5 characters, so the number always starts at index 5. The trailing comma is
        // dropped when there is no hint after it.
        String content = "老师布置了" + num + (isOnlyFreedom ? "道题目" : "道题目，");
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00BAFF"));
        int count = String.valueOf(num).length();
        // For num = 12 the span runs from 5 to 7, covering the two digits, which get colour, size
        // and bold.
        int start = 5;
        int end = start + count;
        style.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.dimen_28));
        style.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /* 获取所有已经评测过的题目数量 */
    private int getHasCompleteQuesCount() {
        // Reads the disk cache afresh instead of using mResponse, so only saved progress counts,
        // and it returns 0 when nothing is cached. The unit matches getWorkCount: one per recorded
        // sub-question, or one per fully recorded split card.
        int completeCount = 0;  // 已经评测过的题目数量
        ChineseSpeechCardInfoResponse mResponse = DiskCacheManager.getInstance().getCacheData(ChineseSpeechCardInfoResponse.class, mWorkId);
        if(mResponse != null) {
            // A cached response is assumed to carry a data bean.
            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> allQuesList = mResponse.getData().getQues();
            int quesSize = CollectionUtil.size(allQuesList);
            for (int i = 0; i < quesSize; i++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = allQuesList.get(i);
                if(!TextUtils.equals(quesBeanX.getQtype(), "30103") &&
                        !TextUtils.equals(quesBeanX.getQtype(), "30104") &&
                        !TextUtils.equals(quesBeanX.getQtype(), "30105")) {
                    // 统计有本地录音的小题
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
                    int modelSize = CollectionUtil.size(quesBeans);
                    for (int j = 0; j < modelSize; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBeanBean = quesBeans.get(j);
                        if(!TextUtils.isEmpty(quesBeanBean.getLocalAudioUrl()))  {
                            completeCount = completeCount + 1;
                        }
                    }
                } else {
                    // 所有分段都有本地录音才算完成
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = quesBeanX.getQues();
                    int modelSize = CollectionUtil.size(quesBeanList);
                    for (int j = 0; j < modelSize; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(j);
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
                        if (source != null) {
                            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> segmentListBeans = source.getChineseSegmentModelList();
                            int segmentSize = CollectionUtil.size(segmentListBeans);
                            int realSize = 0;
                            for (int k = 0; k < segmentSize; k++) {
                                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseModelBean = segmentListBeans.get(k);
                                if(!TextUtils.isEmpty(chineseModelBean.getLocalSenAudioUrl())) realSize = realSize + 1;
                            }
                            // A split card counts only when it has segments and every one is
                            // recorded. 3 of 3 recorded adds 1; 2 of 3, or an empty segment list,
                            // adds nothing.
                            if (realSize > 0 && realSize == segmentSize) completeCount = completeCount + 1;
                        }
                    }
                }
            }
        }
        return completeCount;
    }

    private void showReadingContent(List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> contentArray) {
        // No cards means no pager and no indicator.
        if (CollectionUtil.isEmpty(contentArray)) {
            return;
        }
        int size = contentArray.size();
        mReadingPageIndicator.setCount(size);
        // With a single card the indicator is hidden.
        mReadingPageIndicator.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        mReadingCardPagerAdapter = new ReadingCardPagerAdapter(contentArray);

        // With several cards, 30dp side margins shrink the pager so neighbouring cards show at the
        // edges.
        if (size > 1) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mVpReadingText.getLayoutParams();
            int margin = TDevice.dip2px(30.0F);
            marginLayoutParams.leftMargin = margin;
            marginLayoutParams.rightMargin = margin;
            mVpReadingText.setLayoutParams(marginLayoutParams);
            // 将父布局的触摸事件交给ViewPager处理
            ((ViewGroup) mVpReadingText.getParent()).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mVpReadingText.onTouchEvent(event);
                }
            });
        }
        // Setting the adapter triggers instantiateItem for the first pages, which also installs
        // the bottom button's click listener.
        mVpReadingText.setAdapter(mReadingCardPagerAdapter);

        // These values are set after the adapter has been constructed, so createView padded its
        // frames with the earlier field values. onPageScrolled applies these values once paging
        // begins.
        widthPadding = TDevice.dip2px(0.0F);
        heightPadding = TDevice.dip2px(54.0F);

        // The adapter also handles scroll and selection to scale padding and fade neighbours.
        mVpReadingText.addOnPageChangeListener(mReadingCardPagerAdapter);
    }

    private int widthPadding;
    private int heightPadding;

    /**
     * Builds one framed page per card up front and hands the same views back from instantiateItem.
     * Also acts as a page listener that interpolates padding and alpha between neighbouring pages.
     */
    class ReadingCardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<View> viewList;
        private int mChildCount = 0;
        private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> readingContentArray;

        public ReadingCardPagerAdapter(List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> readingContentArray) {
            this.readingContentArray = readingContentArray;
            createView();
        }

        //viewPager初始化
        private void createView() {
            // A null card list leaves viewList null, and contentViewList becomes null too.
            if (readingContentArray != null) {
                viewList = new ArrayList<>();
                int size = readingContentArray.size();
                for (int i = 0; i < size; i++) {
                    FrameLayout frameLayout = new FrameLayout(ChinesePreviewHomeworkCardActivity.this);
                    // Frame padding is the inset that onPageScrolled later animates.
                    frameLayout.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
                    View view = View.inflate(ChinesePreviewHomeworkCardActivity.this, R.layout.student_stu_chinese_speech_item_view, null);
                    frameLayout.addView(view);
                    viewList.add(frameLayout);
                }
            }
            // Shares the pages with the activity so releaseAudioResource can reach each page's
            // audio view.
            contentViewList = viewList;
        }

        @Override
        public int getCount() {
            if (readingContentArray != null) {
                return readingContentArray.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            // Sets how many following getItemPosition calls return POSITION_NONE, forcing the
            // pager to destroy and re-instantiate every current page and rebind its content.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // With 3 cards, the first 3 calls after a refresh return POSITION_NONE and later calls
            // fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Reuses the prebuilt page for this position instead of inflating a new one.
            View view = viewList.get(position);
            final ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanXBean = readingContentArray.get(position);
            final ChinesePreViewCardContentView contentView = view.findViewById(R.id.speech_content_view);
            final View reContainer = view.findViewById(R.id.re_container);
            final TextView textView = view.findViewById(R.id.tv_type);
            final ArticleAudioView audioView = view.findViewById(R.id.audio_view);
            // 将re_container置于最前显示
            reContainer.bringToFront();
            //获取数据
            String qType = readingContentArray.get(position).getQtype();
            // An empty question list closes the page, but binding still goes on below.
            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = readingContentArray.get(position).getQues();
            // 题目为空时关闭页面
            if (CollectionUtil.isEmpty(quesBeanList))
                finish();
            // 30101、30102 类型直接显示题目列表
            if (TextUtils.equals(qType, "30101") || TextUtils.equals(qType, "30102")) {
                // Labels are the 1-based position, zero-padded to two digits, followed by the
                // title. Position 8 gives "09…" and position 9 gives "10…".
                textView.setText(position < 9 ? "0" + (position + 1) + quesBeanXBean.getTitle() : (position + 1) + quesBeanXBean.getTitle());
                // These cards show the sub-question list; the segment argument is null and the
                // audio bar is hidden.
                contentView.setContentListValue(qType, quesBeanList, false, null);
                //设置声音
                audioView.setVisibility(View.GONE);
            } else {
                // 其他类型显示分段内容和音频
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(0);
                // Other cards show the segments of their first sub-question's source.
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
                int resType = quesBean.getRestype();
                
                // Restype 8, free reading in judgeOnlyFreedom's note, uses a fixed label and no
                // audio bar.
                if (resType == 8) {
                    String contentText = position < 9 ? "0" + (position + 1) + getResources().getString(R.string.student_chinese_freedom_read) : (position + 1) + getResources().getString(R.string.student_chinese_freedom_read);
                    textView.setText(contentText);
                } else {
                    textView.setText(position < 9 ? "0" + (position + 1) + quesBeanXBean.getTitle() : (position + 1) + quesBeanXBean.getTitle());
                }
                if (source == null) {
                    // A missing source closes the page and returns null, so this page is not added
                    // to the container.
                    ToastHelper.showCommonToast(ChinesePreviewHomeworkCardActivity.this, getResources().getString(R.string.student_comment_alert_data_invalid));
                    finish();
                    return null;
                }
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelListBeans = source.getChineseSegmentModelList();
                // The third argument is the negation of the source's isArticle flag.
                contentView.setContentListValue(qType, null, !source.isArticle(), chineseSegmentModelListBeans);
                //设置声音
                if (resType != 8) {
                    // The audio bar gets this card's segments and its position.
                    audioView.setVisibility(View.VISIBLE);
                    audioView.setAudios(chineseSegmentModelListBeans, position);
                } else {
                    audioView.setVisibility(View.GONE);
                }
            }
            // Rebinding stops any highlight animation left from an earlier binding.
            contentView.stopAnimation();
            // The page is added only after it has been fully bound.
            container.addView(view);

            // 点击按钮：进入第一道未评测的题目，或提交作业
            mTvStartDoHomeWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        long time = System.currentTimeMillis();
                        // Ignores clicks within 1000 ms of the last accepted one, using the shared
                        // startTime field; clicks at t and t+600 ms run once.
                        if ((time - startTime) < 1000) return;
                        startTime = time;
                        // 停止语音播报
                        releaseAudioResource();
                        // The submission runs only after the confirmation dialog is accepted.
                        if (mCurrentSubmitStatus == SUBMIT_STATUS_ON) {//提交作业
                            new CommonAlertDialog.Builder(_this())
                                    .setTitle(R.string.work_submit_dialog_hint)
                                    .setMessage(R.string.work_submit_dialog_message)
                                    .setNegativeText(R.string.work_submit_dialog_cancel)
                                    .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // mIsSubmitOnCard is set here, before the submission
                                            // starts.
                                            mIsSubmitOnCard = true;
                                            showDefaultLoadingDialog(getString(R.string.submit_hint));
                                            submitHomeWork();
                                        }
                                    })
                                    .build().show();
                        } else {//开始评测
                            // Scans cards in order and opens the first index with no map entry in
                            // the screen that matches its qtype, then stops. If every card has an
                            // entry while the status is OFF, nothing opens.
                            int size = CollectionUtil.size(viewList);
                            // 得到相应的问题的类型
                            for (int i = 0; i < size; i++) {
                                // A null card keeps an empty type, so no screen opens for it, but
                                // the loop still breaks there.
                                String quesType = "";
                                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = readingContentArray.get(i);
                                if (quesBeanX != null)
                                    quesType = quesBeanX.getQtype();
                                ChineseLocalReportEvent value = mEvaluateReportEventMap.get(i);
                                if (value == null) {
                                    if (TextUtils.equals(quesType, "30101")) {
                                        ChineseCharactersEvaluateActivity.start(ChinesePreviewHomeworkCardActivity.this, mWorkId, i, size, 0,
                                                false, readingContentArray.get(i), getHasCompleteQuesCount(), mQuesCount, mTitle, mWorkType);
                                    } else if (TextUtils.equals(quesType, "30102")) {
                                        ChineseWordsEvaluateActivity.start(ChinesePreviewHomeworkCardActivity.this, mWorkId, i, size, 0,
                                                false, readingContentArray.get(i), getHasCompleteQuesCount(), mQuesCount, mTitle, mWorkType);
                                    } else if (TextUtils.equals(quesType, "30103")
                                            || TextUtils.equals(quesType, "30104")
                                            || TextUtils.equals(quesType, "30105")) {
                                        // Resets the play icon on the page captured by this
                                        // listener, which is not necessarily card i.
                                        audioView.setIvPlayBackGround(false);
                                        NewChineseArticleEvaluateActivity.start(ChinesePreviewHomeworkCardActivity.this, mWorkId, i, size,
                                                readingContentArray.get(i), getHasCompleteQuesCount(), mQuesCount, mTitle, mWorkType);
                                    }
                                    break;
                                }// 循环到第一个没有评测的题目进入
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is only logged, so a failed click does nothing visible.
                        MyLogUtil.d("mTvStartDoHomeWork", e.getMessage());
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view from the container; the page stays in viewList for reuse.
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores out-of-range positions reported by the pager.
            if (position < 0 || position >= getCount()) {
                return;
            }
            // The current page's inset grows with the offset while the next page's shrinks. At
            // offset 0.25 the current page gets 25% of the padding and the next gets 75%.
            int hPadding = (int) (heightPadding * positionOffset);
            int wPadding = (int) (widthPadding * positionOffset);
            viewList.get(position).setPadding(wPadding, hPadding, wPadding, hPadding);
            // The last page has no successor to adjust.
            if (position < getCount() - 1) {
                float v = 1 - positionOffset;
                wPadding = (int) (widthPadding * v);
                hPadding = (int) (heightPadding * v);
                viewList.get(position + 1).setPadding(wPadding, hPadding, wPadding, hPadding);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected page is fully opaque and its immediate neighbours are at half alpha;
            // pages further away keep whatever alpha they had before.
            viewList.get(position).setAlpha(1.0f);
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
     * Stops the media service, then resets every page's play icon. 30101/30102 pages also stop
     * their content animation.
     */
    private void releaseAudioResource() {
        if (CollectionUtil.isEmpty(contentViewList))
            return;
        int size = CollectionUtil.size(contentViewList);
        // 停止语音播报
        MediaService.stopReading(_this());
        for (int i = 0; i < size; i++) {
            // Assumes mReadingContentArray and contentViewList share order and length, which holds
            // because the pages were built from the same list.
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(i);
            if (quesBeanX != null && (TextUtils.equals(quesBeanX.getQtype(), "30101")
                    || TextUtils.equals(quesBeanX.getQtype(), "30102"))) {
                View view = contentViewList.get(i);
                ChinesePreViewCardContentView contentView = view.findViewById(R.id.speech_content_view);
                ArticleAudioView audioView = view.findViewById(R.id.audio_view);
                contentView.stopAnimation();
                audioView.setIvPlayBackGround(false);
            } else
                contentViewList.get(i).<ArticleAudioView>findViewById(R.id.audio_view).setIvPlayBackGround(false);
        }
    }

    // 显示加载小菊花
    private void showLoadingDialog() {
        // Built once and not cancelable, so it can only close through dismissLoadingDialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(getResources().getString(R.string.loading_hint));
        mLoadingDialog.show();
    }

    // 关闭加载小菊花
    private void dismissLoadingDialog() {
        // Safe to call when the dialog was never shown.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Time of the last accepted bottom-button click, used for the 1-second debounce.
     */
    private long startTime;

    /**
     * Stores each evaluation result under its card index, replacing any earlier entry, and redraws
     * the pages. Then it acts on the numeric action: 3 submits when every card is done, 2 opens
     * the next card if it has no entry, and 1 removes the card's entry and clears its stored
     * results.
     */
    @Subscribe
    public void onEvaluateReportEvent(ChineseLocalReportEvent localReportEvent) {
        int action = localReportEvent.getAction();
        int cardIndex = localReportEvent.getCardIndex();
        mEvaluateReportEventMap.put(cardIndex, localReportEvent);
        mReadingCardPagerAdapter.notifyDataSetChanged();
        MyLogUtil.d("ChineseLocalReportEvent", "action==" + action + "-->" + "savIndex==" + cardIndex + "-->" + mEvaluateReportEventMap.size());
        // 全部卡片都有评测时显示提交作业
        if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_ON;
        } else {
             //有的却没有测评
            mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
        }
        if (action == 3) { // 全部完成时提交作业
            // Action 3 submits only when every card is covered; otherwise it leaves the button in
            // "continue".
            if (!(mEvaluateReportEventMap.size() == mReadingContentArray.size())) return;

            submitHomeWork();
        } else if (action == 2) {// 继续做下一道
            // Opens the next card only if it has no entry; an already evaluated next card leaves
            // the student on this page.
            if (mEvaluateReportEventMap.get(cardIndex + 1) == null) {
                // 如果没有评测即进入下一题评测
                releaseAudioResource();

                // 得到相应的问题的类型
                String nextQueType = mReadingContentArray.get(cardIndex + 1).getQtype();
                // The screen chosen by qtype is the same one the bottom button would open for that
                // card.
                if (TextUtils.equals(nextQueType, "30101")) {
                    ChineseCharactersEvaluateActivity.start(this, mWorkId, cardIndex + 1, mReadingContentArray.size(),
                            0, false, mReadingContentArray.get(cardIndex + 1), getHasCompleteQuesCount(), mQuesCount, mTitle, mWorkType);
                } else if (TextUtils.equals(nextQueType, "30102")) {
                    ChineseWordsEvaluateActivity.start(this, mWorkId, cardIndex + 1, mReadingContentArray.size(),
                            0, false, mReadingContentArray.get(cardIndex + 1), getHasCompleteQuesCount(), mQuesCount, mTitle, mWorkType);
                } else if (TextUtils.equals(nextQueType, "30103")
                        || TextUtils.equals(nextQueType, "30104")
                        || TextUtils.equals(nextQueType, "30105")) {
                    NewChineseArticleEvaluateActivity.start(this, mWorkId, cardIndex + 1, mReadingContentArray.size(),
                            mReadingContentArray.get(cardIndex + 1), getHasCompleteQuesCount(), mQuesCount, mTitle, mWorkType);
                }
            }
        } else if (action == 1) {// 重新评测，清除该卡片的记录
            // The entry stored at the start of this handler is removed again, so the card counts
            // as not done.
            mEvaluateReportEventMap.remove(cardIndex);
            mReadingCardPagerAdapter.notifyDataSetChanged();
            if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_ON;
            } else if (mEvaluateReportEventMap.size() == 0) {
                // An empty map resets the button to "start".
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_reading));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            } else {
                mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            }
            // Resets the card objects in mReadingContentArray; the disk cache is only rewritten by
            // onSaveEvent.
            clearData(cardIndex);// 清空开关和数值
        }
    }

    // 提交作业
    private void submitHomeWork() {
        // Nothing is submitted when no card has an entry.
        if (mEvaluateReportEventMap == null || mEvaluateReportEventMap.size() == 0) {
            return;
        }
        // The elapsed work time is stored per work id.
        int workTime = new HomeWorkExecuteTimeSp(mWorkId).get();
        ChineseSpeechCardInfoModel catchModel = new ChineseSpeechCardInfoModel(workTime, mResponse);
        // The record wraps mResponse, including every saved recording, with the current user,
        // title and teacher name.
        ChineseSpeechHomeWork work = new ChineseSpeechHomeWork(StudentModuleManager.getInstance().getCurrentUserId(), mWorkId, mTitle, mTeacherName,
                System.currentTimeMillis(), catchModel, 0.0, 1, 0);
        ChineseSpeechHomeWorkManager.getInstance(ChinesePreviewHomeworkCardActivity.this).insertOrUpdate(work);
        // The service submits in the background; the outcome returns as an UpdateHomeworkEvent
        // handled below.
        HomeworkSubmitService.start(this, mWorkType, 1);
    }

    // 清空从评测界面返回的数据开关和数值
    private void clearData(int clickPage) {
        // 清空评测数据信息
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(clickPage);
        // Split cards clear the scores, status, local audio and playing flag of each segment of
        // their single sub-question. Other cards clear each sub-question's completion, standard
        // flag, local audio and score.
        String qType = quesBeanX.getQtype();
        if (TextUtils.equals(qType, "30103")
                || TextUtils.equals(qType, "30104")
                || TextUtils.equals(qType, "30105")) {
            // 清空各分段的评测结果
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanX.getQues().get(0);
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> segmentList = source.getChineseSegmentModelList();
            for (int i = 0; i < segmentList.size(); i++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean cellListBean = segmentList.get(i);
                cellListBean.setAccuracy(0.0f);
                cellListBean.setFluency(0.0f);
                cellListBean.setIntegrity(0.0f);
                cellListBean.setStandard(0.0f);
                cellListBean.setCellstatus("");
                cellListBean.setScore(0.0f);
                // An empty local audio path is what dealCacheData and getHasCompleteQuesCount
                // treat as not recorded.
                cellListBean.setLocalSenAudioUrl("");
                cellListBean.setPlaying(false);
            }
        } else {
            // 清空各小题的评测结果
            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
            int size = quesBeans.size();
            for (int i = 0; i < size; i++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeans.get(i);
                quesBean.setHasComplete(false);
                quesBean.setStandard(false);
                // Clearing the path makes this sub-question count as unrecorded again.
                quesBean.setLocalAudioUrl("");
                quesBean.setWordScore(0);
            }
        }
    }

    /**
     * 缓存评测数据并更新按钮状态
     */
    @Subscribe
    public void onSaveEvent(SaveChinesePreviewEvent saveEvent) {
        // When a save is requested, replaces the card in mResponse's list, updates the button, and
        // writes mResponse to disk under the work id, where initData will find it next time.
        boolean isNeedSave = saveEvent.isNeedSave();
        int cardIndex = saveEvent.getmCardIndex();
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = saveEvent.getmQuesBeanX();
        String content = "";
        if(quesBeanX != null) {
            // Builds the log text only; it has no other effect.
            content = GsonUtils.toJson(quesBeanX) + "-->" + cardIndex + "-->" + mReadingContentArray.size();
        }
        MyLogUtil.d("SaveChinesePreviewEvent", content);
        if (isNeedSave) {
            // 替换第cardIndex张卡片的数据
            mResponse.getData().getQues().set(cardIndex, quesBeanX);
            setButtonStatus(cardIndex, quesBeanX);
            // Written after the list update so the cache holds the new card.
            DiskCacheManager.getInstance().saveCacheData(mResponse, mWorkId);
        }
    }

    /**
     * Refreshes the activity's copy of the card and the button label. By Java precedence the
     * condition reads (not 30103 and not 30104) or 30105, so every qtype except 30103 and 30104
     * enters.
     */
    private void setButtonStatus(int clickPage, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
        if (quesBeanX != null) {
            String qType = quesBeanX.getQtype();
            if (!TextUtils.equals(qType, "30103")
                    && !TextUtils.equals(qType, "30104")
                    || TextUtils.equals(qType, "30105")) {
                int audioCount = 0;
                // Keeps mReadingContentArray in step with the card just saved into mResponse.
                mReadingContentArray.set(clickPage, quesBeanX);
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanXList = quesBeanX.getQues();
                int size = quesBeanXList.size();
                for (int i = 0; i < size; i++) {
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanXList.get(i);
                    String localAudioUrl = quesBean.getLocalAudioUrl();
                    if (!TextUtils.isEmpty(localAudioUrl))
                        audioCount = audioCount + 1;
                }
                // A full map gives "submit"; an empty map with no recordings on this card gives
                // "start"; anything else gives "continue". For example, 2 of 3 recorded
                // sub-questions with an empty map gives "continue".
                if(mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
                    mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
                    mCurrentSubmitStatus = SUBMIT_STATUS_ON;
                } else if(mEvaluateReportEventMap.size() == 0 && audioCount == 0) {
                    mTvStartDoHomeWork.setText(getResources().getString(R.string.student_btn_start_reading));
                    mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
                } else {
                    mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
                    mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
                }
            }
        }
    }

    // 提交作业结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<ChineseSpeechHomeWork> workEvent) {
        // Ignores a null event.
        if (workEvent == null)
            return;
        // Only event code 6 is handled here; every other code is ignored.
        if (workEvent.event == 6) {
            ChineseSpeechHomeWork work = workEvent.data;
            // A successful submission closes the loading dialog and the page.
            if (work.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                dismissDefaultLoadingDialog();
                finish();
            } else if (work.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                // A failed submission shows the retry dialog, built once and reused on later
                // failures.
                dismissDefaultLoadingDialog();
                if (mCommonAlertDialog == null) {
                    mCommonAlertDialog = new CommonAlertDialog.Builder(_this())
                            .setTitle(R.string.work_submit_dialog_hint)
                            .setMessage(R.string.work_submit_dialog_message_hint)
                            .setNegativeText(R.string.work_submit_dialog_cancel)
                            .setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry reruns submitHomeWork under the loading dialog, which
                                    // rewrites the record and restarts the service.
                                    showDefaultLoadingDialog(getString(R.string.submit_hint));
                                    submitHomeWork();
                                }
                            })
                            .build();
                    mCommonAlertDialog.show();
                } else {
                    if(mCommonAlertDialog != null) mCommonAlertDialog.show();
                }
            }
        }
    }

    /**
     * Closes the failure dialog if it is showing when a DissMissDialogEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(DissMissDialogEvent dissMissDialogEvent) {
        // 关闭正在显示的提交失败提示框
        if(mCommonAlertDialog != null && mCommonAlertDialog.isShowing())  mCommonAlertDialog.dismiss();
    }
}
