/*
 * Prepares a dictation assignment before the student starts it. initData restores any saved pass
 * count and write type for the work id, and initView wires the header, retry widget, start button
 * and write-mode radios, then asks the presenter for the question data. The presenter reports
 * through the onReportDictationPrepare callbacks, and a successful response counts the questions,
 * checks that each item can be dictated and builds the pass-choice grid. go2DoWorkActivity then
 * routes to the check, online-writing, AI-result or normal dictation screen. mIsContinue is shared
 * by all of this and decides whether the choices are locked.
 */
package com.iflytek.icola.student.modules.report_dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.listener_write.model.ChineseOnlineDictationInfoModel;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResultDataHolder;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResults;
import com.iflytek.icola.module_user_student.db.entity.ChineseOnlineDictationHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseOnlineDictationWorkManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictationActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictionAIResultActivity;
import com.iflytek.icola.student.modules.report_dictation.iview.IReportDictationPrepareView;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationCheckDataCacheModel;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationChoosePassCacheModel;
import com.iflytek.icola.student.modules.report_dictation.presenter.ReportDictationPreparePresenter;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationCheckDataDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationPrepareDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description 默写准备界面
 **/
public class ReportDictationPrepareActivity extends StudentBaseMvpActivity implements IReportDictationPrepareView {

    /**
     * Intent keys written by start() and read back in initData; both sides must use the same
     * constants.
     */
    private static final String EXTRA_WORK_ID = "extra_work_id";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_WORK_TYPE = "extra_work_type";

    private String mWorkId;
    private String mTitle;
    private String mSubjectCode;
    private InternalLoadingWidget mInternalLoadingWidget;
    private LeftIconHeader mHeader;
    private TextView mCountAndMode;
    private RecyclerView mRvReportDictationPrepare;
    private ReportDictationPrepareAdapter mReportDictationPrepareAdapter;
    private TextView mTvAllQuesCount;
    private TextView mTvStartDictation;
    /**
     * Response payload from the presenter. It is non-null with a non-empty question list whenever
     * setData or go2DoWorkActivity's launch paths use it.
     */
    private com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse.DataBean mDataBean;
    /**
     * Number of dictation passes, from 2 to 4; the adapter stores it as position + 2. It defaults
     * to 2 for a fresh start and comes from the disk cache when continuing.
     */
    private int mChoosePass;
    /**
     * Write mode: 0 for the pen button and 1 for the hand-write button, as set by the radio
     * listener and read by setWriteModeStatus.
     */
    private int mWriteType;
    private RadioButton mPenWrite;
    private RadioButton mHandWrite;
    /**
     * Created lazily by startMusic and released and set to null by stopMusic, so a null value
     * means nothing is playing.
     */
    private MediaPlayer mMediaPlayer;
    private ImageView iv_img_head;
    private boolean mIsContinue;//是否是继续做题
    private boolean mSourceIsOk;//资源是否准备完毕
    /**
     * Filled by getReportCheckDataCache; it is non-null only when an earlier answer-checking
     * session was saved for this work id.
     */
    private ReportDictationCheckDataCacheModel mReportDictationCheckDataCacheModel;
    private ReportDictationPreparePresenter mReportDictationPreparePresenter;
    private int mWorkType;

    /**
     * Puts all four values into the intent so that initData can read them back; workType picks the
     * online or normal flow later.
     */
    public static void start(Context context, String workId, String title, String subjectCode, int workType) {
        Intent intent = new Intent(context, ReportDictationPrepareActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_report_dictation_prepare;
    }

    @Override
    public void initData() {
        // Without an intent the fields stay null and workType stays 0, which sends the work down
        // the non-online path.
        Intent intent = getIntent();
        if (intent != null) {
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
        }
        // With no work id there is no cache key, so the pass count stays 0 and mIsContinue stays
        // false.
        if (StringUtils.isEmpty(mWorkId)) {
            return;
        }

        // A saved pass count and write type mean the student already pressed start once, so the
        // choices are restored and later locked. Otherwise the defaults are two passes and pen
        // writing.
        ReportDictationChoosePassCacheModel currentReportDictationPrepareCache = ReportDictationPrepareDiskCacheUtil.getCurrentReportDictationPrepareCache(mWorkId);
        if (currentReportDictationPrepareCache != null) {
            mChoosePass = currentReportDictationPrepareCache.getChoosePass();
            mWriteType = currentReportDictationPrepareCache.getWriteType();
            mIsContinue = true;
        } else {
            mChoosePass = 2;
            mWriteType = 0;
            mIsContinue = false;
        }
    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mHeader.getTvTitle().setText(mTitle);

        // Leaving through the header must stop the intro audio first; otherwise the player would
        // keep playing after the activity finishes.
        mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onLeftClick(View view) {
                stopMusic();
                finish();
            }
        });
        mInternalLoadingWidget = $(R.id.loading_widget);
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                // The error state's tap runs the same fetch as the first load, so a failed or
                // empty response can be retried in place.
                getDictationPrepareData();
            }
        });

        mCountAndMode = $(R.id.tv_count_mode);
        mRvReportDictationPrepare = $(R.id.rv_report_dictation_prepare);
        mTvStartDictation = $(R.id.tv_start_dictation);
        mTvAllQuesCount = $(R.id.tv_all_ques_count);

        mTvStartDictation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2DoWorkActivity();
            }
        });

        RadioGroup rgWriteType = $(R.id.rg_write_type);
        mPenWrite = $(R.id.btn_pen_write);
        mHandWrite = $(R.id.btn_hand_write);

        // This must run after mPenWrite and mHandWrite are looked up, because it styles both
        // buttons from mWriteType and mIsContinue.
        setWriteModeStatus();

        // Keeps mWriteType in step with the checked radio and swaps the highlight colour and
        // background between the two buttons.
        rgWriteType.setOnCheckedChangeListener(((group, checkedId) -> {
            if (checkedId == R.id.btn_hand_write) {
                mWriteType = 1;
                mHandWrite.setTextColor(ContextCompat.getColor(_this(), R.color.view_00BAFF));
                mPenWrite.setTextColor(ContextCompat.getColor(_this(), R.color.text_595959));
                CommonUtils.setViewBackground(mHandWrite, R.drawable.student_shape_report_dictation_chooseed);
                CommonUtils.setViewBackground(mPenWrite, R.drawable.student_shape_report_dictation_normal);
            } else if (checkedId == R.id.btn_pen_write) {
                mWriteType = 0;
                mPenWrite.setTextColor(ContextCompat.getColor(_this(), R.color.view_00BAFF));
                mHandWrite.setTextColor(ContextCompat.getColor(_this(), R.color.text_595959));
                CommonUtils.setViewBackground(mPenWrite, R.drawable.student_shape_report_dictation_chooseed);
                CommonUtils.setViewBackground(mHandWrite, R.drawable.student_shape_report_dictation_normal);
            }
        }));

        // Starts the fetch, whose result arrives through onReportDictationPrepareStart, Returned
        // or Error.
        getDictationPrepareData();
        iv_img_head = $(R.id.iv_img_head);

        //在线默写作业，替换头部背景
        if (mWorkType == 307 || mWorkType == 308) {
            iv_img_head.setImageResource(R.drawable.student_bg_dictation_prepare_header_online);
        }
        mCountAndMode.setText(getResources().getString(R.string.student_report_dictation_tips_5));
        // The write-mode group is hidden even though its state and listener are set up, so
        // mWriteType keeps its restored or default value unless changed elsewhere.
        rgWriteType.setVisibility(View.GONE);
    }

    /**
     * When continuing, both buttons are disabled and greyed, and only the saved mode gets the
     * forbidden background. For a fresh start, the current mode gets the highlight colour and the
     * chosen background and the other is greyed. For example, with mIsContinue false and
     * mWriteType 1, hand write is highlighted and pen write is greyed.
     */
    private void setWriteModeStatus() {
        //先判断能否点击
        mPenWrite.setEnabled(!mIsContinue);
        mHandWrite.setEnabled(!mIsContinue);
        if (mIsContinue) {
            mPenWrite.setTextColor(ContextCompat.getColor(_this(), R.color.text_BFBFBF));
            mHandWrite.setTextColor(ContextCompat.getColor(_this(), R.color.text_BFBFBF));
            CommonUtils.setViewBackground(mPenWrite, mWriteType == 0 ? R.drawable.student_shape_report_dictation_forbiden : R.drawable.student_shape_report_dictation_normal);
            CommonUtils.setViewBackground(mHandWrite, mWriteType == 0 ? R.drawable.student_shape_report_dictation_normal : R.drawable.student_shape_report_dictation_forbiden);
        } else {
            mPenWrite.setTextColor(ContextCompat.getColor(_this(), mWriteType == 0 ? R.color.view_00BAFF : R.color.text_BFBFBF));
            mHandWrite.setTextColor(ContextCompat.getColor(_this(), mWriteType == 0 ? R.color.text_BFBFBF : R.color.view_00BAFF));
            CommonUtils.setViewBackground(mPenWrite, mWriteType == 0 ? R.drawable.student_shape_report_dictation_chooseed : R.drawable.student_shape_report_dictation_normal);
            CommonUtils.setViewBackground(mHandWrite, mWriteType == 0 ? R.drawable.student_shape_report_dictation_normal : R.drawable.student_shape_report_dictation_chooseed);
        }
    }

    /**
     * Routes the start button. A saved check session wins over everything else. Next, the data
     * must have passed sourceIsOk. Online work types then look for locally stored answers, and all
     * other types open the normal dictation screen with the chosen pass count.
     */
    private void go2DoWorkActivity() {
        if (getReportCheckDataCache()) {
            //如果有缓存 那么就继续上次的答题记录
            ReportDictationCheckActivity.start(_this(), mReportDictationCheckDataCacheModel.getmDataBean(), mWorkId, mReportDictationCheckDataCacheModel.getCostTime(), mTitle, mSubjectCode, mWorkType);
            stopMusic();
        } else {
            if (mSourceIsOk) {
                stopMusic();
                // Marking the work as continued and saving the choices happens before any launch,
                // so returning to this screen restores the locked choices and onResume shows the
                // continue label.
                mIsContinue = true;
                saveDataToSp();
                //根据作业ID 去查库 若库中有记录 则说明 做过作业 这时候 跳转到 AI结果页
                if (mWorkType == 307 || mWorkType == 308) {
                    // Stored records for this work id mean online answers were written before; an
                    // empty result starts a fresh online dictation.
                    List<ChineseOnlineDictationHomeWork> diskCacheData = ChineseOnlineDictationWorkManager.getInstance(getContext()).query(mWorkId);
                    if (CollectionUtil.isEmpty(diskCacheData)) {
                        OnlineDictationActivity.start(_this(), mDataBean, mChoosePass, mWorkId, mTitle, mSubjectCode);
                    } else {
                        //只要有一条记录有效，则认为之前是做过的
                        HandwritingRecognitionResults results = new HandwritingRecognitionResults();
                        ArrayList<DictationOnLineItemUIBean> arrayList = new ArrayList<>();
                        boolean serverCheckValidCard = false;// 是否有有效记录
                        // Every record is turned into a UI bean, but the AI result screen is
                        // opened only if at least one record's content reports itself valid. If
                        // none are valid, the online dictation starts over.
                        for (ChineseOnlineDictationHomeWork homeWork : diskCacheData) {
                            if (homeWork.getHomeworkContent().isValid()) {
                                serverCheckValidCard = true;
                            }
                            arrayList.add(ChineseOnlineDictationInfoModel.getFromChineseOnlineDictationInfoModel(homeWork.getHomeworkContent()));
                        }
                        if (serverCheckValidCard) {
                            results.resultUIBeanArrayList = arrayList;
                            // The results are handed over through the holder singleton instead of
                            // the intent, and the result screen is opened with the time stored for
                            // this work id.
                            HandwritingRecognitionResultDataHolder.getInstance().storeRecognitionResults(results);

                            int time = new HomeWorkExecuteTimeSp(mWorkId).get();
                            OnlineDictionAIResultActivity.start(_this(), mWorkId, mTitle, time);
                        } else {
                            OnlineDictationActivity.start(_this(), mDataBean, mChoosePass, mWorkId, mTitle, mSubjectCode);
                        }
                    }
                } else {
                    DoReportDictationWorkActivity.start(_this(), mDataBean, mChoosePass, mWorkId, mTitle, mSubjectCode, mWorkType);
                }
            } else {
                // Data that failed sourceIsOk cannot be dictated, so the student is offered a
                // feedback page prefilled with the work id and title.
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.dialog_hint_text)
                        .setMessage(R.string.student_comment_alert_data_invalid)
                        .setNegativeText(R.string.student_dialog_feedback_cancel)
                        .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String errorContent = getString(R.string.student_report_error_default_content2, mWorkId, mTitle);
                                FeedBackActivity.start(ReportDictationPrepareActivity.this, "", errorContent, true);
                            }
                        }).build().show();
            }
        }
    }

    /**
     * Loads the saved check session into the field as a side effect, so go2DoWorkActivity can read
     * its data bean and cost time straight after this returns true.
     */
    private boolean getReportCheckDataCache() {
        mReportDictationCheckDataCacheModel = ReportDictationCheckDataDiskCacheUtil.getCurrentReportDictationPrepareCache(mWorkId);
        return mReportDictationCheckDataCacheModel != null;
    }

    /**
     * 获取默写信息
     */
    private void getDictationPrepareData() {
        // A detached presenter can no longer deliver callbacks, so a new one is created before
        // each request when needed.
        if (mReportDictationPreparePresenter == null || mReportDictationPreparePresenter.isDetached()) {
            mReportDictationPreparePresenter = new ReportDictationPreparePresenter(this);
        }
        mReportDictationPreparePresenter.getReportDictationPrepareWorkData(mWorkId,
                StudentModuleManager.getInstance().getCurrentUserId());
    }


    @Override
    public void onReportDictationPrepareStart() {
        mInternalLoadingWidget.showLoading(R.string.student_get_dictation_home_work_data_ing);
    }

    @Override
    public void onReportDictationPrepareReturned(ReportDictationPrepareResponse result) {
        MyLogUtil.i("zsh", GsonUtils.toJson(result));
        // The intro audio plays only for a fresh start, and it starts before the data is checked,
        // so it also plays when the response turns out empty.
        if (!mIsContinue) {
            startMusic();
        }
        // A null getData() or an empty question list falls into the error state.
        // Tapping the error state fetches again.
        mDataBean = result.getData();
        if (mDataBean == null || CollectionUtil.isEmpty(mDataBean.getQues())) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_data_null_please_exit_retry), Toast.LENGTH_LONG);
            mInternalLoadingWidget.showError(R.string.student_get_dictation_home_work_data_error);
            return;
        }
        mInternalLoadingWidget.hide();
        setData();
    }

    private void setData() {
        // Order matters: the count and source check need mDataBean, and the adapter is built last
        // so its field initialisers read the current mIsContinue and mChoosePass.
        initMaxSize();
        sourceIsOk();
        mReportDictationPrepareAdapter = new ReportDictationPrepareAdapter();
        mRvReportDictationPrepare.setAdapter(mReportDictationPrepareAdapter);
    }

    /**
     * Replaces the header title with the server title and totals the small questions across all
     * big questions. For example, big questions holding 3 and 5 items show a total of 8.
     */
    private void initMaxSize() {
        mHeader.getTvTitle().setText(mDataBean.getTitle());
        int size = 0;
        for (com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse.DataBean.BigQuesDataBean bigQuesDataBean : mDataBean.getQues()) {
            int littleQuesSize = CollectionUtil.size(bigQuesDataBean.getQues());
            size += littleQuesSize;
        }
        mTvAllQuesCount.setText(getString(R.string.student_report_dictation_tips_all_ques_count, size));
    }

    @Override
    public void onReportDictationPrepareError(ApiException e) {
        // For codes -2002 and -2001 a not-found toast is shown and finish is requested. The lines
        // after it still run, so the server message and the error state follow as well.
        if (e.getCode() == -2002 || e.getCode() == -2001) {
            ToastHelper.showCommonToast(_this(), "练习不存在", Toast.LENGTH_LONG);
            finish();
        }
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage(), Toast.LENGTH_LONG);
        mInternalLoadingWidget.showError(R.string.student_get_dictation_home_work_data_error);
    }

    /**
     * Stores the pass count and write type under the work id; initData reads them back and treats
     * their presence as a continued session.
     */
    private void saveDataToSp() {
        ReportDictationChoosePassCacheModel reportDictationChoosePassCacheModel = new ReportDictationChoosePassCacheModel(mChoosePass, mWriteType);
        ReportDictationPrepareDiskCacheUtil.saveReportDictationPrepareCache(reportDictationChoosePassCacheModel, mWorkId);
    }

    /**
     * One player is reused. reset returns it to the idle state so that a new data source can be
     * set on each call. The raw clip depends on the work type, playback starts from the prepared
     * callback after prepareAsync, and the resource descriptor is closed in finally whether or not
     * setup failed.
     */
    private void startMusic() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mMediaPlayer.reset();
        AssetFileDescriptor fileDescriptor = null;
        try {
            if (mWorkType == 307 || mWorkType == 308) {
                fileDescriptor = getResources().openRawResourceFd(R.raw.student_online_dictation_prepare);
            } else {
                fileDescriptor = getResources().openRawResourceFd(R.raw.student_report_dictation_prepare);
            }
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stop and release must come before nulling the field so the native player is freed; a later
     * startMusic then builds a new one.
     */
    private void stopMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Decides whether the data can be dictated. The first small question with non-empty text
     * content makes the whole check pass at once. Each item examined before that needs a source
     * with either an audio list and a name, an audio URL and a word, or an audio URL and a term.
     * The first item that has no source, or has none of these pairs, fails the check. If no item
     * is visited, the result is true.
     */
    private void sourceIsOk() {
        for (com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse.DataBean.BigQuesDataBean bigQuesDataBean : mDataBean.getQues()) {
            for (com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean littleQuesDataBean : bigQuesDataBean.getQues()) {
                if (!StringUtils.isEmpty(littleQuesDataBean.getContent())) {
                    mSourceIsOk = true;
                    return;
                } else {
                    com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean.Source source = littleQuesDataBean.getSource();
                    if (source == null) {
                        mSourceIsOk = false;
                        return;
                    } else {
                        //有名字 并且有音频
                        boolean isNotWasteVersionSource = !CollectionUtil.isEmpty(source.getAudios()) && !StringUtils.isEmpty(source.getName());
                        //有单词 有单词音频
                        boolean isWasteVersionWord = !StringUtils.isEmpty(source.getAudioUrl()) && !StringUtils.isEmpty(source.getWord());
                        //有专有名词 有专有名词音频
                        boolean isWasteVersionTerm = !StringUtils.isEmpty(source.getAudioUrl()) && !StringUtils.isEmpty(source.getTerm());
                        if (!isNotWasteVersionSource && !isWasteVersionWord && !isWasteVersionTerm) {
                            mSourceIsOk = false;
                            return;
                        }
                    }
                }
            }
        }
        mSourceIsOk = true;
    }

    /**
     * After a work screen returns, mIsContinue may have turned true, so the grid is rebound and
     * the write mode and start label are restyled to their locked or continue state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mReportDictationPrepareAdapter != null)
            mReportDictationPrepareAdapter.notifyDataSetChanged();
        setWriteModeStatus();
        setStartDictation();
    }

    /**
     * The label reads continue once the choices were saved for this work id, and start otherwise.
     */
    private void setStartDictation() {
        mTvStartDictation.setText(getString(mIsContinue ? R.string.student_continue_dictation : R.string.student_start_dictation));
    }

    /**
     * 重写返回键停止音乐
     */
    @Override
    public void onBackPressed() {
        // Stops the audio and finishes directly instead of calling super, so leaving by the back
        // key never leaves the clip playing.
        stopMusic();
        finish();
    }

    /**
     * Shows a fixed grid of three pass choices, positions 0 to 2 for 2 to 4 passes, and tracks the
     * highlighted one in lastChoosePosition.
     */
    public class ReportDictationPrepareAdapter extends RecyclerView.Adapter<ReportDictationPrepareAdapter.ItemHolder> {

        private static final int MAX_CHOOSE_PASS = 3;

        /**
         * Maps a restored pass count to a grid position. For example, a saved pass count of 3
         * gives position 1, and a fresh start always gives position 0, which matches the default
         * of 2 passes.
         */
        private int cacheOrDefaultPass = mIsContinue ? mChoosePass - 2 : 0;
        private int lastChoosePosition = cacheOrDefaultPass;

        ReportDictationPrepareAdapter() {
        }

        private int getItemWidth() {
            int screenWidth = TDevice.getScreenWidth();
            GridLayoutManager layoutManager = (GridLayoutManager) mRvReportDictationPrepare.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            Resources resources = getResources();
            int paddingLeftRight = resources.getDimensionPixelSize(R.dimen.dimen_35) * 2;
            int margin = (spanCount - 1) * resources.getDimensionPixelSize(R.dimen.dimen_24);
            int marginLeftRight = resources.getDimensionPixelSize(R.dimen.dimen_102) * 2;
            int itemMaxWidth = (screenWidth - paddingLeftRight - margin - marginLeftRight) / spanCount;
            return itemMaxWidth;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(_this()).inflate(R.layout.student_item_report_dictation_prepare, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bindData(position, holder);
        }

        @Override
        public int getItemCount() {
            return MAX_CHOOSE_PASS;
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            private TextView tvCount;

            ItemHolder(View itemView) {
                super(itemView);
                tvCount = itemView.findViewById(R.id.tv_count);
            }


            void bindData(final int position, final ItemHolder holder) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // The label shows position + 2, so positions 0, 1 and 2 read as 2, 3 and 4 passes.
                tvCount.setText(getString(R.string.student_dictation_pass, position + 2));
                // The selected cell is greyed with the forbidden background when continuing and
                // highlighted otherwise; the other cells get the normal background.
                if (position == lastChoosePosition) {
                    tvCount.setTextColor(ContextCompat.getColor(_this(), mIsContinue ? R.color.text_BFBFBF : R.color.view_00BAFF));
                    CommonUtils.setViewBackground(tvCount, mIsContinue ? R.drawable.student_shape_report_dictation_forbiden : R.drawable.student_shape_report_dictation_chooseed);
                } else {
                    tvCount.setTextColor(ContextCompat.getColor(_this(), mIsContinue ? R.color.text_BFBFBF : R.color.text_595959));
                    CommonUtils.setViewBackground(tvCount, R.drawable.student_shape_report_dictation_normal);
                }

                // Cells are disabled while continuing, so a pass count cannot change once the
                // choices are saved; this takes effect when onResume rebinds the grid.
                itemView.setEnabled(!mIsContinue);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStyle(position);
                    }
                });
            }

            /**
             * 改变背景和颜色
             */
            private void setStyle(int position) {
                //设置当前遍数
                mChoosePass = position + 2;
                if (lastChoosePosition != position) {
                    //1.上个View 变成未选中
                    View viewChild = mRvReportDictationPrepare.getChildAt(lastChoosePosition);
                    if (mRvReportDictationPrepare.getChildViewHolder(viewChild) != null) {
                        ItemHolder lastItemHolder = (ItemHolder) mRvReportDictationPrepare.getChildViewHolder(viewChild);
                        lastItemHolder.tvCount.setTextColor(ContextCompat.getColor(_this(), mIsContinue ? R.color.text_BFBFBF : R.color.text_595959));
                        CommonUtils.setViewBackground(lastItemHolder.tvCount, R.drawable.student_shape_report_dictation_normal);
                    }

                    //2.当前View 变成选中
                    if (mIsContinue) {
                        tvCount.setTextColor(ContextCompat.getColor(_this(), R.color.text_BFBFBF));
                        CommonUtils.setViewBackground(tvCount, R.drawable.student_shape_report_dictation_forbiden);
                    } else {
                        tvCount.setTextColor(ContextCompat.getColor(_this(), R.color.view_00BAFF));
                        CommonUtils.setViewBackground(tvCount, R.drawable.student_shape_report_dictation_chooseed);
                    }

                    //3.重新设置位置
                    lastChoosePosition = position;
                }
            }
        }
    }


    /**
     * 收到对应的作业更新事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitChinesSynchronousExerciseFinishEvent(final UpdateHomeworkEvent<Boolean> event) {
        // Only an update event whose code is 16 closes the screen, and it stops the audio first;
        // other events are ignored.
        if (event != null) {
            if (event.event == 16) {
                stopMusic();
                finish();
            }

        }
    }


}
