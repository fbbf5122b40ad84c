/*
 * Shows a local result report for one English article-reading card and sends the student's choice
 * back through EventBus. The activity reads the homework id, card index, card count and a
 * serialized work model from the launching Intent, and uses only the first question in that model.
 * That question's score picks the rank texts and decorations, its sentences fill the report list,
 * and its local recording can be played and stopped through MediaService. The re-practice,
 * next/submit and back actions each post an EnIntensiveTrainingReportEvent that carries a
 * different code and then close the screen. Re-practice first clears the question's saved results
 * and posts a save event.
 */
package com.iflytek.icola.student.modules.speech_homework.local_report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.module_user_student.model.SentenceModel;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.LocalArticleReportAdapter;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingReportEvent;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingSaveEvent;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishArticleModel;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Report screen for one card; initData must run before initView, because initView hands the score
 * and the two word-status flags from initData to the adapter.
 */
@Deprecated
public class LocalEnglishArticleReportActivity extends StudentBaseMvpActivity {

    /**
     * Public Intent keys for the card model, card position and card count, used by start and read
     * back in initData.
     */
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";

    private TextView mTvDes;
    private View mViewDot;
    private TextView mTvNext;

    private ImageView mIvLight;
    private ImageView mIvStarCenter;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;

    private ImageView mIvStarLight01;
    private ImageView mIvStarLight02;
    private ImageView mIvStarLight03;

    private ImageView mIvSnowRight;
    private ImageView mIvSnowLeft;
    private ImageView mIvSnowCenter;
    private ImageView mIvDot; //雪花上的点
    private ImageView mIvLeafLeft;
    private ImageView mIvLeafRight;

    private TextView mTvRePractice;

    private View mIvBack;
    private View mReSiDai;

    private TextView mTvRank;
    private View mLlPlayAll;
    private ImageView mIvPlayAll;

    private String mHomeWorkId;
    /**
     * Private Intent key for the homework id; it is only written and read inside this class.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private int mCardIndex;
    private int mCardCount;
    private int mCardScore;
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;
    private String mLocalAudioUrl;
    private ImageView mImagePlay;

    /**
     * Set in initData when any sentence's cell status contains "1" or "0"; showDotStatus reads
     * only the "1" flag, and the adapter gets both.
     */
    private boolean isCellWordStatusContainOne;
    private boolean isCellWordStatusContainZero;
    private ImageView mIvWuYa;

    private LocalArticleReportAdapter mLocalArticleReportAdapter;

    /**
     * Adapter rows: index 0 is always the header item, and each sentence follows in order.
     */
    List<EnglishArticleModel> mEnglishArticleModels = new ArrayList<>();

    /**
     * Packs the four values into Intent extras; the work model travels as a Serializable, so the
     * activity gets its own deserialized copy.
     */
    public static void start(Context context, String homeWorkId,int cardIndex, int cardCount, EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel) {
        Intent starter = new Intent(context, LocalEnglishArticleReportActivity.class);
        starter.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        starter.putExtra(EXTRA_CARD_POSITION, cardIndex);
        starter.putExtra(EXTRA_CARD_COUNT, cardCount);
        starter.putExtra(EXTRA_CARD_CONTENTS, englishIntensiveTrainingWorkModel);
        context.startActivity(starter);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_local_article_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        // A missing position or count defaults to 0; with both at 0, initView treats the card as
        // the last one, because 0 >= -1.
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION,0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mEnglishIntensiveTrainingWorkModel = (EnglishIntensiveTrainingWorkModel) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        // On a missing model or empty question list the method returns early, so the score stays
        // 0, the audio path stays null and the list stays empty.
        if (mEnglishIntensiveTrainingWorkModel == null) {
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanXES= mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(quesBeanXES)){
            return;
        }
        // Only the first question is used, both here and in dealData.
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean = quesBeanXES.get(0);

        mCardScore = mQuesBean.getWordScore();
        mLocalAudioUrl = mQuesBean.getLocalAudioUrl();
        List<SentenceModel> senTips = mQuesBean.getSentences();
        mEnglishArticleModels.clear();
        // 1: header item, 2: sentence item
        EnglishArticleModel englishArticleModel00 = new EnglishArticleModel(1,0,null);
        mEnglishArticleModels.add(englishArticleModel00);
        for (int i = 0; i < senTips.size(); i++) {
            EnglishArticleModel englishArticleModel = new EnglishArticleModel(2,50,senTips.get(i));
            mEnglishArticleModels.add(englishArticleModel);
        }
        //只要句子中有一个单词判为错，就是红色 走神色
        for (int i = 0; i < senTips.size(); i++) {
            // The loop stops at the first sentence whose cell status holds "1"; one such sentence
            // is enough to mark the whole card as having a wrong word.
            if (senTips.get(i).getCellStatus().contains("1")) {
                isCellWordStatusContainOne = true;
                break;
            }
        }

        //只要句子中有一个单词判对，就是蓝色 正常色
        for (int i = 0; i < senTips.size(); i++) {
            // Same scan for "0", marking that at least one word was judged correct.
            if (senTips.get(i).getCellStatus().contains("0")) {
                isCellWordStatusContainZero = true;
                break;
            }
        }

    }

    @Override
    public void initView() {

        // mHeader comes from the base class; it is cast to LeftIconHeader here only to set the
        // title text.
        mHeader = (BaseHeader)$(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(getResources().getString(R.string.student_english_training_article_local_report_title));
        mTvRePractice = $(R.id.tv_rePractice);
        mTvNext = $(R.id.tv_next);

        mIvLight = $(R.id.iv_light);

        mIvStarCenter = $(R.id.iv_star_center);
        mIvStarLeft = $(R.id.iv_star_left);
        mIvStarRight = $(R.id.iv_star_right);

        mIvStarLight01 = $(R.id.iv_star_light_01);
        mIvStarLight02 = $(R.id.iv_star_light_02);
        mIvStarLight03 = $(R.id.iv_star_light_03);

        mIvSnowRight = $(R.id.iv_snow_01);
        mIvSnowLeft = $(R.id.iv_snow_02);
        mIvSnowCenter = $(R.id.iv_snow_03);

        mIvLeafLeft = $(R.id.iv_leaf_left);
        mIvLeafRight = $(R.id.iv_leaf_right);

        mIvDot = $(R.id.iv_dot);

        mIvWuYa = $(R.id.iv_wu_ya);

        mTvRank = $(R.id.tv_rank);
        mTvDes = $(R.id.tv_des);
        mReSiDai = $(R.id.re_sidai);
        mLlPlayAll = $(R.id.ll_play_all);
        mImagePlay = $(R.id.iv_play_all);
        mTvNext = $(R.id.tv_next);
        mViewDot = $(R.id.view_dot);
        mTvDes = $(R.id.tv_des);
        mViewDot = $(R.id.view_dot);
        mTvDes = $(R.id.tv_des);



        // Picks the button label from the card position, for example with 3 cards, index 2 gives 2
        // >= 2 and shows submit, while index 1 shows next.
        if (mCardIndex >= mCardCount-1){
            mTvNext.setText(R.string.student_do_homework_btn_txt_submit);
        }else {
            mTvNext.setText(R.string.student_do_homework_btn_txt_next);
        }

        // 朗读的句子列表
        RecyclerView rv_sentence = (RecyclerView) $(R.id.rv_sentence);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sentence.setLayoutManager(linearLayoutManager);
        // The score and both flags are passed by value, so if they change after this call the
        // adapter does not see it.
        mLocalArticleReportAdapter = new LocalArticleReportAdapter(this,mCardScore,isCellWordStatusContainOne,isCellWordStatusContainZero,mEnglishArticleModels);
        rv_sentence.setAdapter(mLocalArticleReportAdapter);
        // Both helpers only set views from fields that initData already filled.
        showDotStatus();
        showRank();
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Re-practice clears the stored results first, so the model sent with code 5 has already
        // been reset, and dealData's save event is posted before this report event.
        mTvRePractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealData();
                EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore,mCardIndex,"data",5,mEnglishIntensiveTrainingWorkModel));
                finish();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same last-card test as the label in initView: code 2 for submit, code 1
                // for moving to the next card.
                if (mCardIndex >= mCardCount-1){
                    EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore,mCardIndex,"data",2,mEnglishIntensiveTrainingWorkModel));
                }else {
                    EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore,mCardIndex,"data",1,mEnglishIntensiveTrainingWorkModel));
                }
                finish();
            }
        });

        mLlPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any playback is stopped first, and this happens even when there is no local
                // recording to play.
                MediaService.stopReading(LocalEnglishArticleReportActivity.this);
                if (TextUtils.isEmpty(mLocalAudioUrl)){
                    return;
                }
                // Sets the field that the completion handler later uses to restore the play icon;
                // until the first click here it stays null.
                mIvPlayAll = mImagePlay;
                // isCanPlaying toggles between states: true starts playback and shows the stop
                // icon, false stops it and shows the play icon again.
                if (isCanPlaying) {
                    MediaService.startReading(LocalEnglishArticleReportActivity.this,mLocalAudioUrl);
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_stop_white_bg);
                    isCanPlaying = false;
                }else {
                    MediaService.stopReading(LocalEnglishArticleReportActivity.this);
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                    isCanPlaying = true;
                }
            }
        });
        mLocalArticleReportAdapter.setOnClickSentenceItemListener(new LocalArticleReportAdapter.ClickSentenceItemListener() {
            @Override
            public void clickSenItem(int position, SentenceModel sentenceModel) {
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground, so audio does not keep playing
        // behind other screens.
        MediaService.stopReading(this);
    }

    @Override
    protected void onDestroy() {
        MediaService.stopReading(this);
        super.onDestroy();
    }

    /**
     * Maps the score to four bands: below 60, 60–69, 70–84 and 85–100; for example 72 fails the
     * first two tests and matches the third band, "good". A score above 100 matches no band and
     * leaves the layout's default views.
     */
    private void showRank(){
        int mScore = mCardScore;
        // Lowest band: gray faces, with the snow, dot and wu-ya images shown and the star lights,
        // leaves and light hidden.
        if (mScore < 60) {
            mTvRank.setText(getResources().getString(R.string.student_english_evaluate_result_no_standard));
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_face_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_face_gray_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_face_gray_right);
            mIvStarLight01.setVisibility(View.GONE);
            mIvStarLight02.setVisibility(View.GONE);
            mIvStarLight03.setVisibility(View.GONE);

            mIvSnowLeft.setVisibility(View.VISIBLE);
            mIvSnowCenter.setVisibility(View.VISIBLE);
            mIvSnowRight.setVisibility(View.VISIBLE);
            mIvDot.setVisibility(View.VISIBLE);
            mIvWuYa.setVisibility(View.VISIBLE);

            mIvLeafLeft.setVisibility(View.GONE);
            mIvLeafRight.setVisibility(View.GONE);
            mIvLight.setVisibility(View.GONE);


            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_blue);
        } else if (mScore < 70) {
            mTvRank.setText(getResources().getString(R.string.student_english_evaluate_result_standard));
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone();

            mIvLeafLeft.setVisibility(View.VISIBLE);
            mIvLeafRight.setVisibility(View.VISIBLE);
            mIvLight.setVisibility(View.VISIBLE);

            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (mScore < 85) {
            mTvRank.setText(getResources().getString(R.string.student_english_evaluate_result_good));
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);

            showViewGone();

            mIvLeafLeft.setVisibility(View.VISIBLE);
            mIvLeafRight.setVisibility(View.VISIBLE);
            mIvLight.setVisibility(View.VISIBLE);
            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (mScore <= 100) {
            mTvRank.setText(getResources().getString(R.string.student_english_evaluate_result_excellent));
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_right);

            mIvStarLight01.setVisibility(View.VISIBLE);
            mIvStarLight02.setVisibility(View.VISIBLE);
            mIvStarLight03.setVisibility(View.VISIBLE);

            mIvSnowLeft.setVisibility(View.GONE);
            mIvSnowCenter.setVisibility(View.GONE);
            mIvSnowRight.setVisibility(View.GONE);
            mIvDot.setVisibility(View.GONE);
            mIvWuYa.setVisibility(View.GONE);

            mIvLeafLeft.setVisibility(View.VISIBLE);
            mIvLeafRight.setVisibility(View.VISIBLE);
            mIvLight.setVisibility(View.VISIBLE);

            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        }
        // The light is hidden only in the lowest band, so the rotation starts for 60–100, and also
        // when a score above 100 leaves the light visible in the layout.
        if (mIvLight.getVisibility() == View.VISIBLE) {
            startRotateAnimation();
        }
    }

    /**
     * Shared by the two middle bands; it hides every image that those bands never show.
     */
    private void showViewGone(){
        mIvStarLight01.setVisibility(View.GONE);
        mIvStarLight02.setVisibility(View.GONE);
        mIvStarLight03.setVisibility(View.GONE);
        mIvSnowLeft.setVisibility(View.GONE);
        mIvSnowCenter.setVisibility(View.GONE);
        mIvSnowRight.setVisibility(View.GONE);
        mIvDot.setVisibility(View.GONE);
        mIvWuYa.setVisibility(View.GONE);
    }

    public void startRotateAnimation() {
        // Turns one full circle around the view's own center.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(3000);//设置动画持续时间
        // A repeat count of 1 means the turn plays twice, about 6 seconds in all at the linear
        // 3000 ms speed.
        rotateAnimation.setRepeatCount(1);//设置重复次数

        mIvLight.setAnimation(rotateAnimation);
    }

    /**
     * 点的状态 是否全部都是蓝色 正常色
     */
    private void showDotStatus() {
        //只要小题中有一个单词判为错，就是红色 走神色isCellWordStatusContainOne
        if (isCellWordStatusContainOne) {
            // Red dot and the "not all passed" text when any word was marked "1"; otherwise blue
            // dot and the "all passed" text.
            mViewDot.setBackgroundResource(R.drawable.student_shape_oval_red);
            mTvDes.setText(getResources().getString(R.string.student_english_read_report_warning_not_all_passed));
        }else {
            mTvDes.setText(getResources().getString(R.string.student_english_read_report_warning_all_passed));
            mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
        }
    }


    /**
     * 数据重置
     */
    private void dealData(){
        // The same empty checks as initData, so nothing is reset or posted when there is no
        // question.
        if (mEnglishIntensiveTrainingWorkModel == null){
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanXES= mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(quesBeanXES)){
            return;
        }
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean = quesBeanXES.get(0);
        // This changes the model object in place, so the question's audio path, sentences,
        // sub-scores and word score are cleared in the instance that the later report event also
        // carries.
        mQuesBean.setLocalAudioUrl("");
        mQuesBean.setSentences(null);
        mQuesBean.setIntegrity(0);
        mQuesBean.setFluency(0);
        mQuesBean.setAccuracy(0);
        mQuesBean.setStandard(0);
        mQuesBean.setWordScore(0);
        // Tells listeners to save the cleared card at this index; the flag passed is true.
        EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true,mCardIndex,mEnglishIntensiveTrainingWorkModel));
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped and code 4 is posted before the default back handling closes the
        // screen.
        MediaService.stopReading(this);
        EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore,mCardIndex,"data",4,mEnglishIntensiveTrainingWorkModel));
        super.onBackPressed();
    }

    /**
     * True means the next play-all click starts playback; it is reset to true when playback
     * completes.
     */
    private boolean isCanPlaying = true;
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Only EVENT_COMPLETE changes state here; the load and start events are ignored.
        int type = event.getType();
        switch (type) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
                break;
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                // playback stopped
                isCanPlaying = true;
                // Relies on mIvPlayAll having been set by a play-all click, and puts the play icon
                // and the toggle back to their idle state.
                mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                break;
            default:
                break;
        }
    }

}
