/*
 * Shows a student's English speech homework report in three parts: a score header with stars and a
 * rotating light, a comment and smart-bean section, and a list of per-question score cards.
 * Loading runs as a chain. initView requests the header, a good header response triggers the
 * work-detail request, and that response fills the comment and bean section, converts the
 * questions into SpeechAnswerDetailModel cards and binds them to the list. The callbacks from the
 * three presenters share one LoadingDialog, and they store the mReceive and mBeans state that the
 * receive button reads later. Tapping a card, or a previous/next event from a report screen, opens
 * the words or sentence report for that card index.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.app.StudentUmengEvent;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.speech_homework.adapter.SpeechPreHomePageDetailAdapter;
import com.iflytek.icola.student.modules.speech_homework.event.EvaluateOnlineReportEvent;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetWorkDetailView;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetWorkReportHeadDetailView;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishSentenceReportActivity;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishWordsReportActivity;
import com.iflytek.icola.student.modules.speech_homework.presenter.GetWorkDetailPresenter;
import com.iflytek.icola.student.modules.speech_homework.presenter.GetWorkReportHeadDetailPresenter;
import com.iflytek.icola.student.modules.speech_homework.speech_view.AllSizeListView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechAnswerDetailModel;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for three presenters: the report header, the work detail and the bean receipt.
 * Each presenter is created on first use and recreated if it has been detached.
 */
public class EnglishSpeechReportCardActivity extends StudentBaseMvpActivity implements IGetWorkReportHeadDetailView, IGetWorkDetailView, IReceiveWorkBeansView {
    private static final String EXTRA_HOME_WORK_ID = "home_Work_id";
    //标题
    private String mTitle;
    private static final String EXTRA_HOME_WORK_TITLE = "home_Work_title";

    /**
     * Read from the launching intent and sent, together with the current user id, in all three
     * requests.
     */
    private String mWorkId;
    private GetWorkReportHeadDetailPresenter mGetWorkReportHeadDetailPresenter;
    private View mIvBack;
    private TextView mTvTitle;
    private TextView mTextRank;
    private TextView mTvScore;
    private TextView mTvTime;
    private TextView mTvUseTime;
    private TextView mTvAvgScore;
    private TextView mTvAvgTime;
    private TextView mTvSubmitTime;
    private ImageView mIvLight;
    private ImageView mIvStarCenter;
    private ImageView mIvStarRight;
    private ImageView mIvStarLeft;
    private ImageView mIvScoreBg;
    private ViewGroup mViewGroupContainer;
    private View mViewGroupBeansAndCommentContainer;
    private ImageView mIvLeaveLeft;
    private ImageView mIvLeaveRight;
    private TextView mTvComment;
    private TextView mTvBeanNum;
    private View mViewGroupBeanContainer;
    private TextView mTvGetBean;
    private AllSizeListView mAllSizeList;
    private EmptyView mBackEmptyView;
    private GetWorkDetailPresenter mGetWorkDetailPresenter;

    /**
     * Filled by tranferModel. List positions, adapter positions and the index passed to the report
     * activities all refer to this list, so its order must match what the adapter shows.
     */
    private List<SpeechAnswerDetailModel> mAnswerDetailList = new ArrayList<>();

    /**
     * Created on first use and reused for the progress text of every request.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Set only in onGetWorkDetailReturned and read by the receive button. It stays 0 until the
     * detail arrives, so a tap before then goes to receiveBean.
     */
    private int mReceive;
    /**
     * Bean count from the same detail response. The real number is shown only once the beans are
     * received; before that the count text ends in a question mark.
     */
    private int mBeans;

    /**
     * Created on the first receive tap, and again if the current one has been detached.
     */
    private ReceiveWorkBeansPresenter receiveWorkBeansPresenter;
    private View mReContainer;
    private View mViewGroupCommentContainer;
    private View mIvStarLight01;
    private View mIvStarLight02;
    private View mIvStarLight03;
    private View mViewGroupContentContainer;

    /**
     * 跳转到报告页，注意参数顺序为标题在前、作业id在后
     */
    public static void start(Context context, String title, String workId) {
        start(context, workId, title, false);
    }

    /**
     * Builds the launch intent. isClearTop adds FLAG_ACTIVITY_CLEAR_TOP, so an existing instance
     * of this screen in the task is reused and the activities above it are finished.
     */
    public static void start(Context context, String workId, String title, boolean isClearTop) {
        Intent intent = new Intent(context, EnglishSpeechReportCardActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        // Status bar uses the same color resource as the received-state button text.
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_english_speech_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Either extra may be null if the caller left it out. mWorkId is passed unchanged to every
        // request.
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
    }

    @Override
    public void initView() {
        // The header is cast to LeftIconHeader to reach its title view, so the layout's header
        // must be that type or the cast throws.
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);
        mTvTitle = ((LeftIconHeader) mHeader).getTvTitle();
        mTvTitle.setText(mTitle);
        ScrollView scrollView = $(R.id.scroll);
        // Nudges the scroll position 20 pixels down before any data is loaded.
        scrollView.smoothScrollTo(0, 20);
        mTextRank = $(R.id.text_rank);
        mTvScore = $(R.id.tv_score);
        mTvTime = $(R.id.text_time);
        mTvUseTime = $(R.id.tv_use_time);
        mTvAvgScore = $(R.id.tv_avg_score);
        mTvAvgTime = $(R.id.tv_avg_time);
        mTvSubmitTime = $(R.id.tv_submit_time);
        mIvLight = $(R.id.iv_light);
        mIvStarCenter = $(R.id.iv_star_center);
        mIvStarRight = $(R.id.iv_star_right);
        mIvStarLeft = $(R.id.iv_star_left);

        mIvStarLight01 = $(R.id.iv_star_light_01);
        mIvStarLight02 = $(R.id.iv_star_light_02);
        mIvStarLight03 = $(R.id.iv_star_light_03);

        mIvScoreBg = $(R.id.iv_score_bg);

        // Background of the lower strip; showStarView switches it between the blue and red shapes
        // by score tier.
        mViewGroupContainer = $(R.id.ll_sidai_container);
        mViewGroupBeansAndCommentContainer = $(R.id.ll_bean_and_comment_container);
        mViewGroupCommentContainer = $(R.id.ll_commnet_container);
        mViewGroupBeanContainer = $(R.id.ll_bean_container);
        mViewGroupContentContainer = $(R.id.content_container);
        mReContainer = $(R.id.re_container);
        mIvLeaveLeft = $(R.id.iv_leaf_left);
        mIvLeaveRight = $(R.id.iv_leaf_right);
        mTvComment = $(R.id.tv_comment);
        mTvBeanNum = $(R.id.tv_bean_num);
        mTvGetBean = $(R.id.tv_get_bean);

        mAllSizeList = $(R.id.all_list);
        mBackEmptyView = $(R.id.back_empty_view);
        // Starts the load chain. The card request is sent only after a good header response.
        reQuestHeadInfo();
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the detail already reported the beans as received, a tap only shows a toast and
        // switches the button to its received look; the server is not called again.
        mTvGetBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentUmengEvent.EnglishTraining.preClassHwDetailClickReceiveSmartBean(EnglishSpeechReportCardActivity.this);
                if (mReceive == 1) {
                    ToastHelper.showCommonToast(EnglishSpeechReportCardActivity.this,"您已经领取过该智豆");
                    mTvGetBean.setEnabled(false);
                    mTvGetBean.setClickable(false);
                    mTvGetBean.setText("已领取");
                    mTvGetBean.setTextColor(EnglishSpeechReportCardActivity.this.getResources().getColor(R.color.student_rapid_calc_list_header));
                    CommonUtils.setViewBackground(mViewGroupBeanContainer, R.drawable.student_bg_get_smart_bean);
                    CommonUtils.setViewBackground(mTvGetBean, R.drawable.student_shape_gray);
                    mTvBeanNum.setText(EnglishSpeechReportCardActivity.this.getResources().getString(R.string.student_english_training_beans) + mBeans);
                } else {
                    receiveBean();
                }
            }
        });

        // position indexes mAnswerDetailList directly. This works because the adapter is built on
        // that same list.
        mAllSizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CollectionUtil.isEmpty(mAnswerDetailList)) {
                    return;
                }
                SpeechAnswerDetailModel speechAnswerDetailModel = mAnswerDetailList.get(position);
                List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = speechAnswerDetailModel.getQuesBeanList();
                String type = speechAnswerDetailModel.getType();
                int cardScore = speechAnswerDetailModel.getCardScore();
                // Type 20101 cards hold a whole word group and open the words report. Every other
                // type holds one question and opens the sentence report. Both reports get the card
                // index and the total so they can page.
                if (TextUtils.equals(type, "20101")) {
                    //单词 20101
                    EnglishWordsReportActivity.start(EnglishSpeechReportCardActivity.this, cardScore, position, mAnswerDetailList.size(), quesBeanList);

                } else {
                    //句子，段落
                    EnglishSentenceReportActivity.start(EnglishSpeechReportCardActivity.this, cardScore, position, mAnswerDetailList.size(), quesBeanList);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The light rotation repeats without end, so it is cleared here when the screen goes away.
        if (mIvLight != null) {
            mIvLight.clearAnimation();
        }

        //页面结束的时候，就停掉音频的播放
        LocalMediaService.stopReading(this);
    }

    /**
     * 领取智豆
     */
    private void receiveBean() {
        // The existing presenter is reused unless it is missing or detached; in either of those
        // cases a new one is bound to this view.
        if (receiveWorkBeansPresenter == null || receiveWorkBeansPresenter.isDetached()) {
            receiveWorkBeansPresenter = new ReceiveWorkBeansPresenter(this);
        }

        //userId从Manager里获取，作业内容试卷id在这里
        receiveWorkBeansPresenter.receiveWorkBeans(
                this,
                StudentModuleManager.getInstance().getCurrentUserId(),
                mWorkId);
    }

    @Override
    public void onReceiveBeansStart() {
        // Shares the page's loading dialog, only with different progress text.
        showLoadingDialog("领取中...");
    }

    /**
     * 领取智豆得到的相应结果
     */
    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse repsonse) {
        dismissLoadingDialog();
        // Audio starts for every returned response, whether OK or not.
        LocalMediaService.startReading(this, 1);
        if (repsonse.isOK()) {
            //当系统版本号不低于5.0的时候，才展示领取智豆的Dialog
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new ReceiveBeanDialog.Builder(this)
                        .setBeanCount(mBeans)
                        .setSubmitType(0).build().show();
            }
            // On success the button is disabled and the real count replaces the question mark: 5
            // beans show as "X 5".
            mTvGetBean.setEnabled(false);
            mTvGetBean.setText("已领取");
            mTvGetBean.setTextColor(getResources().getColor(R.color.student_rapid_calc_list_header));
            mTvGetBean.setClickable(false);
            mTvBeanNum.setText("X " + mBeans);
            CommonUtils.setViewBackground(mViewGroupBeanContainer, R.drawable.student_bg_get_smart_bean);
            CommonUtils.setViewBackground(mTvGetBean, R.drawable.student_shape_gray);
        } else {
            // On a non-OK reply the button keeps its yellow, not-yet-received background, so the
            // student can tap again.
            CommonUtils.setViewBackground(mViewGroupBeanContainer, R.drawable.student_bg_get_smart_bean);
            CommonUtils.setViewBackground(mTvGetBean, R.drawable.student_shape_yellow);
        }
    }

    @Override
    public void onReceiveBeansError(ApiException e) {
        // Only closes the dialog and shows the error message; the button state is left as it was.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(EnglishSpeechReportCardActivity.this, e.getDisplayMessage(), 1);
    }

    /**
     * 请求头部数据信息
     */
    private void reQuestHeadInfo() {
        if (mGetWorkReportHeadDetailPresenter == null || mGetWorkReportHeadDetailPresenter.isDetached()) {
            mGetWorkReportHeadDetailPresenter = new GetWorkReportHeadDetailPresenter(this);
        }
        mGetWorkReportHeadDetailPresenter.getWorkReportHeadDetail(
                this,
                mWorkId,
                StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onGetWorkReportHeadDetailStart() {
        showLoadingDialog("正在加载...");
    }

    @Override
    public void onGetWorkReportHeadDetailReturned(SpeechReportHeadInfoResponse resData) {
        dismissLoadingDialog();
        // A non-OK response or empty data only closes the dialog; the card request is never sent.
        if (!resData.isOK()) {
            return;
        }
        SpeechReportHeadInfoResponse.DataBean data = resData.getData();
        if (data == null) {
            return;
        }

        showHeadInfoView(data);

        //开始请求卡片数据信息
        reQuestCardInfo();
    }

    @Override
    public void onGetWorkReportHeadDetailError(ApiException e) {
        dismissLoadingDialog();
        // Any error in the header request closes the screen.
        finish();
    }

    private void showHeadInfoView(SpeechReportHeadInfoResponse.DataBean data) {
        // Score and class average are rounded half up to whole numbers. A score of 84.5 becomes
        // 85, which moves the stars into the top tier.
        long score = Math.round(data.getScore());

        long avgscore = Math.round(data.getAvgscore());
        // Both times are treated as whole seconds by getMinuteAndSecond.
        int avgtime = data.getAvgtime();
        int excutetime = data.getExcutetime();

        mTvScore.setText(String.valueOf(score));
        mTextRank.setText(String.valueOf(data.getRank()));
        mTvUseTime.setText(getMinuteAndSecond(excutetime));
        mTvAvgScore.setText("班级平均分：" + avgscore);
        mTvAvgTime.setText("平均用时：" + getMinuteAndSecond(avgtime));

        showStarView(score);

    }

    /**
     * 展示动画视图
     */
    private void showStarView(long score) {
        // Tiers: below 60 all stars are gray and the backgrounds are blue; 60 to 69 lights the
        // left star; 70 to 84 lights the left and center stars; 85 to 100 lights all three plus
        // the sparkle views. A score above 100 matches no branch, so the star views keep their
        // layout state.
        if (score < 60) {
            //都展示灰色的背景
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            //左右单枝的隐藏
            mIvLeaveLeft.setVisibility(View.GONE);
            mIvLeaveRight.setVisibility(View.GONE);

            //小星星的光圈去掉
            mIvStarLight01.setVisibility(View.GONE);
            mIvStarLight02.setVisibility(View.GONE);
            mIvStarLight03.setVisibility(View.GONE);

            //背景换成蓝色的背景
            mIvScoreBg.setImageResource(R.drawable.student_icon_score_blue);
            //下部分的背景换成蓝色背景
            CommonUtils.setViewBackground(mViewGroupContainer,R.drawable.student_shape_blue);

        } else if (score < 70) {
            //背景枝展示，只让左边的亮，其他的是灰色
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);

            //单枝展示
            mIvLeaveLeft.setVisibility(View.VISIBLE);
            mIvLeaveRight.setVisibility(View.VISIBLE);

            //小星星的光圈去掉
            mIvStarLight01.setVisibility(View.GONE);
            mIvStarLight02.setVisibility(View.GONE);
            mIvStarLight03.setVisibility(View.GONE);

            //背景换成红色的背景
            mIvScoreBg.setImageResource(R.drawable.student_icon_score);
            //下部分的背景换成红色背景
            CommonUtils.setViewBackground(mViewGroupContainer,R.drawable.student_shape_red);
        } else if (score < 85) {
            //只有中间和左边的星星 是亮的
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);

            //单枝展示
            mIvLeaveLeft.setVisibility(View.VISIBLE);
            mIvLeaveRight.setVisibility(View.VISIBLE);

            //小星星的光圈去掉
            mIvStarLight01.setVisibility(View.GONE);
            mIvStarLight02.setVisibility(View.GONE);
            mIvStarLight03.setVisibility(View.GONE);
            //背景换成红色的背景
            mIvScoreBg.setImageResource(R.drawable.student_icon_score);
            //下部分的背景换成红色背景
            CommonUtils.setViewBackground(mViewGroupContainer,R.drawable.student_shape_red);
        } else if (score <= 100) {
            //全部星星的都是亮的的
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);

            //单枝展示
            mIvLeaveLeft.setVisibility(View.VISIBLE);
            mIvLeaveRight.setVisibility(View.VISIBLE);

            //让小星星以及背景都展示
            mIvStarLight01.setVisibility(View.VISIBLE);
            mIvStarLight02.setVisibility(View.VISIBLE);
            mIvStarLight03.setVisibility(View.VISIBLE);

            //背景换成红色的背景
            mIvScoreBg.setImageResource(R.drawable.student_icon_score);
            //下部分的背景换成红色背景
            CommonUtils.setViewBackground(mViewGroupContainer,R.drawable.student_shape_red);
        }

        // The light starts rotating whatever the tier.
        startRotateAnimation();
    }


    public void startRotateAnimation() {
        // Pivots at the view's center (0.5 of its own width and height). It turns 360 degrees
        // every 4000 ms at constant speed and repeats until onDestroy clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        // 匀速旋转
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(4000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        mIvLight.setAnimation(rotateAnimation);
    }

    /**
     * 格式是  135 -----> 2'15 "
     */
    private String getMinuteAndSecond(int value) {
        String minute = "";
        // Splits whole seconds into minutes and a zero-padded seconds part. 135 gives 2'15 and 65
        // gives 1'05, each followed by a double-quote mark set off by spaces.
        int second = value % 60;
        minute = value / 60 + "";

        if (second < 10) {
            return minute + "'" + "0" + second + " \" ";
        } else {
            return minute + "'" + second + " \" ";
        }
    }

    /**
     * 请求卡片数据信息
     */

    private void reQuestCardInfo() {
        if (mGetWorkDetailPresenter == null || mGetWorkDetailPresenter.isDetached()) {
            mGetWorkDetailPresenter = new GetWorkDetailPresenter(this);
        }

        // Fetches the per-question answers. Its callbacks fill the comment and bean area and the
        // card list.
        mGetWorkDetailPresenter.getWorkDetail(
                this,
                mWorkId,
                StudentModuleManager.getInstance().getCurrentUserId());

    }

    @Override
    public void onGetWorkDetailStart() {
        showLoadingDialog("正在加载...");
    }

    @Override
    public void onGetWorkDetailReturned(WorkDetailResponse resData) {
        // Every early exit closes the dialog that onGetWorkDetailStart opened.
        if (!resData.isOK()) {
            dismissLoadingDialog();
            return;
        }
        WorkDetailResponse.DataBean data = resData.getData();

        if (data == null) {
            dismissLoadingDialog();
            return;
        }

        // The page root is shown as soon as a usable detail response arrives, before the question
        // list is checked.
        $(R.id.root).setVisibility(View.VISIBLE);

        //显示提交时间
        long submittime = data.getSubmittime();
        long endtime = data.getEndtime();

        // A zero submittime leaves the label as laid out. A submittime later than endtime uses the
        // late-submission text.
        if (submittime != 0) {

            mTvSubmitTime.setVisibility(View.VISIBLE);
            if (endtime < submittime) {
                //延迟提交
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time_delay, TimeHelper.getFriendlyTime4Chinese(submittime)));
            } else {
                //正常提交
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time, TimeHelper.getFriendlyTime4Chinese(submittime)));
            }
        }

        List<WorkDetailResponse.DataBean.QuesBeanX> ques = data.getQues();
        // With no questions the comment and bean section is not filled, and mReceive and mBeans
        // keep their earlier values.
        if (CollectionUtil.isEmpty(ques)) {
            dismissLoadingDialog();
            return;
        }
        String comments = data.getComments();
        //领取智豆状态
        mReceive = data.getRecieve();

        //智豆数量
        mBeans = data.getBean();

        // Must run after mReceive and mBeans are assigned, because it reads both.
        showCommentAndSmartBeansView(comments);

        //数据转换
        try {
            tranferModel(ques);
        } catch (Exception e) {
            MyLogUtil.e("EnglishSpeechReportCardActivity --->" + e.toString());
        }

        showWorkDetailView();

        dismissLoadingDialog();
    }

    @Override
    public void onGetWorkDetailError(ApiException e) {

        dismissLoadingDialog();
        //接口数据报错的状态 {"code":-2038,"ok":false,"message":"没有跟踪作答数据","data":{}} 英语口语页面进行展示一个特殊的页面
        int exceptionCode = e.getCode();
        // Both listed codes show the empty view, each with its own hint text, inside the root that
        // is made visible here. Any other error code closes the screen.
        if (exceptionCode == -2038) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
            $(R.id.root).setVisibility(View.VISIBLE);
        } else if (exceptionCode == -2001) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
            $(R.id.root).setVisibility(View.VISIBLE);
        } else {
            //处理数据异常的
            finish();
        }
    }

    /**
     * 展示评论信息和智豆  mBeans 智豆数量 ,智豆领取状态  mReceive 1 已领取 -1 隐藏智豆
     */
    private void showCommentAndSmartBeansView(String comments) {
        // Examples: no comment and 0 beans hides the whole section; a comment with 0 beans hides
        // only the bean box; 5 beans with mReceive -1 hides the bean box while the comment can
        // still show.
        if (TextUtils.isEmpty(comments) && mBeans == 0) {
            //评论隐藏
            mViewGroupBeansAndCommentContainer.setVisibility(View.GONE);
        } else {
            //智豆隐藏
            if (mBeans == 0) {
                mViewGroupBeanContainer.setVisibility(View.GONE);
            } else {
                //智豆展示
                //设置智豆数量
                mTvBeanNum.setText(getResources().getString(R.string.student_english_training_beans) + " ?");
                //智豆领取的状态
                if (mReceive == -1) {
                    mViewGroupBeanContainer.setVisibility(View.GONE);
                } else {
                    mViewGroupBeansAndCommentContainer.setVisibility(View.VISIBLE);
                    mViewGroupBeanContainer.setVisibility(View.VISIBLE);
                }
            }
            //评论隐藏
            if (TextUtils.isEmpty(comments)) {
                mViewGroupCommentContainer.setVisibility(View.GONE);
            } else {
                mViewGroupBeansAndCommentContainer.setVisibility(View.VISIBLE);
                //评论展示
                mTvComment.setText(comments);
            }
            // Runs even when the bean box was hidden, so the button state always matches mReceive.
            if (mReceive == 1) {
                //这个表示我已经领取过这个智豆了
                mTvGetBean.setClickable(false);
                mTvGetBean.setEnabled(false);
                mTvGetBean.setText("已领取");
                mTvGetBean.setTextColor(getResources().getColor(R.color.student_rapid_calc_list_header));
                mTvBeanNum.setText(getResources().getString(R.string.student_english_training_beans) + mBeans);
                CommonUtils.setViewBackground(mViewGroupBeanContainer, R.drawable.student_bg_get_smart_bean);
                CommonUtils.setViewBackground(mTvGetBean, R.drawable.student_shape_gray);
            } else {
                //这个表示我还没有领取过这个智豆（按钮上面显示的是一个黄色的背景）
                CommonUtils.setViewBackground(mViewGroupBeanContainer, R.drawable.student_bg_get_smart_bean);
                CommonUtils.setViewBackground(mTvGetBean, R.drawable.student_shape_yellow);
            }
        }
    }

    /**
     * 模型的转换，把接口返回的数据转换为我们想要的数据
     */
    private void tranferModel(List<WorkDetailResponse.DataBean.QuesBeanX> quesBeanX) {
        //清除列表数据
        mAnswerDetailList.clear();
        // Groups of other types give one card per question, scored by the integer mean of all its
        // read scores. Word groups (20101) give one card for the whole group, scored by the
        // integer mean of each word's first read score.
        int size = quesBeanX.size();
        // The label lets one word with no reads skip its whole group.
        groups:
        for (int i = 0; i < size; i++) {
            WorkDetailResponse.DataBean.QuesBeanX beanX = quesBeanX.get(i);
            //如果 qtype 是 "20101" 这个值的话对应的是英语单词的，如果不是，就表示是 "句子" 的页面
            if (!TextUtils.equals(beanX.getQtype(), "20101")) {
                List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeans = beanX.getQues();
                if (CollectionUtil.isEmpty(quesBeans)) {
                    continue;
                }
                int quesBeansSize = quesBeans.size();

                for (int j = 0; j < quesBeansSize; j++) {

                    List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = new ArrayList<>();
                    WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeans.get(j);
                    String title = quesBean.getTitle();
                    //取出题的分数（一组题有多个句子的数据，需要去进行平均分）
                    List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean> read = quesBean.getRead();
                    // A question with no read entries gets no card, so there can be fewer cards
                    // than questions.
                    if (CollectionUtil.isEmpty(read)) {
                        continue;
                    }
                    int readSize = read.size();
                    int score = 0;
                    for (int a = 0; a < readSize; a++) {
                        WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = read.get(a);
                        score += readBean.getScore();
                    }
                    //取平均分（整数）
                    int cardScore = score / readSize;
                    quesBeanList.add(quesBean);
                    // Each card carries the group's qtype and title, plus this question's own
                    // title and a list holding only this question.
                    SpeechAnswerDetailModel detailModel = new SpeechAnswerDetailModel(beanX.getQtype(), cardScore, beanX.getTitle(), title, quesBeanList);
                    mAnswerDetailList.add(detailModel);
                }
            } else {
                //把 20101 的单词特殊处理，每个单词只取第一条得分数据，整组作为一张卡片
                List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeans = beanX.getQues();
                if (CollectionUtil.isEmpty(quesBeans)) {
                    continue;
                }
                int quesBeansSize = quesBeans.size();
                //取出题的分数
                int score = 0;
                for (int j = 0; j < quesBeansSize; j++) {
                    WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeans.get(j);
                    List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean> read = quesBean.getRead();
                    if (CollectionUtil.isEmpty(read)) {
                        // A single word without reads drops the whole word group, and the partial
                        // sum is discarded.
                        continue groups;
                    }
                    score += read.get(0).getScore();
                }
                //取平均分（整数）
                int cardScore = score / quesBeansSize;
                // The card's question list is the group's own list, and its question title is
                // empty.
                SpeechAnswerDetailModel detailModel = new SpeechAnswerDetailModel(beanX.getQtype(), cardScore, beanX.getTitle(), "", quesBeans);
                mAnswerDetailList.add(detailModel);
            }

        }

    }

    /**
     * 展示数据
     */
    private void showWorkDetailView() {
        // The height is adjusted before the adapter is set, using whatever measured sizes the
        // header and comment areas have at this moment.
        changeContentViewGroupHeight();
        // A new adapter is created on every detail response, always over the same card list.
        SpeechPreHomePageDetailAdapter adapter = new SpeechPreHomePageDetailAdapter(this, mAnswerDetailList);
        mAllSizeList.setAdapter(adapter);

        CommonUtils.setViewBackground(mViewGroupContentContainer, R.drawable.student_shape_white);
    }

    /**
     * 动态的给mViewGroupContentContainer 设置最小高度
     */
    private void changeContentViewGroupHeight() {
        //数据全部出来后，计算高度
        int screenHeight = TDevice.getScreenHeight();
        //屏幕高度减去头部控件的高度、评论控件的高度以及固定的间距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewGroupContentContainer.getLayoutParams();

        //上部分控件的总高度
        if (mViewGroupBeansAndCommentContainer.getVisibility() == View.VISIBLE) {
            //获得 re_container 的高度
            int reContainerHeight = mReContainer.getMeasuredHeight();
            // With the section visible, the minimum height is screen height minus the header
            // block, this section and dimen_280, and the bottom margin is dimen_80.
            int mViewGroupBeansAndCommentHeight = mViewGroupBeansAndCommentContainer.getMeasuredHeight();
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_80);
            mViewGroupContentContainer.setMinimumHeight(screenHeight - reContainerHeight - mViewGroupBeansAndCommentHeight - getResources().getDimensionPixelSize(R.dimen.dimen_280));
            mViewGroupContentContainer.setLayoutParams(layoutParams);
        } else if (mViewGroupBeansAndCommentContainer.getVisibility() == View.GONE) {
            //获得 re_container 的高度
            int reContainerHeight = mReContainer.getMeasuredHeight();
            // With the section gone, only the header block and dimen_280 are subtracted, and the
            // margin uses dimen_100. An INVISIBLE section matches neither branch and leaves the
            // container unchanged.
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_100);
            mViewGroupContentContainer.setMinimumHeight(screenHeight - reContainerHeight - getResources().getDimensionPixelSize(R.dimen.dimen_280));
            mViewGroupContentContainer.setLayoutParams(layoutParams);
        }
    }

    private void showLoadingDialog(CharSequence title) {
        if (null == mLoadingDialog) {
            // Built with both cancel options off: setCancelable and setCanceledOnTouchOutside are
            // false.
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is not showing, so any callback may call it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 动作的类型，上一个2，下一个1
     */
    @Subscribe
    public void EvaluateOnlineReportEvent(EvaluateOnlineReportEvent event) {
        // index is the card that the report screen is showing. Action 2 moves to the previous card
        // and action 1 to the next; other values are ignored.
        int action = event.getAction();
        int index = event.getIndex();
        if (CollectionUtil.isEmpty(mAnswerDetailList)) {
            return;
        }

        if (action == 2) {
            --index;
            // The first card has no previous one: index 0 becomes -1 and nothing opens.
            if (index < 0) {
                return;
            }
            SpeechAnswerDetailModel speechAnswerDetailModel = mAnswerDetailList.get(index);
            String type = speechAnswerDetailModel.getType();
            int cardScore = speechAnswerDetailModel.getCardScore();
            List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = speechAnswerDetailModel.getQuesBeanList();
            // Uses the same words-or-sentence dispatch as a list tap, with the new index.
            if (TextUtils.equals(type, "20101")) {
                EnglishWordsReportActivity.start(EnglishSpeechReportCardActivity.this, cardScore, index, mAnswerDetailList.size(), quesBeanList);
            } else {
                EnglishSentenceReportActivity.start(EnglishSpeechReportCardActivity.this, cardScore, index, mAnswerDetailList.size(), quesBeanList);
            }
        } else if (action == 1) {
            ++index;
            // The last card has no next one: index 3 of 4 cards becomes 4 and nothing opens.
            if (index >= mAnswerDetailList.size()) {
                return;
            }
            SpeechAnswerDetailModel speechAnswerDetailModel = mAnswerDetailList.get(index);
            String type = speechAnswerDetailModel.getType();
            int cardScore = speechAnswerDetailModel.getCardScore();
            List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = speechAnswerDetailModel.getQuesBeanList();
            if (TextUtils.equals(type, "20101")) {
                EnglishWordsReportActivity.start(EnglishSpeechReportCardActivity.this, cardScore, index, mAnswerDetailList.size(), quesBeanList);
            } else {
                EnglishSentenceReportActivity.start(EnglishSpeechReportCardActivity.this, cardScore, index, mAnswerDetailList.size(), quesBeanList);
            }
        }
    }
}
