/*
 * Shows a student's English speech homework as a swipeable deck of cards. It fetches the card
 * list, tracks which cards already have a result, and drives one bottom button that starts,
 * continues or submits the work. Data comes from DoWorkListPresenter into onDoWorkReturned.
 * transferModel splits it into cards, and a disk-cached copy replaces it whenever one exists.
 * dealcacheData then scans the cards and ReadingCardPagerAdapter shows them. Results arrive
 * through EventBus: EvaluateReportEvent fills mEvaluateReportEventMap keyed by card index, and
 * SaveEvent writes an edited card back into mResponse and the disk cache. Submitting stores the
 * homework in a local table, starts CommitEnglishHomeworkService and closes the screen.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.google.gson.Gson;
import com.iflytek.icola.banner.Indicator;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishPreViewHomeWorkManager;
import com.iflytek.icola.module_user_student.model.EnglishClassPreviewHomeworkContent;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.icola.student.modules.speech_homework.event.SaveEvent;
import com.iflytek.icola.student.modules.speech_homework.iview.IDoWorkView;
import com.iflytek.icola.student.modules.speech_homework.local_report.LocalEnglishSentenceReportActivity;
import com.iflytek.icola.student.modules.speech_homework.local_report.LocalEnglishWordsReportActivity;
import com.iflytek.icola.student.modules.speech_homework.presenter.DoWorkListPresenter;
import com.iflytek.icola.student.modules.speech_homework.sp.EnglishPreviewHomeWorkExecuteTimeSp;
import com.iflytek.icola.student.modules.speech_homework.speech_view.SpeechContentView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.ViewPagerCompat;
import com.iflytek.service.MediaService;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base MVP activity calls the overridden hooks layoutId, initData, initView and initEvent;
 * IDoWorkView receives the presenter's start, result and error callbacks. transferModel depends on
 * mCacheData, which initData loads.
 */
public class EnglishSpeechCardActivity extends StudentBaseMvpActivity implements IDoWorkView {

  /**
   * Only SUBMIT_STATUS_ON makes the bottom button open the submit dialog. It becomes ON whenever
   * the result map holds as many entries as there are cards, and OFF otherwise.
   */
  private int mCurrentSubmitStatus = SUBMIT_STATUS_OFF; //当前提交按钮的状态
  private static final int SUBMIT_STATUS_OFF = 0;//未提交0
  private static final int SUBMIT_STATUS_ON = 1;//可以提交1
  /**
   * Resting padding for every card frame. showReadingContent sets both fields before it builds the
   * adapter, and onPageScrolled scales them by the scroll offset while the user drags.
   */
  private int heightPadding;
  private int widthPadding;
  /**
   * Intent extra keys written by start and read back in initData.
   */
  private static final String EXTRA_HOME_WORK_ID = "home_Work_id";
  private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
  private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
  private DoWorkListPresenter mDoWorkListPresenter;
  private ViewPagerCompat mVpReadingText;
  private Indicator mReadingPageIndicator;
  private LoadingDialog mLoadingDialog;
  private ReadingCardPagerAdapter mReadingCardPagerAdapter;
  private TextView mTvStartDoHomeWork;
  private View mIvBack; //返回按钮
  private TextView mTvWorkCount; //作业数量
  private String mWorkId;
  private String mTitle; //作业标题
  private String mTeacherName; //老师信息
  private EnglishSpeechCardInfoResponse mResponse;
  private EnglishSpeechCardInfoResponse mCacheData; //本地的缓存数据
  /**
   * Shows the submit confirmation dialog when it receives a message, which onEvaluateReportEvent
   * posts 200 ms after the final card is finished.
   */
  private MyHandler myHandler;
  /**
   * Time of the last accepted bottom-button click, used for a one-second debounce. It starts at 0,
   * so the first click is always accepted.
   */
  private long startTime;

  //作业跳转入口
  public static void start(Context context, String workId, String title, String teacherName) {
    // Same as the five-argument overload with clearTop false, so a new instance is stacked
    // normally.
    start(context, workId, title, teacherName, false);
  }

  /**
   * With clearTop set, FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of
   * this screen in the task instead of stacking another copy, for example when returning from an
   * answering activity.
   */
  public static void start(
      Context context, String workId, String title, String teacherName, boolean clearTop) {
    Intent intent = new Intent(context, EnglishSpeechCardActivity.class);
    intent.putExtra(EXTRA_HOME_WORK_ID, workId);
    intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
    intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
    if (clearTop) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    context.startActivity(intent);
  }

  /**
   * Cards in display order. An index here is also the key in mEvaluateReportEventMap, the pager
   * position, the index in contentViewList and the index passed to the answering and report
   * activities.
   */
  List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> mReadingContentArray = new ArrayList<>();
  /**
   * Maps a card index to its latest result event, and the number of entries decides the button
   * state. dealcacheData adds entries for cards whose cached audio is complete and
   * onEvaluateReportEvent adds the rest; action 5 removes one.
   */
  private Map<Integer, EvaluateReportEvent> mEvaluateReportEventMap = new HashMap<>();
  /**
   * Set by dealcacheData when any "20101" card has at least one recorded word. A partly done card
   * then shows "continue" instead of "start" even though it has no map entry.
   */
  private boolean mHasCache = false; //是否有缓存

  @Override
  public int setStatusBarColorIfSupport() {
    return getResources().getColor(R.color.student_rapid_calc_list_header);
  }

  @Override
  public int layoutId() {
    return R.layout.student_stu_activity_english_speech_card;
  }

  @Override
  public void initData() {
    // All three extras are read without defaults, so a missing extra leaves the field null.
    Intent intent = getIntent();
    mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
    mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
    mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
    // The cache is keyed by work id. If it is non-null, transferModel uses it in place of the
    // fetched data, so answers saved by onSaveEvent survive leaving and reopening the screen.
    mCacheData =
        DiskCacheManager.getInstance()
            .getCacheData(EnglishSpeechCardInfoResponse.class, mWorkId);
  }

  @Override
  public void initView() {
    // Must be created before any EvaluateReportEvent arrives, because action 2 posts to it. Its
    // constructor also builds the submit dialog with this activity.
    myHandler = new MyHandler(this);
    mHeader = (BaseHeader) $(R.id.header);
    mIvBack = $(R.id.v_left);
    ((LeftIconHeader) mHeader).getTvTitle().setText(mTitle);
    mReadingPageIndicator = (Indicator) $(R.id.reading_page_indicator);
    mVpReadingText = (ViewPagerCompat) $(R.id.vp_reading_text);
    mTvStartDoHomeWork = (TextView) $(R.id.tv_start_do_home_work);
    mTvWorkCount = (TextView) $(R.id.tv_work_count);
    // This listener is separate from the adapter's own page listener, which showReadingContent
    // adds later. On every page change it stops MediaService reading and releases each card's
    // audio, so sound from the previous card stops.
    mVpReadingText.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(
              int position, float positionOffset, int positionOffsetPixels) {}

          @Override
          public void onPageSelected(int position) {
            mReadingPageIndicator.setPosition(position);
            MediaService.stopReading(EnglishSpeechCardActivity.this);
            releaseAudioResource();
          }

          @Override
          public void onPageScrollStateChanged(int state) {}
        });
    // Card data is requested only once the audio converter library is loaded. If the load fails,
    // the activity closes without ever requesting data.
    if (StudentModuleManager.getInstance().isAndroidAudioConverterLoadSuccess()) {
      requestCardData();
    } else {
      AndroidAudioConverter.load(
          this.getApplicationContext(),
          new ILoadCallback() {
            @Override
            public void onSuccess() {
              requestCardData();
            }

            @Override
            public void onFailure(Exception e) {
              e.printStackTrace();
              finish();
            }
          });
    }
  }

  @Override
  public void initEvent() {
    // The header's back view follows the same confirmation rule as the system back key.
    mIvBack.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBackPressed();
          }
        });
  }

  @Override
  public void onBackPressed() {
    // Asks for confirmation only when at least one card has a result and there are no more results
    // than cards. Confirming calls finish() directly, which skips super.onBackPressed. With no
    // results, back behaves normally.
    if (mEvaluateReportEventMap != null
        && mEvaluateReportEventMap.size() != 0
        && mEvaluateReportEventMap.size() <= mReadingContentArray.size()) {
      new CommonAlertDialog.Builder(this)
          .setTitle(getResources().getString(R.string.dialog_hint_text))
          .setMessage(getResources().getString(R.string.student_dialog_message_text))
          .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
          .setPositiveText(
              getResources().getString(R.string.dialog_confirm_text),
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  finish();
                }
              })
          .build()
          .show();

    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops card audio whenever the screen leaves the foreground, including while an answering
    // activity is opened on top.
    releaseAudioResource();
  }

  @Override
  protected void onDestroy() {
    releaseAudioResource();
    // Removes one preference entry per card, keyed by user id, work id, "practiceCount" and the
    // card index. For work "w1" and user "u", card 2 clears "uw1practiceCount2".
    for (int i = 0; i < mReadingContentArray.size(); i++) {
      SharedPreferencesHelper.clear(
          this, StudentModuleManager.getInstance().getCurrentUserId() + mWorkId + "practiceCount" + i);
    }
    // Ends any FFmpeg processes still running for this app before the activity is torn down.
    FFmpeg.getInstance(this.getApplicationContext()).killRunningProcesses();

    super.onDestroy();
  }

  //  获取科目作业任务的集合
  private void requestCardData() {
    // The presenter is created lazily, so the converter-load callback and the direct path share
    // one instance.
    if (mDoWorkListPresenter == null) {
      mDoWorkListPresenter = new DoWorkListPresenter(this);
    }
    mDoWorkListPresenter.getDoWorkData(
        this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
  }

  //开始请求数据
  @Override
  public void onDoWorkStart() {
    // The dialog stays up until onDoWorkReturned or onDoWorkError dismisses it.
    showLoadingDialog();
  }

  @Override
  public void onDoWorkReturned(EnglishSpeechCardInfoResponse response) {
    dismissLoadingDialog();
    // A non-OK response shows the server message, or a fallback text with the code when the
    // message is empty, and then closes the screen.
    if (!response.isOK()) {
      int code = response.code;
      String msg = response.msg;
      if (TextUtils.isEmpty(msg)) {
        ToastHelper.showCommonToast(this, "请求作业数据失败！code-->" + code);
      } else {
        ToastHelper.showCommonToast(this, msg);
      }
      finish();
      return;
    }
    dealCardData(response);
  }

  @Override
  public void onDoWorkError(ApiException e) {
    // Network or API failures also close the screen, after showing the exception's display
    // message.
    dismissLoadingDialog();
    ToastHelper.showCommonToast(this, e.getDisplayMessage());
    finish();
  }

  private void dealCardData(EnglishSpeechCardInfoResponse response) {
    EnglishSpeechCardInfoResponse.DataBean dataBean = response.getData();
    //避免数据为空
    if (dataBean == null) {
      ToastHelper.showCommonToast(this, getString(R.string.student_comment_alert_data_invalid));
      return;
    }
    if (CollectionUtil.isEmpty(dataBean.getQues())) {
      ToastHelper.showCommonToast(this, getString(R.string.student_comment_alert_data_invalid));
      return;
    }
    //转换数据
    transferModel(dataBean);
  }

  //转化为新的实体类；
  private void transferModel(EnglishSpeechCardInfoResponse.DataBean dataBean) {
    // Builds a fresh response holding only the tips, the title and the regrouped cards; other
    // fields of the server data are not carried over.
    mResponse = new EnglishSpeechCardInfoResponse();
    EnglishSpeechCardInfoResponse.DataBean newDataBean = new EnglishSpeechCardInfoResponse.DataBean();
    newDataBean.setTips(dataBean.getTips());
    newDataBean.setTitle(dataBean.getTitle());

    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> ques = dataBean.getQues();
    int quesSize = ques.size();

    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> quesBeanXList = new ArrayList<>();
    quesBeanXList.clear();
    // Example: groups [A("20101", 5 words), B(other type, 3 sub-questions)] become 4 cards: A with
    // its 5 words, then B1, B2 and B3, each holding one sub-question and B's qtype, title and id.
    for (int i = 0; i < quesSize; i++) {
      EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = ques.get(i);
      if (!TextUtils.equals(quesBeanX.getQtype(), "20101")) {//非单词题按小题拆分
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
        int quesSizes = quesBeans.size();
        for (int j = 0; j < quesSizes; j++) {
          EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanXs = new EnglishSpeechCardInfoResponse.DataBean.QuesBeanX();
          EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeans.get(j);
          List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = new ArrayList<>();
          //一个List对应着一个QuesBeanX
          quesBeanList.add(quesBean);
          quesBeanXs.setQues(quesBeanList);
          quesBeanXs.setQtype(quesBeanX.getQtype());
          quesBeanXs.setTitle(quesBeanX.getTitle());
          quesBeanXs.setId(quesBeanX.getId());
          quesBeanXList.add(quesBeanXs);
        }
      } else {
        // A "20101" group is copied into a new card object but shares the same sub-question list.
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanXs = new EnglishSpeechCardInfoResponse.DataBean.QuesBeanX();
        quesBeanXs.setQues(quesBeans);
        quesBeanXs.setQtype(quesBeanX.getQtype());
        quesBeanXs.setTitle(quesBeanX.getTitle());
        quesBeanXs.setId(quesBeanX.getId());
        quesBeanXList.add(quesBeanXs);
      }
    }
    newDataBean.setQues(quesBeanXList);
    mResponse.setData(newDataBean);
    // A cached response replaces the freshly built one completely, including its card list. From
    // here on, card indices follow the cached data.
    if (mCacheData != null) {
      mResponse = mCacheData;
    }
    EnglishSpeechCardInfoResponse.DataBean dataBean1 = mResponse.getData();
    // This list is a separate list from mResponse's. onSaveEvent updates mResponse, while
    // setButtonStatus updates this list only for "20101" cards.
    mReadingContentArray.addAll(dataBean1.getQues());
    //缓存数据的处理
    dealcacheData();
    //作业数量的处理；
    getWorkCount();
    //实现数据的新的显示；
    showReadingContent(mReadingContentArray);
  }

  //处理本地的缓存数据；
  private void dealcacheData() {
    // Rebuilds the result map from the local audio paths in the card data, so a cached card counts
    // as done only if every item was recorded.
    int size = mReadingContentArray.size();
    for (int i = 0; i < size; i++) {
      EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(i);
      // For a "20101" card, an entry is put while word audio paths are set, then removed at the
      // first empty path, where the loop stops. Example: paths ["a", "b", ""] put card i twice and
      // then remove it, leaving no entry. Paths ["a", "b"] keep it.
      if (TextUtils.equals(quesBeanX.getQtype(), "20101")) {
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
        int quesSize = quesBeans.size();
        for (int j = 0; j < quesSize; j++) {
          if (!TextUtils.isEmpty(quesBeans.get(j).getLocalAudioUrl())) {
            EvaluateReportEvent mEvaluateReportEvent =
                new EvaluateReportEvent(0, i, "data", -1, quesBeanX);
            mEvaluateReportEventMap.put(i, mEvaluateReportEvent);
          } else {
            if (mEvaluateReportEventMap.size() > 0) {
              mEvaluateReportEventMap.remove(i);
            }
            break;
          }
        }
        // Independently of completeness, any recorded word sets mHasCache, which selects the
        // "continue" text below.
        for (int k = 0; k < quesSize; k++) {
          if (!TextUtils.isEmpty(quesBeans.get(k).getLocalAudioUrl())) {
            mHasCache = true;
            break;
          }
        }
      } else {
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>
            contentBeanList;
        // Other cards read the sentence list from the first sub-question's source. A null source
        // shows a toast and skips the card, leaving it without an entry.
        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean =
            quesBeanX.getQues().get(0).getSource();
        if (sourceBean != null) {
          contentBeanList = sourceBean.getContent();
        } else {
          ToastHelper.showCommonToast(this, getString(R.string.student_comment_alert_data_invalid));
          continue;
        }
        int sentneceSize = contentBeanList.size();
        // Same rule per sentence: an entry stays only if every sentence has a local sentence audio
        // path. Partly recorded sentence cards do not set mHasCache.
        for (int j = 0; j < sentneceSize; j++) {
          if (TextUtils.isEmpty(contentBeanList.get(j).getLocalSenAudioUrl())) {
            if (mEvaluateReportEventMap.size() > 0) {
              mEvaluateReportEventMap.remove(i);
            }
            break;
          }
          EvaluateReportEvent mEvaluateReportEvent =
              new EvaluateReportEvent(0, i, "data", -1, quesBeanX);
          mEvaluateReportEventMap.put(i, mEvaluateReportEvent);
        }
      }
    }
    // Chooses the button text and status: all cards done means submit (ON); nothing done and no
    // recorded word means start (OFF); anything else means continue (OFF).
    if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
      mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
      mCurrentSubmitStatus = SUBMIT_STATUS_ON;
    } else if (mEvaluateReportEventMap.size() == 0 && !mHasCache) {
      mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_start_do_work));
      //若没有而且还没有缓存；
      mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
    } else {
      mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
      mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
    }
  }

  //获取作业数量和标题
  private void getWorkCount() {
    // Counts questions, not cards: a "20111" card adds 1 and any other card adds its sub-question
    // count. Example: one "20101" card with 5 words plus three split cards of one sub-question
    // each gives 8.
    int sum = 0;
    if (!CollectionUtil.isEmpty(mReadingContentArray)) {
      int size = mReadingContentArray.size();
      for (int i = 0; i < size; i++) {
        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = mReadingContentArray.get(i);
        if (TextUtils.equals(quesBeanX.getQtype(), "20111")) {
          sum = sum + 1;
        } else {
          sum = sum + quesBeanX.getQues().size();
        }
      }
    }
    mTvWorkCount.setText(showWorkCount(sum));
  }

  //展示作业数量和标题
  private SpannableStringBuilder showWorkCount(int sum) {
    // The text before the number is seven characters long, so the spans run from offset 7 to 7
    // plus the digit count. For sum 12, the colour, size and bold spans all cover offsets 7 to 9.
    StringBuilder stringBuilder =
        new StringBuilder("本次老师布置了").append(sum).append("道题目，\n").append("提前浏览的同学容易得高分哦！");
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder);
    String sumText = String.valueOf(sum);
    ForegroundColorSpan foregroundColorSpan =
        new ForegroundColorSpan(Color.parseColor("#FDC111"));
    AbsoluteSizeSpan absoluteSizeSpan =
        new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.dimen_28));
    spannableStringBuilder.setSpan(
        foregroundColorSpan, 7, 7 + sumText.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(
        absoluteSizeSpan, 7, 7 + sumText.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(
        new StyleSpan(Typeface.BOLD), 7, 7 + sumText.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableStringBuilder;
  }

  //重新绑定数据
  private void showReadingContent(List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> data) {
    // An empty list leaves the pager without an adapter, so contentViewList stays empty and
    // releaseAudioResource returns early.
    if (CollectionUtil.isEmpty(data)) return;
    int size = data.size();
    mReadingPageIndicator.setCount(size);
    // The page indicator is hidden when there is only one card.
    mReadingPageIndicator.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
    // Both paddings must be set before the adapter is constructed, because createView applies them
    // to every frame.
    widthPadding = TDevice.dip2px(0);
    heightPadding = TDevice.dip2px(54);
    mReadingCardPagerAdapter = new ReadingCardPagerAdapter(data);
    // With several cards, the pager gets 30dp side margins so neighbouring cards show at the
    // edges. Touches on its parent are passed to the pager, so swiping in the margins still
    // changes pages.
    if (size > 1) {
      ViewGroup.MarginLayoutParams params =
          ((ViewGroup.MarginLayoutParams) mVpReadingText.getLayoutParams());
      params.leftMargin = params.rightMargin = TDevice.dip2px(30);
      mVpReadingText.setLayoutParams(params);
      ((ViewGroup) mVpReadingText.getParent())
          .setOnTouchListener(
              new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                  return mVpReadingText.onTouchEvent(event);
                }
              });
    }
    mVpReadingText.setAdapter(mReadingCardPagerAdapter);
    // The adapter also listens to page changes, to animate card padding and alpha.
    mVpReadingText.addOnPageChangeListener(mReadingCardPagerAdapter);
  }

//释放音频资源
  private void releaseAudioResource() {
    // contentViewList is empty until the adapter exists, so calls from onPause or a page change
    // before the data arrives do nothing.
    if (CollectionUtil.isEmpty(this.contentViewList)) {
      return;
    }
    int size = contentViewList.size();
    for (int i = 0; i < size; i++) {
      // Each view index pairs with the same card index: "20101" cards stop their SpeechContentView
      // animation, and other cards release their AudioPlayView.
      if (TextUtils.equals(mReadingContentArray.get(i).getQtype(), "20101")) {
        SpeechContentView speechContentView =
            contentViewList.get(i).findViewById(R.id.speech_content_view);
        speechContentView.stopAnimation();
      } else {
        AudioPlayView audioPlayView = contentViewList.get(i).findViewById(R.id.audio_view);
        audioPlayView.releaseAudio();
      }
    }
  }

  /**
   * The adapter's frame list; createView stores its viewList here, so the activity and the adapter
   * share the same views.
   */
  private List<View> contentViewList = new ArrayList<>();
  /**
   * The last resValue seen while merging paragraphs in instantiateItem. It is reset to null at the
   * start of each non-"20101" card.
   */
  private String mResValue = null; //分段中的值；

  /**
   * Creates every card frame up front in its constructor and keeps it for the adapter's lifetime.
   * instantiateItem rebinds a frame's content and listeners each time the pager adds that page.
   */
  class ReadingCardPagerAdapter extends PagerAdapter
      implements ViewPager.OnPageChangeListener {
    private List<View> viewList;
    /**
     * notifyDataSetChanged sets this to the card count and getItemPosition counts it down. After a
     * notify, each live page is reported as POSITION_NONE once, so the pager rebuilds it and picks
     * up new results.
     */
    private int mChildCount = 0;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> readingContentArray;

    public ReadingCardPagerAdapter(
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> datas) {
      this.readingContentArray = datas;
      createView();
    }

    private void createView() {
      if (readingContentArray != null) {
        viewList = new ArrayList<>();
        int size = readingContentArray.size();
        for (int i = 0; i < size; i++) {
          FrameLayout frameLayout = new FrameLayout(EnglishSpeechCardActivity.this);
          frameLayout.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
          frameLayout.addView(
              View.inflate(
                  EnglishSpeechCardActivity.this, R.layout.student_stu_speech_item_view, null));
          viewList.add(frameLayout);
        }
      }
      contentViewList = viewList;
    }

    @Override
    public int getCount() {
      return readingContentArray != null ? readingContentArray.size() : 0;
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
      // The page key returned by instantiateItem is the frame view itself.
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // 获取条目视图
      View itemView = viewList.get(position);
      EnglishSpeechCardInfoResponse.DataBean.QuesBeanX currContent =
          readingContentArray.get(position);
      SpeechContentView speechContentView =
          itemView.findViewById(R.id.speech_content_view);
      View reContainer = itemView.findViewById(R.id.re_container);
      TextView tvType = itemView.findViewById(R.id.tv_type);
      AudioPlayView audioPlayView = itemView.findViewById(R.id.audio_view);
      // Keeps the header container drawn above the speech content inside the frame.
      reContainer.bringToFront();
      // Makes a two-digit page number: position 0 gives "01" and position 9 gives "10".
      String title = (position < 9 ? "0" : "") + (position + 1);
      tvType.setText(title + currContent.getTitle());
      String qtype = readingContentArray.get(position).getQtype();
      List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques =
          readingContentArray.get(position).getQues();
      if (CollectionUtil.isEmpty(ques)) {
        finish();
      }
      // A "20101" card with any null sub-question or null source shows a toast and closes the
      // screen. Returning null means no view is added to the container.
      if (TextUtils.equals(qtype, "20101")) {//单词
        boolean contentError = false;
        int size = CollectionUtil.size(ques);
        for (int i = 0; i < size; i++) {
          EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(i);
          if (quesBean == null || quesBean.getSource() == null) {
            contentError = true;
            break;
          }
        }
        if (contentError) {
          ToastHelper.showCommonToast(_this(), getString(R.string.student_comment_alert_data_invalid));
          finish();
          return null;
        }
        // Word cards use a 60dimen bottom padding and hide the audio player. Other cards use
        // 120dimen and show the player below.
        speechContentView.setPadding(
            0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_60));
        speechContentView.setContentListValue(qtype, ques, null, "");
        audioPlayView.setVisibility(View.GONE);
      } else {
        mResValue = null;
        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean =
            ques.get(0).getSource();
        if (sourceBean == null) {
          ToastHelper.showCommonToast(
              EnglishSpeechCardActivity.this, getString(R.string.student_comment_alert_data_invalid));
          finish();
          return null;
        }
        String sourceBeanType = sourceBean.getType();
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>
            contentBeanList = sourceBean.getContent();
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>
            contentBeans = new ArrayList<>();
        //相同resValue的相邻段落合并为一段显示
        int size = contentBeanList.size();
        // Only a source of type "38" is merged; only "paragraph" items merge, and other resTypes
        // are copied as they are. Trace for resValues [p1, p1, p2] with texts [a, b, c]: item 0
        // starts a bean with "a" and sets mResValue to p1. Item 1 matches, giving "ab". Item 2
        // differs, so "ab" is added and a new bean "c" starts; being last, it is added too, giving
        // [ab, c].
        if (TextUtils.equals(sourceBeanType, "38")) {
          EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean bean = null;
          String text = "";
          for (int i = 0; i < size; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean =
                contentBeanList.get(i);
            String cellStatus = contentBean.getResType();
            String type = contentBean.getResValue();
            if (TextUtils.equals(cellStatus, "paragraph")) {
              if (bean == null) {
                bean = new EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean();
              }
              if (TextUtils.equals(type, mResValue)) {
                text += contentBean.getText();
                bean.setText(text);
                bean.setResValue(type);
                bean.setResType(cellStatus);
                if (i == size - 1) {
                  contentBeans.add(bean);
                }
              } else if (!TextUtils.equals(type, mResValue) && bean != null) {
                if (mResValue == null) {
                  text += contentBean.getText();
                  bean.setText(text);
                  bean.setResValue(type);
                  bean.setResType(cellStatus);
                  mResValue = type;
                } else {
                  contentBeans.add(bean);
                  bean = new EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean();
                  text = "" + contentBean.getText();
                  bean.setText(text);
                  bean.setResValue(type);
                  bean.setResType(cellStatus);
                  mResValue = type;
                  if (i == size - 1) {
                    contentBeans.add(bean);
                  }
                }
              }
            } else {
              contentBeans.add(contentBean);
            }
          }
        }
        if (sourceBean != null) {
          speechContentView.setPadding(
              0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_120));
          // If merging produced no items, for example with a single paragraph, the original
          // content list is shown instead.
          speechContentView.setContentListValue(
              qtype,
              null,
              CollectionUtil.isEmpty(contentBeans) ? contentBeanList : contentBeans,
              sourceBean.getType());
          audioPlayView.setVisibility(View.VISIBLE);
          audioPlayView.setDeleteAudioPlayViewVisible(false);
          // The player is loaded with the first audio of the first sub-question's source.
          audioPlayView.initData(0, ques.get(0).getSource().getAudios().get(0));
        } else {
          finish();
        }
      }
      // Each rebind starts the card with its animation stopped.
      speechContentView.stopAnimation();
      container.addView(itemView);
      // The bottom button's listener is replaced on every instantiateItem. Each replacement reads
      // the same shared state, so the last one bound decides nothing page-specific.
      mTvStartDoHomeWork.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Clicks within 1000 ms of the last accepted click are ignored. For example, after a
              // click accepted at t=5000, a click at 5600 is dropped and one at 6100 goes through.
              long currentTime = System.currentTimeMillis();
              if (currentTime - startTime < 1000) {
                return;
              } else {
                startTime = currentTime;
              }
              releaseAudioResource();
              // When every card has a result, the button asks for confirmation before
              // submitHomeWork runs.
              if (mCurrentSubmitStatus == SUBMIT_STATUS_ON) {
                new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.work_submit_dialog_hint)
                    .setMessage(R.string.work_submit_dialog_message)
                    .setNegativeText(R.string.work_submit_dialog_cancel)
                    .setPositiveText(
                        R.string.work_submit_dialog_confirm,
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            submitHomeWork();
                          }
                        })
                    .build()
                    .show();
              } else {
                // Otherwise it opens the first card, in index order, that has no result: "20101"
                // cards go to the words activity and other cards to the sentence activity. Only
                // that one card is launched.
                for (int i = 0; i < viewList.size(); i++) {
                  String qtype = readingContentArray.get(i).getQtype();
                  EvaluateReportEvent mEvaluateReportEvent =
                      mEvaluateReportEventMap.get(i);
                  if (mEvaluateReportEvent == null) {//没有就需要去做；
                    if (TextUtils.equals(qtype, "20101")) {
                      EnglishWordsSpeechActivity.start(
                          EnglishSpeechCardActivity.this,
                          mWorkId,
                          i,
                          viewList.size(),
                          false,
                          readingContentArray.get(i));
                    } else {
                      EnglishSentenceSpeechActivity.start(
                          EnglishSpeechCardActivity.this,
                          mWorkId,
                          i,
                          viewList.size(),
                          readingContentArray.get(i));
                    }
                    break;
                  }
                }
              }
            }
          });
      // Tapping a card's content opens that card's local report, but only when the card already
      // has a result. Cards without a result ignore the tap.
      speechContentView.setOnClickCardContentItemListener(
          new SpeechContentView.OnClickCardContentItemListener() {
            @Override
            public void onClickCardContentItem() {
              releaseAudioResource();
              if (mEvaluateReportEventMap.size() <= 0) return;
              String qtype = readingContentArray.get(position).getQtype();
              EvaluateReportEvent mEvaluateReportEvent = mEvaluateReportEventMap.get(position);
              if (mEvaluateReportEvent != null) {
                if (TextUtils.equals(qtype, "20101")) {
                  LocalEnglishWordsReportActivity.start(
                      EnglishSpeechCardActivity.this,
                      mWorkId,
                      position,
                      viewList.size(),
                      mEvaluateReportEvent.getmQuesBeanX());
                } else {
                  LocalEnglishSentenceReportActivity.start(
                      EnglishSpeechCardActivity.this,
                      mWorkId,
                      position,
                      viewList.size(),
                      mEvaluateReportEvent.getmQuesBeanX());
                }
              }
            }
          });
      return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only detaches the frame. The frame stays in viewList and is added again by a later
      // instantiateItem.
      container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // position is the left page and positionOffset runs from 0 to 1 toward the next page. The
      // left page's padding grows with the offset and the next page's shrinks. With heightPadding
      // 162 px and offset 0.25, the left page gets 40 px and the next page 121 px.
      if (position < 0 || position >= getCount()) {
        return;
      }
      int hPadding = (int) (heightPadding * positionOffset);
      int wPadding = (int) (widthPadding * positionOffset);
      viewList.get(position).setPadding(wPadding, hPadding, wPadding, hPadding);
      if (position < getCount() - 1) {
        positionOffset = 1.0f - positionOffset;
        hPadding = (int) (heightPadding * positionOffset);
        wPadding = (int) (widthPadding * positionOffset);
        viewList.get(position + 1).setPadding(wPadding, hPadding, wPadding, hPadding);
      }
    }

    @Override
    public void onPageSelected(int i) {
      // The selected card becomes fully opaque and its direct neighbours half transparent. Cards
      // further away keep whatever alpha they had.
      viewList.get(i).setAlpha(1.0f);
      if (i < getCount() - 1) {
        viewList.get(i + 1).setAlpha(0.5f);
      }
      if (i > 0) {
        viewList.get(i - 1).setAlpha(0.5f);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
  }

  //展示环形进度
  private void showLoadingDialog() {
    // Built once and reused. It cannot be cancelled or dismissed by touching outside, so it stays
    // up until the request finishes.
    if (mLoadingDialog == null) {
      mLoadingDialog =
          new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
    }
    mLoadingDialog.setTitle("正在加载...");
    mLoadingDialog.show();
  }

  private void dismissLoadingDialog() {
    // Checks isShowing so that the error and result paths can both call this safely.
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  /**
   * Runs on the main thread. It stores the event under its card index, replacing any earlier one,
   * and notifies the adapter so every live page is rebuilt.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvaluateReportEvent(EvaluateReportEvent mEvaluateReportEvent) {
    // The action code decides the follow-up. Action 2 shows the submit dialog once all cards are
    // done. Action 1 moves to the card after savIndex, opening its local report if it has a result
    // and otherwise the sentence answering activity. Action 5 clears the card again.
    int mAction = mEvaluateReportEvent.getmAction();
    int savIndex = mEvaluateReportEvent.getmIndex();
    mEvaluateReportEventMap.put(savIndex, mEvaluateReportEvent);
    mReadingCardPagerAdapter.notifyDataSetChanged();
    MyLogUtil.d(
        "EvaluateReportEvent",
        "action==" + mAction + "-->" + "savIndex==" + savIndex + "-->" + mEvaluateReportEventMap.size());
    // Two-way rule here, with no "start" state, because the map has just received at least one
    // entry.
    if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
      mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
      mCurrentSubmitStatus = SUBMIT_STATUS_ON;
    } else {
      mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
      mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
    }
    // 全部完成后弹出提交确认
    if (mAction == 2) {
      MyLogUtil.i("zsh", "mEvaluateReportEventMap.size() != mReadingContentArray.size():" + (mEvaluateReportEventMap.size() != mReadingContentArray.size()));
      if (mEvaluateReportEventMap.size() != mReadingContentArray.size()) {
        return;
      }
      // MyHandler shows the prebuilt submit dialog after 200 ms; the message content is not used.
      myHandler.sendEmptyMessageDelayed(0, 200);
    } else if (mAction == 1) {
      //获取下一个报告单的草稿数据；
      if (mEvaluateReportEventMap.get(savIndex + 1) != null) {
        //本地的草稿数据；
        LocalEnglishSentenceReportActivity.start(
            this,
            mWorkId,
            savIndex + 1,
            mReadingContentArray.size(),
            mEvaluateReportEventMap.get(savIndex + 1).getmQuesBeanX());
      } else {
        //跳转到答题界面;
        EnglishSentenceSpeechActivity.start(
            this, mWorkId, savIndex + 1, mReadingContentArray.size(), mReadingContentArray.get(savIndex + 1));
      }
    } else if (mAction == 5) {
      // 清除当前卡片的作答
      mEvaluateReportEventMap.remove(savIndex);
      // Refreshes the pages so the cleared card no longer shows its result. The button then
      // follows the three-way rule, which ignores partly recorded words.
      mReadingCardPagerAdapter.notifyDataSetChanged();
      if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {
        mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
        mCurrentSubmitStatus = SUBMIT_STATUS_ON;
      } else if (mEvaluateReportEventMap.size() == 0) {
        mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_start_do_work));
        mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
      } else {
        mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
        mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
      }
      // Clears scores, status and local audio paths from the in-memory card data. The disk cache
      // is not written here.
      clearData(savIndex);
    }
  }

  //    作业的提交
  private void submitHomeWork() {
    // Sums scores for keys 0 up to the map size minus 1, then divides by the card count using
    // integer division. Example: three cards scored 80, 90 and 95 sum to 265, giving an average of
    // 88.
    if (mEvaluateReportEventMap == null || mEvaluateReportEventMap.size() == 0) return;
    int mEvaluateReportEventMapSize = mEvaluateReportEventMap.size();
    int allScores = 0;
    for (int i = 0; i < mEvaluateReportEventMapSize; i++) {
      EvaluateReportEvent mEvaluateReportEvent = mEvaluateReportEventMap.get(i);
      allScores += mEvaluateReportEvent.getScore();
    }
    int averageScores = (allScores / (mReadingContentArray.size()));
    // The execution time is read from this work's preference store and saved alongside the
    // response.
    int execTime =
        new EnglishPreviewHomeWorkExecuteTimeSp(mWorkId).get();
    // 缓存作业
    EnglishClassPreviewHomeworkContent englishClassPreviewHomeworkContent =
        new EnglishClassPreviewHomeworkContent(execTime, mResponse);
    // The stored record carries the current user, this work's title and teacher, the current time
    // and the average score.
    EnglishClassPreviewHomeworkInfo info =
        new EnglishClassPreviewHomeworkInfo(
            StudentModuleManager.getInstance().getCurrentUserId(),
            mWorkId,
            mTitle,
            mTeacherName,
            System.currentTimeMillis(),
            englishClassPreviewHomeworkContent,
            averageScores,
            0);
    // The record is stored locally first, and the service started next sends it; then the screen
    // closes.
    EnglishPreViewHomeWorkManager.getInstance(this).insertOrUpdate(info);
    // 启动service 提交作业
    CommitEnglishHomeworkService.start(this, false);
    finish();
  }

  //清除指定卡片的作答数据
  private void clearData(int currentPosition) {
    // For non-"20101" cards, every sentence of the first sub-question's source loses its scores,
    // status, content, local audio path and playing flag. For "20101" cards, every word loses its
    // read flag, standard flag, local audio path and score.
    EnglishSpeechCardInfoResponse.DataBean.QuesBeanX currQuesBeanX =
        mReadingContentArray.get(currentPosition);
    if (!TextUtils.equals(currQuesBeanX.getQtype(), "20101")) {//句子 跟 文章复读
      EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean =
          currQuesBeanX.getQues().get(0).getSource();
      List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>
          contentBeanList = sourceBean.getContent();
      int size = contentBeanList.size();
      for (int j = 0; j < size; j++) {
        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean
            contentBean = contentBeanList.get(j);
        contentBean.setAccuracy(0f);
        contentBean.setFluency(0f);
        contentBean.setIntegrity(0f);
        contentBean.setStandard(0f);
        contentBean.setCellstatus("");
        contentBean.setContent("");
        contentBean.setScore(0f);
        contentBean.setLocalSenAudioUrl("");
        contentBean.setPlaying(false);
      }
    } else {
      List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> contentBeans =
          currQuesBeanX.getQues();
      int size = contentBeans.size();
      for (int i = 0; i < size; i++) {
        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean contentBean =
            contentBeans.get(i);
        contentBean.setHasRead(false);
        contentBean.setStandard(false);
        contentBean.setLocalAudioUrl("");
        contentBean.setWordScore(0);
      }
    }
  }

  /**
   * Without a threadMode, EventBus uses POSTING, so this runs on whichever thread posted the
   * event.
   */
  @Subscribe
  public void onSaveEvent(SaveEvent saveEvent) {
    boolean isNeedSave = saveEvent.isNeedSave();
    int currentPosition = saveEvent.getmCardIndex(); // 第几个保存
    EnglishSpeechCardInfoResponse.DataBean.QuesBeanX
        quesBeanX = saveEvent.getmQuesBeanX();
    // Logs the card as JSON, or an empty message when the event carries no card.
    MyLogUtil.d(
        "SaveEvent",
        quesBeanX == null
            ? ""
            : new Gson().toJson(quesBeanX)
                + "-->"
                + currentPosition
                + "-->"
                + mReadingContentArray.size());
    // Replaces the card at the event's index in mResponse and writes the whole response to the
    // disk cache under the work id, which initData reads on the next launch.
    if (isNeedSave) {
      mResponse.getData().getQues().set(currentPosition, quesBeanX);
      setButtonStatus(currentPosition, quesBeanX);                //按钮的状态
      DiskCacheManager.getInstance().saveCacheData(mResponse, mWorkId);
    }
  }

  //    用于获取是否可以提交的状态，底下按钮的状态
  private void setButtonStatus(
      int mCurrentPosition, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
    // Only "20101" cards are handled; any other type returns without touching the list or the
    // button. The card also replaces the entry in mReadingContentArray.
    if (quesBeanX == null || !TextUtils.equals(quesBeanX.getQtype(), "20101")) return;
    mReadingContentArray.set(mCurrentPosition, quesBeanX);
    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> contentBeans =
        quesBeanX.getQues();
    int contentBeansSize = contentBeans.size();
    // Counts words with a local audio path, so a card with some words recorded shows "continue"
    // even while the map is empty.
    int cacheLength = 0;
    for (int i = 0; i < contentBeansSize; i++) {
      if (!TextUtils.isEmpty(contentBeans.get(i).getLocalAudioUrl())) {
        cacheLength = cacheLength + 1;
      }
    }
    if (mEvaluateReportEventMap.size() == mReadingContentArray.size()) {//评测的个数等于卡片个数
      mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_submit_work));
      mCurrentSubmitStatus = SUBMIT_STATUS_ON;
    } else if (mEvaluateReportEventMap.size() == 0 && cacheLength == 0) { //开始做作业的状态
      mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_start_do_work));
      mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
    } else {//继续做作业的状态
      mTvStartDoHomeWork.setText(getResources().getString(R.string.student_english_go_on_do_work));
      mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
    }
  }


  /**
   * Holds the activity through a WeakReference and shows a dialog built once in the constructor.
   * Its confirm button calls submitHomeWork on the referenced activity.
   */
  private static class MyHandler extends Handler {

    private Dialog dialog;

    MyHandler(EnglishSpeechCardActivity activity) {
      weakReference = new WeakReference<>(activity);
      dialog =
          new CommonAlertDialog.Builder(weakReference.get())
              .setTitle(R.string.work_submit_dialog_hint)
              .setMessage(R.string.work_submit_dialog_message)
              .setNegativeText(R.string.work_submit_dialog_cancel)
              .setPositiveText(R.string.work_submit_dialog_confirm, (view -> weakReference.get().submitHomeWork()))
              .build();
    }

    private WeakReference<EnglishSpeechCardActivity> weakReference;

    @Override
    public void handleMessage(Message msg) {
      // A message arriving after the activity reference has been cleared is ignored.
      if (weakReference.get() == null) return;
      dialog.show();
    }
  }
}
