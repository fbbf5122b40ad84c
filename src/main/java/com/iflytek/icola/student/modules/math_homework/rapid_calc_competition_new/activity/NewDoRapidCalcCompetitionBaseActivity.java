/*
 * Shared screen flow for doing a rapid-calculation homework, from loading questions to opening the
 * report. initView triggers the question fetch; subclasses issue the request after the base has
 * created the presenter. On success, cached answers are merged in, a three-second countdown runs,
 * and a web fragment starting at the next unanswered question is shown. Event bus messages then
 * move the progress bar, show and hide the right/wrong mark, and carry the final answers to the
 * submit step. A successful submit, or one rejected with code -2006, clears the cache, opens the
 * report and closes the screen.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.EncodeUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcCompetitionPrepareView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event.NewDoRapidCalcShowRightWrongEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event.NewDoRapidCalcUpdateProgressClockEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event.NewSubmitRapidCalcHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.fragment.NewDoRapidCalcCompetitionFragment;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview.INewGetRapidCalcDoWorkView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview.INewSubmitRapidCalcDoWorkView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcAnswerCacheModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcAnswerModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcQuesModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewSubmitDoRapidCalcHomeworkResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.presenter.NewGetRapidCalcDoWorkPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.presenter.NewSubmitRapidCalcDoWorkPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.view.NewRapidCalcRightWrongView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.widget.HeaderNewDoRapidCalcWidget;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewDoRapidCalcCompetitionBaseActivity extends StudentBaseMvpActivity implements HeaderNewDoRapidCalcWidget.OnHeaderNewDoRapidCalcHomeworkListener, INewGetRapidCalcDoWorkView, INewSubmitRapidCalcDoWorkView {
    public static final String EXTRA_WORK_ID = "work_id";
    /**
     * Both paths are appended to H5Domain.getDomain1() in countDownAnimationEndCallBack;
     * URL_SUFFIX is used in portrait and URL_SUFFIX_ACROSS otherwise.
     */
    private static final String URL_SUFFIX = H5Domain.getPreEnvironmentDomain() + "/susuanPaper";
    private static final String URL_SUFFIX_ACROSS = H5Domain.getPreEnvironmentDomain() + "/across/susuanPaper";
    /**
     * 倒计时秒数
     */
    private static final int PREPARE_TIME = 3;
    private ProgressBar mProgressBar;
    private RapidCalcCompetitionPrepareView mViewCountDown;
    private NewRapidCalcRightWrongView mViewRightWrong;
    /**
     * Read from the intent in initData. It keys the answer cache and the page URL and is sent with
     * every request.
     */
    protected String mWorkId;
    private String mWorkTitle;
    protected HeaderNewDoRapidCalcWidget mHeaderWidget;
    /**
     * 做题题目信息
     */
    protected List<NewDoRapidCalcQuesModel> mQuesModels;
    /**
     * 当前做到的题目序号
     * 从第一题开始
     */
    protected int mCurAnswerQuesSize = 1;
    /**
     * Question count from the last fetch; it sets the progress bar maximum and caps
     * mCurAnswerQuesSize.
     */
    protected int mAllQuesSize;
    /**
     * 做题答案
     */
    protected List<NewDoRapidCalcAnswerModel> mAnswerModels;
    /**
     * Shows the loading and error states of the question fetch; tapping its error state retries
     * the fetch.
     */
    protected InternalLoadingWidget mLoadWidget;


    /**
     * Both presenters are created lazily in getDoWorkQues and submitDoWorkData, and rebuilt there
     * if detached.
     */
    protected NewGetRapidCalcDoWorkPresenter mGetDoWorkPresenter;
    protected NewSubmitRapidCalcDoWorkPresenter mSubmitDoWorkPresenter;

    @Override
    public int layoutId() {
        return R.layout.student_activity_new_rapid_calc_do_work;
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent, mWorkId stays null.
        if (null != intent) {
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
        }
    }

    @Override
    public void initView() {
        mHeaderWidget = (HeaderNewDoRapidCalcWidget) $(R.id.header_widget);

        mProgressBar = $(R.id.ques_progress_bar);
        mViewCountDown = $(R.id.view_count_down);
        mViewRightWrong = $(R.id.iv_show_right_wrong);

        mLoadWidget = $(R.id.loading_widget);

        // A retry goes through getDoWorkQues again, so the subclass re-issues the request with a
        // usable presenter.
        mLoadWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                getDoWorkQues();
            }
        });
        // Stays hidden until a right/wrong event arrives.
        mViewRightWrong.setVisibility(View.GONE);

        //获取题目数据
        getDoWorkQues();
    }

    /**
     * 获取做题题目
     */
    protected void getDoWorkQues() {
        // Only makes sure a usable presenter exists; the request itself is made by the subclass
        // after calling this.
        if (null == mGetDoWorkPresenter || mGetDoWorkPresenter.isDetached()) {
            mGetDoWorkPresenter = new NewGetRapidCalcDoWorkPresenter(this);
        }
    }

    /**
     * 提交作业的回调,需要区分是做题还是订正
     */
    protected void submitDoWorkData() {
        // This base version only prepares the presenter; the override performs the actual submit.
        if (null == mSubmitDoWorkPresenter || mSubmitDoWorkPresenter.isDetached()) {
            mSubmitDoWorkPresenter = new NewSubmitRapidCalcDoWorkPresenter(this);
        }
    }

    /**
     * 获取子类缓存数据,只有做题存在
     */
    protected void getAnswerCacheData() {
        // Loads the answers cached under this work id; when there is no cache entry, mAnswerModels
        // keeps its current value.
        NewDoRapidCalcAnswerCacheModel cacheData = DiskCacheManager.getInstance().getCacheData(NewDoRapidCalcAnswerCacheModel.class, mWorkId);
        if (null != cacheData) {
            mAnswerModels = cacheData.getModels();
        }

        // Replaces the initial 1 with the cached answer count. For example, 2 cached answers give
        // 2 here, and the first progress update turns that into 3, the current 1-based question.
        mCurAnswerQuesSize = CollectionUtil.size(mAnswerModels);
    }

    /**
     * 倒计时,用于开始做题
     */
    protected void doWorkCountDown() {
        mViewCountDown.setVisibility(View.VISIBLE);
        // Counts down PREPARE_TIME (3) seconds; the listener then hands over to
        // countDownAnimationEndCallBack to start the question page.
        mViewCountDown.countDown(PREPARE_TIME);
        mViewCountDown.setOnAnimationListenerCallBack(new RapidCalcCompetitionPrepareView.AnimationListenerCallBack() {
            @Override
            public void AnimationEndCallBack() {
                countDownAnimationEndCallBack();
            }
        });
    }

    /**
     * 倒计时开始做题后的回调
     */
    protected void countDownAnimationEndCallBack() {
        //倒计时结束后隐藏
        mViewCountDown.setVisibility(View.GONE);

        //倒计时结束后显示HeaderView
        mProgressBar.setVisibility(View.VISIBLE);
        // The maximum is the question count, so the bar is full when the last question is current.
        mProgressBar.setMax(mAllQuesSize);
        // The updateQuesProgress(null) call below moves the count from the cached total to the
        // current question, and the fragment gets mCurAnswerQuesSize - 1 as its zero-based start.
        // Two cached answers give 3, so index 2; no cached answers give 1, so index 0.
        mHeaderWidget.setVisibility(View.VISIBLE);

        //题目进度条更新
        updateQuesProgress(null);

        //webView
        NewDoRapidCalcCompetitionFragment fragment = NewDoRapidCalcCompetitionFragment
                .newInstance(CommonUtils.isScreenOrientationVertical(_this()) ?
                                H5Domain.getDomain1() + URL_SUFFIX + "?workId=" + EncodeUtil.urlEncode(mWorkId)
                                : H5Domain.getDomain1() + URL_SUFFIX_ACROSS + "?workId=" + EncodeUtil.urlEncode(mWorkId)
                        , mWorkId, mQuesModels, mAnswerModels, mCurAnswerQuesSize - 1);
        // replace swaps out any page already in the container. commitAllowingStateLoss lets the
        // commit proceed even after the activity state was saved, where commit() would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_webview_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackAction() {
        // The header's back button goes through the same confirmation as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the confirm button calls finish().
        new CommonAlertDialog.Builder(this)
                .setTitle(R.string.dialog_hint_text)
                .setMessage(R.string.student_dialog_message_text)
                .setNegativeText(R.string.dialog_cancel_text)
                .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build()
                .show();
    }

    @Override
    public void onGetNewRapidCalcDoWorkStart() {
        mLoadWidget.showLoading(R.string.student_get_new_rapid_calc_do_work_tip);
    }

    @Override
    public void onGetNewRapidCalcDoWorkSuc(NewGetRapidCalcDoWorkResponse response) {
        // A reply that is not OK, or an OK reply without data, shows the server message in the
        // error state, from which the user can retry.
        if (!response.isOK()) {
            mLoadWidget.showError(response.msg);
            return;
        }

        NewGetRapidCalcDoWorkResponse.DataBean data = response.getData();
        if (null == data) {
            mLoadWidget.showError(response.msg);
            return;
        }
        // Kept for the report screen opened after submitting.
        mWorkTitle = data.getTitle();

        //获取缓存的数据
        getAnswerCacheData();

        List<NewGetRapidCalcDoWorkResponse.DataBean.QuesBean> ques = data.getQues();

        // Rebuilt on every successful fetch, so a retry does not pile up duplicate question
        // models.
        mQuesModels = new ArrayList<>();
        mAllQuesSize = CollectionUtil.size(ques);
        for (int i = 0; i < mAllQuesSize; i++) {
            NewGetRapidCalcDoWorkResponse.DataBean.QuesBean quesBean = ques.get(i);
            boolean isConfirm = false;
            // Skipped when the cached answer count is zero, so mAnswerModels is only walked when
            // the cache supplied entries.
            if (mCurAnswerQuesSize > 0) {
                for (NewDoRapidCalcAnswerModel answerModel : mAnswerModels) {
                    // A cached answer matches a question only when both the id and the question id
                    // agree. The first match marks both sides confirmed and ends the search.
                    if (answerModel.getId() == quesBean.getId()
                            && TextUtils.equals(answerModel.getQuestionId(), quesBean.getQueId())) {
                        isConfirm = true;
                        //用于确保在进入html前就已经标记为对钩
                        answerModel.setConfirm(true);
                        break;
                    }
                }
            }
            // Each question model records whether a cached answer already covers it.
            mQuesModels.add(new NewDoRapidCalcQuesModel(quesBean.getId(),isConfirm ,quesBean.getQueId()));
        }
        // The loader is hidden before the countdown starts.
        mLoadWidget.hide();

        //倒计时开始
        doWorkCountDown();
    }

    @Override
    public void onGetNewRapidCalcDoWorkFai(ApiException e) {
        // A failed fetch shows a fixed message; tapping the error state retries.
        mLoadWidget.showError(R.string.student_get_new_rapid_calc_do_work_tip_fail);
    }

    @Override
    public void onSubmitNewRapidCalcDoWorkStart() {
        showDefaultLoadingDialog(R.string.student_submit_new_rapid_do_work_tip);
    }

    @Override
    public void onSubmitNewRapidCalcDoWorkSuc(NewSubmitDoRapidCalcHomeworkResponse response) {
        // The loading dialog opened at submit start is closed first on every outcome.
        dismissDefaultLoadingDialog();
        // On a reply that is not OK, the cache is kept and the screen stays open.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(this, response.msg);
            return;
        }

        //清理缓存
        DiskCacheManager.getInstance().clearDiskCache(NewDoRapidCalcAnswerCacheModel.class, mWorkId);

        //做题成功
        submitSucAction(response);

        // Points come from the bean field and default to 0 when the reply has no data.
        NewSubmitDoRapidCalcHomeworkResponse.DataBean data = response.getData();
        int points = 0;
        if (null != data) {
            //积分
            points = data.getBean();
        }

        // The cache is already cleared and submitSucAction has already run, so the report opens
        // last and this screen then finishes.
        NewRapidCalcCompetitionReportActivity.start(this, mWorkId, mWorkTitle, points);

        //跳转后关闭页面
        finish();
    }

    @Override
    public void onSubmitNewRapidCalcDoWorkFai(ApiException e) {
        dismissDefaultLoadingDialog();
        String displayMessage = e.getDisplayMessage();

        // With no display message, only a generic failure toast is shown and the screen stays
        // open.
        if (!TextUtils.isEmpty(displayMessage)) {
            ToastHelper.showCommonToast(this, displayMessage);
            //-2006:时间错误
            if (e.getCode() == -2006) {
                //直接跳转报告页面
                String response = ((ServerException) e.getCause()).getResponse();
                // For -2006, the body of the ServerException behind the error is parsed as a
                // normal submit reply and handled like a success, except that the report opens
                // with 0 points.
                NewSubmitDoRapidCalcHomeworkResponse fromJson = new Gson().fromJson(response, NewSubmitDoRapidCalcHomeworkResponse.class);
                //清理缓存
                DiskCacheManager.getInstance().clearDiskCache(NewDoRapidCalcAnswerCacheModel.class, mWorkId);

                //做题成功
                submitSucAction(fromJson);

                NewRapidCalcCompetitionReportActivity.start(this, mWorkId, mWorkTitle, 0);
                //跳转后关闭页面
                finish();
            }
        } else {
            ToastHelper.showCommonToast(this, R.string.student_submit_new_rapid_do_work_tip_fail);
        }
    }

    /**
     * 做题更新,更新做题进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateQuesProgress(NewDoRapidCalcUpdateProgressClockEvent event) {
        //每做完一题,进度加一
        mCurAnswerQuesSize++;

        //一重保证,做题数量大于总数时候,等于总数
        if (mCurAnswerQuesSize > mAllQuesSize) {
            // Keeps progress within the bar. With 5 questions and 5 cached answers, the count is
            // 5, becomes 6 on the first update, and is set back to 5.
            mCurAnswerQuesSize = mAllQuesSize;
        }

        //更新进度条
        mProgressBar.setProgress(mCurAnswerQuesSize);
    }

    /**
     * 展示对错
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRightWrongView(NewDoRapidCalcShowRightWrongEvent event) {
        // The selected state stands for a right answer; the view stays visible until a local media
        // playback completes.
        mViewRightWrong.setVisibility(View.VISIBLE);
        mViewRightWrong.setSelected(event.isRight());
    }

    /**
     * 对错音效播放结束后,隐藏{@link NewRapidCalcRightWrongView}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playRightWrongMusicEnd(MediaServiceEvent event) {
        // Only completion of local playback hides the mark; other media events are ignored.
        if (event.getType() == MediaServiceEvent.EVENT_LOCAL_COMPLETE) {
            //隐藏对错view
            mViewRightWrong.setVisibility(View.GONE);
        }
    }

    /**
     * The submit event supplies the final answers, replacing the cached list, before the submit
     * step runs; the subclass override of the no-argument method performs the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitDoWorkData(NewSubmitRapidCalcHomeworkEvent event) {
        //获取最终提交的答题数据
        mAnswerModels = event.getAnswerModels();
        //提交作业的接口
        submitDoWorkData();
    }

    @Override
    protected void onDestroy() {
        // The header may be null if initView never ran. Lifecycle calls are forwarded to it before
        // the base handling.
        if (null != mHeaderWidget) {
            mHeaderWidget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (null != mHeaderWidget) {
            mHeaderWidget.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (null != mHeaderWidget) {
            mHeaderWidget.onPause();
        }
        super.onPause();
    }

    /**
     * 作业提交成功后
     */
    protected void submitSucAction(NewSubmitDoRapidCalcHomeworkResponse response) {
    }
}
