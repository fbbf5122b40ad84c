/*
 * Shows a guide or a short countdown before an English drama homework, then opens
 * EnglishDramaActivity with the same homework data it was given. start packs the arguments into
 * intent extras, and initData reads them back into fields that are only passed on. initView asks
 * the guide preference whether to show the three-page image guide or the countdown. The guide's
 * buttons move through the pages, and its last page lets the student replay the guide or leave it.
 * A shared Timer task counts down on the UI thread and finishes this screen once it reaches zero.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.views.NoScrollViewPager;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.sp.EnglishIntensiveTrainingDramaHomeWorkGuideSp;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 引导页
 *
 */
public class EnglishDramaPreActivity extends StudentBaseMvpActivity {
    public static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    public static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    // 作业id
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    // 已经完成了多少道题（分子）
    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    // 总共有多少道题(分母)
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";
    // 第几个大题
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    // 有几个大题
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private String mTitle;

    /**
     * Each argument goes into its own extra, and the countdown later passes all of them to
     * EnglishDramaActivity.start in the same order.
     */
    public static void start(Context context, String homeWorkId, int cardPosition, int cardCount,
                             EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel,
                             int completeCount,
                             int amountCount, String title, int workType) {
        Intent intent = new Intent(context, EnglishDramaPreActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardPosition);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, englishIntensiveTrainingWorkModel);
        intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, completeCount);
        intent.putExtra(EXTRA_QUES_ALL_COUNT, amountCount);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        context.startActivity(intent);
    }

    TextView mTvTime;
    NoScrollViewPager mNoScrollViewPagerGuide;
    // 当前指引到了第几位
    private int mCurrentPosition = 0;
    // 指引图片
    private List<Integer> mImages = new ArrayList<>();
    TextView mTvLeft;
    TextView mTvRight;
    RelativeLayout mReGuideContainer;
    private GuideAdapter mGuideAdapter;
    // 计时器
    private Timer mTimer;
    private View mTimeContainer;

    // 默认倒数3秒
    private int mTimeLength = 3;
    /**
     * These fields, through workType, are set only in initData and are read only when the
     * countdown hands off to the next screen.
     */
    private int mCardIndex;

    private int mCardCount;
    private String mHomeWorkId;
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;
    private int mAmountCount;
    private int mHasCompleteCount;
    private int workType;

    @Override
    public int layoutId() {
        return R.layout.student_activity_english_drama_pre;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mHasCompleteCount = intent.getIntExtra(EXTRA_COMPLETE_QUES_COUNT, 0);
        mAmountCount = intent.getIntExtra(EXTRA_QUES_ALL_COUNT, 0);
        // The fallback is 202 when the caller supplied no type extra.
        workType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 202);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        // The model travels as a Serializable extra, so it is cast back here.
        mEnglishIntensiveTrainingWorkModel = (EnglishIntensiveTrainingWorkModel) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
    }

    /**
     * Only the superclass runs here, so a new intent's extras are not read and the fields keep
     * their values from initData.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void initView() {
        mTimeContainer = $(R.id.time_container);
        mTvTime = $(R.id.tv_time);

        mNoScrollViewPagerGuide = $(R.id.view_pager_guide);
        mTvLeft = $(R.id.tv_left);
        mTvRight = $(R.id.tv_right);
        mReGuideContainer = $(R.id.re_container);
        // The buttons start in the first-page look that setLeftText also produces: one blue left
        // button and no right button.
        mTvRight.setVisibility(View.GONE);
        mTvLeft.setBackgroundResource(R.drawable.student_at_guide_confirm_selector_blue);
        mTvLeft.setTextColor(getResources().getColor(R.color.white));
        mTvLeft.setText(R.string.student_text_go_on_1);
        initImages();
        mGuideAdapter = new GuideAdapter();
        // Page changes come from setCurrentItem calls in the button handlers.
        mNoScrollViewPagerGuide.setScroll(false);
        mNoScrollViewPagerGuide.setAdapter(mGuideAdapter);
        mNoScrollViewPagerGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Keeps mCurrentPosition in step with the page shown, so the button handlers and
            // setView see the same index.
            @Override
            public void onPageSelected(int position) {
                // 修改按钮状态
                mCurrentPosition = position;
                setView();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mNoScrollViewPagerGuide.setCurrentItem(mCurrentPosition);
        EnglishIntensiveTrainingDramaHomeWorkGuideSp
                englishIntensiveTrainingDramaHomeWorkGuideSp =
                new EnglishIntensiveTrainingDramaHomeWorkGuideSp();
        // A true value shows the guide and hides the countdown. Otherwise the countdown shows at
        // once and starts running.
        Boolean showGuide = englishIntensiveTrainingDramaHomeWorkGuideSp.get();
        mReGuideContainer.setVisibility(showGuide ? View.VISIBLE : View.GONE);
        mTimeContainer.setVisibility(showGuide ? View.GONE : View.VISIBLE);
        if (!showGuide) {
            // 倒计时3秒跳转下一个页面，
            cutDownTime();
        }

    }

    /**
     * Pages 0 and 1 show one blue button with their own text. Any later page shows two buttons: a
     * white left button to replay the guide and a right button to continue.
     */
    private void setView() {
        if (mCurrentPosition == 0) {
            setLeftText(getString(R.string.student_text_go_on_1));
        } else if (mCurrentPosition == 1) {
            setLeftText(getString(R.string.student_text_go_on_2));
        } else {
            mTvRight.setVisibility(View.VISIBLE);
            mTvLeft.setBackgroundResource(R.drawable.student_at_guide_confirm_selector_white);
            mTvLeft.setTextColor(getResources().getColor(R.color.color_font_main_grey));
            mTvRight.setTextColor(getResources().getColor(R.color.white));
            mTvLeft.setText(R.string.student_guide_again);
            mTvRight.setText(R.string.student_text_go_on_3);
        }
    }

    private void setLeftText(String text) {
        mTvRight.setVisibility(View.GONE);
        mTvLeft.setBackgroundResource(R.drawable.student_at_guide_confirm_selector_blue);
        mTvLeft.setTextColor(getResources().getColor(R.color.white));
        mTvLeft.setText(text);
    }

    /**
     * The three images added here set the divisor that GuideAdapter and the left button use to map
     * page indexes.
     */
    private void initImages() {
        if (mImages == null) {
            mImages = new ArrayList<>();
        } else {
            mImages.clear();
        }
        mImages.add(R.drawable.student_icon_guide_1);
        mImages.add(R.drawable.student_icon_guide_2);
        mImages.add(R.drawable.student_icon_guide_3);
    }

    @Override
    public void initEvent() {
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last page (index 2) the left button acts as "again". On the other pages
                // it moves forward.
                if (mCurrentPosition == 2) {
                    // 重新走引导逻辑，重来
                    mReGuideContainer.removeView(mNoScrollViewPagerGuide);
                    mCurrentPosition = 0;
                    mNoScrollViewPagerGuide.setAdapter(mGuideAdapter);
                    mNoScrollViewPagerGuide.setCurrentItem(mCurrentPosition);
                    mReGuideContainer.addView(mNoScrollViewPagerGuide);
                    setLeftText(getString(R.string.student_text_go_on_1));
                } else {
                    // From page 1 this gives 2, and 2 % 3 is 2, so it selects the third image. The
                    // index never goes above 2 before the reset branch runs.
                    mCurrentPosition += 1;
                    mNoScrollViewPagerGuide.setCurrentItem(mCurrentPosition % CollectionUtil.size(mImages));
                }
            }

        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnglishIntensiveTrainingDramaHomeWorkGuideSp
                        englishIntensiveTrainingDramaHomeWorkGuideSp =
                        new EnglishIntensiveTrainingDramaHomeWorkGuideSp();
                // Saves false through the same guide preference whose get result initView uses to
                // choose between the guide and the countdown.
                englishIntensiveTrainingDramaHomeWorkGuideSp.save(false);
                // The guide is hidden and the countdown is shown, just as initView does when the
                // guide is skipped.
                mTimeContainer.setVisibility(View.VISIBLE);
                mReGuideContainer.setVisibility(View.GONE);
                cutDownTime();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * The timer is created on first use. The shared task first runs after one second and then
     * every second after that.
     */
    private void cutDownTime() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(task, 1000, 1000);
    }

    /**
     * mTimeLength starts at 3. The ticks show 3, then 2, then 1. On the third tick, about three
     * seconds in, the value reaches 0 and the next screen opens. Until the first tick, the time
     * view shows whatever text the layout gives it.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            // Timer runs the task on its own thread, so the view updates and the navigation are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvTime.setText(String.valueOf(mTimeLength));
                    mTimeLength --;
                    // The timer is cancelled before the navigation so that no further tick can
                    // start the next activity a second time.
                    if (mTimeLength == 0) {
                        mTimer.cancel();
                        // onDestroy also cancels the timer, but a tick already posted can still
                        // run afterwards. This check stops it from starting the next screen from a
                        // destroyed activity.
                        if (!isDestroyed()) {
                            EnglishDramaActivity.start(EnglishDramaPreActivity.this,
                                    mHomeWorkId, mCardIndex, mCardCount,
                                    mEnglishIntensiveTrainingWorkModel, mHasCompleteCount,
                                    mAmountCount, mTitle, workType);
                            finish();
                        }
                    }
                }
            });

        }
    };

    /**
     * Serves the guide images as pages of an effectively endless pager by reusing the same three
     * drawables.
     */
    class GuideAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The pager index is wrapped onto the image list, so any position maps to one of the
            // three images.
            position = position % mImages.size();

            View view = LayoutInflater.from(_this()).inflate(R.layout.student_item_guide_view, container, false);
            ImageView imageView = view.findViewById(R.id.iv_guide);
            ImgLoader.INSTANCE.loadImage(mImages.get(position), imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The view is added to the container here and removed in destroyItem, and the same
            // view is returned as the page key.
            container.addView(view);
            return view;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            // The count is so large that the pager never reaches an end. Positions are mapped back
            // onto the images in instantiateItem.
            return Integer.MAX_VALUE;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches a view to its page.
            return view == object;
        }
    }

}
