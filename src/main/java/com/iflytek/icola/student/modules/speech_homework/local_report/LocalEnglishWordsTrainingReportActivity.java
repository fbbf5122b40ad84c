/*
 * Shows the result page for one card of English word training, built from a question model passed
 * in the launching intent. initData averages the word scores, counts words under 60 and words at
 * 85 or more, and sorts the questions into listen, speak, read and write groups. initView uses
 * those values to pick the rank artwork and to build one pager tab per non-empty group. The retry,
 * next and back actions always post an EnIntensiveTrainingReportEvent carrying the score, card
 * index, a type number and the model; the deal-words action posts one only when the model has
 * questions. Each of the four actions writes two preference entries keyed by user and homework.
 */
package com.iflytek.icola.student.modules.speech_homework.local_report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingReportEvent;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingSaveEvent;
import com.iflytek.icola.student.modules.speech_homework.fragment.ListenerFragment;
import com.iflytek.icola.student.modules.speech_homework.fragment.ReadFragment;
import com.iflytek.icola.student.modules.speech_homework.fragment.SpokenFragment;
import com.iflytek.icola.student.modules.speech_homework.fragment.WriteFragment;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reads its inputs once from the intent; the fields below hold the derived score figures and
 * per-group question lists that the header and pager read afterwards.
 */
@Deprecated
public class LocalEnglishWordsTrainingReportActivity extends StudentBaseMvpActivity {

    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    public static final  String EXTRA_CARD_POSITION = "extra_card_position";
    public static final  String EXTRA_CARD_COUNT = "extra_card_count";
    public static final  String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private String mHomeWorkId;
    private int mCardIndex;
    private int mCardCount;
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    private int mTabCount = 0;
    /**
     * Holds the running sum of word scores during the loop in initData, then is replaced by the
     * integer average of those scores.
     */
    private int mCardScore = 0;
    /**
     * Counts words scoring under 60; this count drives the pending-word line and is written to
     * preferences.
     */
    private int mNoStandardCount = 0;
    /**
     * Counts words scoring 85 or more; showRank uses it only to decide whether to show the green
     * note.
     */
    private int mExcellentCount = 0;

    private View mIvBack;
    private TextView mTvRank;
    private TextView mTvDealWords;
    private TextView mTvCount;
    private View mViewDot;
    private TextView mTvDes;
    private View mNoStandardCountView;

    private ImageView mIvStarLeft;
    private ImageView mIvStarCenter;
    private ImageView mIvStarRight;

    private ImageView mIvStarLight01;
    private ImageView mIvStarLight02;
    private ImageView mIvStarLight03;

    private ImageView mIvSnowRight;
    private ImageView mIvSnowLeft;
    private ImageView mIvSnowCenter;

    private ImageView mIvLeafLeft;
    private ImageView mIvLeafRight;

    private ImageView mIvDot;
    private ImageView mIvWuYa;
    private ImageView mIvLight;


    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mListenQuesBeanList = new ArrayList<>();
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mSpeakQuesBeanList = new ArrayList<>();
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mReadQuesBeanList = new ArrayList<>();
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mSpellQuesBeanList = new ArrayList<>();

    private ListenerFragment mListenerFragment;
    private SpokenFragment mSpokenFragment;
    private ReadFragment mReadFragment;
    private WriteFragment mWriteFragment;

    /**
     * Maps a tab position to its group title; distributeGroup fills it, and the pager adapter
     * reads it for both page content and tab titles.
     */
    private Map<Integer, String> titleMap = new HashMap<>();


    private TextView mTvRePractice;
    private TextView mTvNext;

    private View mReSiDai;

    /**
     * Packs the homework id, card position, card count and model into extras; initData reads the
     * model back with getSerializableExtra.
     */
    public static void start(Context context, String workId, int position, int cardCount, EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel) {
        Intent intent = new Intent(context, LocalEnglishWordsTrainingReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_CARD_POSITION, position);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, englishIntensiveTrainingWorkModel);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_local_word_training_report;

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        // A missing position and a missing count both default to 0, so with no extras 0 >= -1
        // holds, the card counts as the last one, and next shows the submit text.
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mEnglishIntensiveTrainingWorkModel = (EnglishIntensiveTrainingWorkModel) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        // With no model or no questions the method returns before averaging, so the counters and
        // score stay 0 and no group is filled, leaving the pager with no tabs; showRank then takes
        // the below-60 branch.
        if (mEnglishIntensiveTrainingWorkModel == null) {
            return;
        }
        mQuesBeanList = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        int size = mQuesBeanList.size();
        for (int i = 0; i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(i);
            // A word under 60 counts as not up to standard, 85 or more as excellent, and 60 to 84
            // as neither; every word adds to the sum whatever its question type.
            if (quesBean.getWordScore() == 0 || quesBean.getWordScore() < 60) {
                mNoStandardCount++;
            } else {
                if (quesBean.getWordScore() >= 85) {
                    mExcellentCount++;
                }
            }
            mCardScore += quesBean.getWordScore();
        }

        // Integer division truncates: scores 50, 90 and 70 sum to 210 and average 70, while 60 and
        // 59 sum to 119 and average 59, which ranks below 60. size is at least 1 here because
        // empty lists returned above.
        mCardScore = mCardScore / size;

        // Grouping reads mQuesBeanList, so it runs only after both early returns have been passed.
        distributeGroup();
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        // This left header view serves as the back button; initEvent routes its click to
        // onBackPressed.
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(getResources().getString(R.string.student_english_training_words_local_report_title));

        mTvDealWords = (TextView) $(R.id.tv_deal_words);


        mIvLight = findViewById(R.id.iv_light);
        mIvStarCenter = findViewById(R.id.iv_star_center);
        mIvStarLeft = findViewById(R.id.iv_star_left);
        mIvStarRight = findViewById(R.id.iv_star_right);

        mIvStarLight01 = findViewById(R.id.iv_star_light_01);
        mIvStarLight02 = findViewById(R.id.iv_star_light_02);
        mIvStarLight03 = findViewById(R.id.iv_star_light_03);

        mIvSnowRight = findViewById(R.id.iv_snow_01);
        mIvSnowLeft = findViewById(R.id.iv_snow_02);
        mIvSnowCenter = findViewById(R.id.iv_snow_03);

        mIvLeafLeft = findViewById(R.id.iv_leaf_left);
        mIvLeafRight = findViewById(R.id.iv_leaf_right);

        mIvDot = findViewById(R.id.iv_dot);
        mIvWuYa = findViewById(R.id.iv_wu_ya);

        mTvRank = findViewById(R.id.tv_rank);
        mTvDealWords = findViewById(R.id.tv_deal_words);
        mNoStandardCountView = findViewById(R.id.ll_no_standard_count);
        mTvCount = findViewById(R.id.tv_count);
        mViewDot = findViewById(R.id.view_dot);
        mTvDes = findViewById(R.id.tv_des);

        mReSiDai = findViewById(R.id.re_sidai);

        XTabLayout mTabLayout = (XTabLayout) $(R.id.tab_layout);
        ViewPager mViewPager = (ViewPager) $(R.id.viewpager_report);

        mTvRePractice = (TextView) $(R.id.tv_rePractice);
        mTvNext = (TextView) $(R.id.tv_next);

        // Uses the same last-card test as the next click handler, so the label matches the event
        // posted: with 3 cards, index 2 shows submit and posts type 2, and index 1 shows next and
        // posts type 1.
        if (mCardIndex >= (mCardCount - 1)) {
            mTvNext.setText(R.string.student_do_homework_btn_txt_submit);
        } else {
            mTvNext.setText(R.string.student_do_homework_btn_txt_next);
        }


        mTabLayout.setupWithViewPager(mViewPager);
        // Tab titles and count come from MyAdapter, which reads titleMap and mTabCount, so
        // distributeGroup must already have run for the tabs to appear.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Playback is stopped on every scroll callback, so audio started in one tab does
                // not go on playing while the user pages to another.
                MediaService.stopReading(LocalEnglishWordsTrainingReportActivity.this);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The rank artwork depends on mCardScore and the counts from initData; called before
        // initData has run, it would show the below-60 state.
        showHeadView();
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Retry clears every answer on the model, posts type 5, resets the preference entries and
        // closes through finish, so onBackPressed and its type 4 event are not triggered.
        mTvRePractice.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 dealData();
                                                 // mCardScore is still the average computed in
                                                 // initData; dealData clears the word scores but does
                                                 // not recompute this field.
                                                 EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 5, mEnglishIntensiveTrainingWorkModel));
                                                 resetStatus();
                                                 finish();

                                             }
                                         }
        );

        // Posts type 2 on the last card and type 1 otherwise, then resets the preference entries
        // and finishes without going through onBackPressed.
        mTvNext.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (mCardIndex >= (mCardCount - 1)) {
                                               EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 2, mEnglishIntensiveTrainingWorkModel));
                                           } else {
                                               EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 1, mEnglishIntensiveTrainingWorkModel));
                                           }
                                           resetStatus();
                                           finish();
                                       }
                                   }
        );

        // Clears only the words not marked standard, then stores the remove flag as true with the
        // current pending count; resetStatus is not called on this path, so the flag stays true
        // after the screen closes.
        mTvDealWords.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                resetNoStandardStatus();
                                                // Each key joins the current user id, the homework
                                                // id and a fixed suffix, so every user and homework
                                                // pair has its own two entries; resetStatus writes
                                                // the same two keys.
                                                SharedPreferencesHelper.putBoolean(LocalEnglishWordsTrainingReportActivity.this, StudentModuleManager.getInstance().getCurrentUserId() + mHomeWorkId + "english_trainging_remove_noStandard", true);
                                                SharedPreferencesHelper.putInt(LocalEnglishWordsTrainingReportActivity.this, StudentModuleManager.getInstance().getCurrentUserId() + mHomeWorkId + "english_trainging_noStandard_count", mNoStandardCount);
                                                finish();
                                            }
                                        }
        );
    }

    @Override
    public void onPause() {
        // Stops playback whenever the page leaves the foreground, not only when it is closed.
        MediaService.stopReading(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MediaService.stopReading(this);
        super.onDestroy();
    }

    /**
     * Reached both from the system back action and from the header's back view.
     */
    @Override
    public void onBackPressed() {
        MediaService.stopReading(this);
        // Type 4 is posted only on this path, before super, so it goes out before the activity
        // finishes.
        EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 4, mEnglishIntensiveTrainingWorkModel));
        resetStatus();
        super.onBackPressed();
    }

    /**
     * Writes the remove flag as false and stores the pending count under the same keys that the
     * deal-words action sets to true; retry, next and back all call it.
     */
    private void resetStatus() {
        SharedPreferencesHelper.putBoolean(LocalEnglishWordsTrainingReportActivity.this, StudentModuleManager.getInstance().getCurrentUserId() + mHomeWorkId + "english_trainging_remove_noStandard", false);
        SharedPreferencesHelper.putInt(LocalEnglishWordsTrainingReportActivity.this, StudentModuleManager.getInstance().getCurrentUserId() + mHomeWorkId + "english_trainging_noStandard_count", mNoStandardCount);
    }

    private void showHeadView() {
        showRank();
    }

    /**
     * Picks the rank text and artwork from mCardScore in four bands: below 60, 60 to 69, 70 to 84,
     * and 85 to 100. An average above 100 matches no band, but the pending-word section below
     * still runs.
     */
    private void showRank() {
        // The below-60 band is the only one that shows the snow, dot and mIvWuYa views and a blue
        // ribbon; it hides the light, so no rotation starts.
        if (mCardScore < 60) {
            mTvRank.setText("待合格");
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
        } else if (mCardScore < 70) {
            // The 60 to 69 band lights only the left face; showViewGone hides the star lights,
            // snow and dot views that belong to the outer bands.
            mTvRank.setText("合格");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone();
            mIvLeafLeft.setVisibility(View.VISIBLE);
            mIvLeafRight.setVisibility(View.VISIBLE);

            mIvLight.setVisibility(View.VISIBLE);

            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (mCardScore < 85) {
            // The 70 to 84 band lights the center and left faces but keeps the right face gray.
            mTvRank.setText("良好");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone();
            mIvLeafLeft.setVisibility(View.VISIBLE);
            mIvLeafRight.setVisibility(View.VISIBLE);

            mIvLight.setVisibility(View.VISIBLE);

            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (mCardScore <= 100) {
            mTvRank.setText("优秀");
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

        // With pending words the count line is shown; the green dot and its note are set only when
        // some word also scored 85 or more. Otherwise the dot and description keep their layout
        // values, so 2 words under 60 with none at 85 shows only the count line.
        if (mNoStandardCount > 0) {
            mNoStandardCountView.setVisibility(View.VISIBLE);
            if (mExcellentCount > 0) {
                mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
                mTvDes.setText("标绿的单词完成得都挺不错哦~");
            }
            mTvCount.setText("共有" + mNoStandardCount + "题待合格，立即去消灭吧~");
        } else {
            // With no pending word the count view is hidden, and the blue dot with the all-read
            // note is shown instead.
            mNoStandardCountView.setVisibility(View.GONE);
            mTvDes.setText("单词全部会读啦！继续加油哦~");
            mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
        }


        // The band above has set the light's visibility, so rotation is attached in every band
        // except below 60.
        if (mIvLight.getVisibility() == View.VISIBLE) {
            startRotateAnimation();
        }
    }

    /**
     * Hides the views used only by the below-60 and top bands, so the two middle bands show none
     * of them.
     */
    private void showViewGone() {
        mIvStarLight01.setVisibility(View.GONE);
        mIvStarLight02.setVisibility(View.GONE);
        mIvStarLight03.setVisibility(View.GONE);

        mIvSnowLeft.setVisibility(View.GONE);
        mIvSnowCenter.setVisibility(View.GONE);
        mIvSnowRight.setVisibility(View.GONE);

        mIvDot.setVisibility(View.GONE);
        mIvWuYa.setVisibility(View.GONE);
    }

    /**
     * Turns mIvLight a full 360 degrees around its own center over 3000 ms at constant speed;
     * repeat count 1 adds one more turn, about 6 seconds in all.
     */
    public void startRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(1);
        mIvLight.setAnimation(rotateAnimation);
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        if (event.getType() == MediaServiceEvent.EVENT_LOAD_DATA) {
        }
    }

    /**
     * Walks mQuesBeanList once, putting each question into one group by its qtype string, then
     * numbers the non-empty groups into titleMap.
     */
    private void distributeGroup() {
        int size = mQuesBeanList.size();
        for (int i = 0; i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(i);
            int status = -1;
            // The qtype picks a status, and the status picks the list: 20103 and 20108 go to
            // listen, 20102 to speak, 20104, 20105 and 20106 to read, and 20107 to write. Any
            // other qtype keeps status -1 and joins no group, so it never appears in a tab,
            // although it still counted toward the score average.
            switch (quesBean.getQtype()) {
                case "20102":
                    status = 0;
                    break;
                case "20103":
                    status = 1;
                    break;
                case "20104":
                    status = 3;
                    break;
                case "20105":
                    status = 5;
                    break;
                case "20106":
                    status = 4;
                    break;
                case "20107":
                    status = 6;
                    break;
                case "20108":
                    status = 2;
                    break;
                default:
                    break;
            }
            switch (status) {
                case 0:
                    mSpeakQuesBeanList.add(quesBean);
                    break;
                case 1:
                    mListenQuesBeanList.add(quesBean);
                    break;
                case 2:
                    mListenQuesBeanList.add(quesBean);
                    break;
                case 3:
                    mReadQuesBeanList.add(quesBean);
                    break;
                case 4:
                    mReadQuesBeanList.add(quesBean);
                    break;
                case 5:
                    mReadQuesBeanList.add(quesBean);
                    break;
                case 6:
                    mSpellQuesBeanList.add(quesBean);
                    break;
                default:
                    break;
            }
        }

        // Tabs are numbered in listen, speak, read, write order, skipping empty groups
        int index = 0;
        // Example: with no listen questions but some speak and write ones, titleMap becomes 0 to
        // the speak title and 1 to the write title, and the pager has two pages.
        titleMap.clear();
        if (!CollectionUtil.isEmpty(mListenQuesBeanList)) {
            index++;
            titleMap.put(index - 1, "听");
        }
        if (!CollectionUtil.isEmpty(mSpeakQuesBeanList)) {
            index++;
            titleMap.put(index - 1, "说");
        }
        if (!CollectionUtil.isEmpty(mReadQuesBeanList)) {
            index++;
            titleMap.put(index - 1, "读");
        }
        if (!CollectionUtil.isEmpty(mSpellQuesBeanList)) {
            index++;
            titleMap.put(index - 1, "写");
        }
        // This is the number of non-empty groups. If initData returned early, mTabCount keeps its
        // initial value of 0.
        mTabCount = index;
    }

    /**
     * A pager adapter over the question groups; each getItem call builds a new fragment for the
     * group and stores it in the matching field as well.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The group is chosen by the title that titleMap holds for position, so each page
            // matches its tab whatever order pages are requested in.
            if ("听".equals(titleMap.get(position))) {
                mListenerFragment = ListenerFragment.newInstance(mListenQuesBeanList);
                return mListenerFragment;
            } else if ("说".equals(titleMap.get(position))) {
                mSpokenFragment = SpokenFragment.newInstance(mSpeakQuesBeanList);
                return mSpokenFragment;
            } else if ("读".equals(titleMap.get(position))) {
                mReadFragment = ReadFragment.newInstance(mReadQuesBeanList);
                return mReadFragment;
            } else if ("写".equals(titleMap.get(position))) {
                mWriteFragment = WriteFragment.newInstance(mSpellQuesBeanList);
                return mWriteFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return mTabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleMap.get(position);
        }

    }

    /**
     * Resets only the words whose isStandard is false, clearing completion, audio path, score and
     * answer, and leaves the standard words untouched. Returns without posting anything when the
     * model or its question list is empty.
     */
    private void resetNoStandardStatus() {
        if (mEnglishIntensiveTrainingWorkModel == null) {
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(quesBeanList)) {
            return;
        }
        int quesBeanListSize = quesBeanList.size();
        for (int j = 0; j < quesBeanListSize; j++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(j);
            if (!quesBean.isStandard()) {
                quesBean.setHasComplete(false);
                quesBean.setStandard(false);
                quesBean.setLocalAudioUrl("");
                quesBean.setWordScore(0);
                quesBean.setMyAnswer("");
            }
        }
        // Posts the same type 5 as retry, with the average computed before the reset, then a save
        // event carrying the changed model.
        EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 5, mEnglishIntensiveTrainingWorkModel));
        EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
    }

    /**
     * Resets every word on the model, standard or not, and posts only the save event; the retry
     * handler posts the report event itself right after this returns.
     */
    private void dealData() {
        if (mEnglishIntensiveTrainingWorkModel == null) {
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(quesBeanList)) {
            return;
        }
        int quesBeanListSize = quesBeanList.size();
        for (int j = 0; j < quesBeanListSize; j++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(j);
            quesBean.setHasComplete(false);
            quesBean.setStandard(false);
            quesBean.setLocalAudioUrl("");
            quesBean.setWordScore(0);
            quesBean.setMyAnswer("");
        }
        EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
    }
}
