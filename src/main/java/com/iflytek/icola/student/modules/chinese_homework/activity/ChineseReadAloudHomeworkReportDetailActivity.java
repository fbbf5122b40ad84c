/*
 * Shows the finished read-aloud report cards of one homework one at a time, with previous and next
 * paging and a title numbered from the current index. One fragment per card is kept in an array,
 * created when the card is first shown and added under a tag built from its index. After the
 * activity is recreated, initData finds those fragments again by tag and takes the visible one as
 * current. refresh updates the bottom bar, the title and the shown fragment, and every index
 * change calls it.
 */
package com.iflytek.icola.student.modules.chinese_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.fragment.ChineseReadReportDetailFragment;
import com.iflytek.icola.student.modules.chinese_homework.model.IChineseHomework;
import com.iflytek.icola.student.modules.chinese_homework.model.IChineseQuesCard;
import com.iflytek.icola.student.modules.chinese_homework.util.ChineseQuestionTypeUtil;
import com.iflytek.xrx.lib_header.LeftIconHeader;

public class ChineseReadAloudHomeworkReportDetailActivity extends StudentBaseMvpActivity implements View.OnClickListener {

    private static final String EXTRA_HOMEWORK = "homework";

    private static final String EXTRA_INDEX = "index";

    /**
     * A tag is this prefix plus the zero-based index, for example "report_card_2"; initData and
     * refresh must build it the same way.
     */
    private static final String FRAGMENT_TAG_PREFIX = "report_card_";

    private IChineseHomework mHomework;

    private int mIndex;

    private TextView mTvTitle;

    private TextView mTitleTextView;

    private TextView mTvPrevious;

    private TextView mTvNext;

    private View mBottomView;

    /**
     * Slot i holds the fragment for card i, or null until that card is first shown.
     */
    private Fragment[] mReportFragments;

    private Fragment mCurrentShowFragment;

    public static <T extends IChineseHomework> void start(Context context, T homework, int index) {
        Intent intent = new Intent(context, ChineseReadAloudHomeworkReportDetailActivity.class);
        intent.putExtra(EXTRA_HOMEWORK, homework);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_chinese_read_alound_homework_report_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        mHomework = intent.getParcelableExtra(EXTRA_HOMEWORK);
        mIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        if (mHomework == null) {
            finish();
            return;
        }

        int cardCount = mHomework.cardCount();
        mReportFragments = new Fragment[cardCount];
        for (int i = 0; i < cardCount; i++) {
            mReportFragments[i] = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PREFIX + i);
            // A restored fragment that is not hidden was on screen before recreation, so refresh
            // will hide it when it shows the chosen card.
            if (mReportFragments[i] != null && !mReportFragments[i].isHidden()) {
                mCurrentShowFragment = mReportFragments[i];
            }
        }
        // An index past the end is clamped to the last card, so index 7 with 5 cards becomes 4.
        if (mIndex >= cardCount) {
            mIndex = cardCount - 1;
        }
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        mTvTitle = ((LeftIconHeader) mHeader).getTvTitle();
        ImageView backImg = (ImageView) $(R.id.student_new_title_layout_back_img);
        backImg.setOnClickListener(this);
        mTitleTextView = (TextView) $(R.id.student_new_title_layout_title_txt);
        mTvPrevious = (TextView) $(R.id.tv_previous);
        mTvNext = (TextView) $(R.id.tv_next);
        mBottomView = $(R.id.ll_bottom_container);
        refresh();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvPrevious.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.student_new_title_layout_back_img) {
            finish();
        } else if (viewId == R.id.tv_previous) {
            if (mIndex > 0) {
                mIndex--;
                refresh();
            }
        } else if (viewId == R.id.tv_next) {
            int cardCount = mHomework.cardCount();
            // On the last card, next closes the screen, which matches the back label that refresh
            // sets there.
            if (mIndex == cardCount - 1) {
                finish();
            } else if (mIndex < cardCount - 1) {
                mIndex++;
                refresh();
            }
        }
    }

    private void refresh() {
        int cardCount = mHomework.cardCount();
        // A single card needs no paging, so the whole bottom bar is hidden and the previous and
        // next buttons are left as they are.
        if (cardCount == 1) {
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mTvPrevious.setVisibility(mIndex == 0 ? View.GONE : View.VISIBLE);
            mTvNext.setText(mIndex == cardCount - 1 ? R.string.student_homework_report_btn_txt_back : R.string.student_homework_report_btn_txt_next);
        }
        IChineseQuesCard quesCard = mHomework.getCardQuestion(mIndex);
        int mQuestionResType = quesCard.getResType();

        // Padded the same way as elsewhere: index 0 shows "01" and index 11 shows "12".
        String tagStr = (mIndex + 1) < 10 ? ("0" + (mIndex + 1)) : String.valueOf(mIndex + 1);
        String mQuestionName = ChineseQuestionTypeUtil.getQuestionName(this, quesCard.questionType(), mQuestionResType);
        String currTitle = tagStr + " " + mQuestionName;
        mTitleTextView.setText(currTitle);

        Fragment shouldShowFragment = mReportFragments[mIndex];
        // Fragments are created lazily and cached, so returning to a card reuses its fragment and
        // keeps that fragment's state.
        if (shouldShowFragment == null) {
            shouldShowFragment = ChineseReadReportDetailFragment.newInstance(quesCard);
            mReportFragments[mIndex] = shouldShowFragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On first showing, the fragment is added with its tag and the old one is hidden; an
        // already added fragment is only swapped in with hide and show.
        if (!shouldShowFragment.isAdded()) {
            transaction.add(R.id.fragment_container, shouldShowFragment, FRAGMENT_TAG_PREFIX + mIndex);
            if (mCurrentShowFragment != null) {
                transaction.hide(mCurrentShowFragment);
            }
        } else {
            transaction.hide(mCurrentShowFragment).show(shouldShowFragment);
        }
        transaction.commitAllowingStateLoss();
        // Updated after commit, so the next refresh hides this fragment.
        mCurrentShowFragment = shouldShowFragment;
    }
}
