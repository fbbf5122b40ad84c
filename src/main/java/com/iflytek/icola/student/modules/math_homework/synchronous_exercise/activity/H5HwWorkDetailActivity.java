/*
 * Opens one question's detail. It reads the work id, the work type, the question index and the
 * answer-open flag from the launch intent, then hands them to an H5HwWorkDetailFragment placed in
 * the fragment container.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.h5hw.data.bean.H5HwQuesIndex;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.fragment.H5HwWorkDetailFragment;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

/**
 * 作业某一小题详情
 */
public class H5HwWorkDetailActivity extends StudentBaseMvpActivity {

    private static final String EXTRA_HW_ID = "extraHwId";
    private static final String EXTRA_HW_TYPE = "extraHwType";
    private static final String EXTRA_INDEX = "extraQuesIndex";
    private static final String EXTRA_OPEN_ANSWER = "extraAnswer";

    /**
     * The report list calls this with the answer-open state it has at the moment of the tap.
     */
    public static void start(Context context, String hwId, int hwType, H5HwQuesIndex index, boolean openAnswer) {
        Intent intent = new Intent(context, H5HwWorkDetailActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_HW_TYPE, hwType);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_OPEN_ANSWER, openAnswer);
        context.startActivity(intent);
    }

    private String mHwId;
    private int mHwType;
    private H5HwQuesIndex mIndex;
    private boolean openAnswer = false;

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_synchronous_exercise_homework_single_stu_answer_question_detail;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // Without an intent the defaults stay in place: null id and index, type 0, answers hidden.
        if (intent != null) {
            mHwId = intent.getStringExtra(EXTRA_HW_ID);
            mHwType = intent.getIntExtra(EXTRA_HW_TYPE, 0);
            mIndex = intent.getParcelableExtra(EXTRA_INDEX);
            openAnswer = intent.getBooleanExtra(EXTRA_OPEN_ANSWER, false);
        }


    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        LeftIconRightTextHeader header = (LeftIconRightTextHeader)mHeader;

        header.getTvTitle().setText(R.string.student_single_stu_homework_detail_title_name);
        // The right text of the header is not used on this screen.
        header.getTvRight().setVisibility(View.GONE);

        H5HwWorkDetailFragment fragment = H5HwWorkDetailFragment.newInstance(
                mHwId, mHwType, mIndex, openAnswer);

        // replace swaps out any fragment already in the container. commitAllowingStateLoss lets
        // the commit run even after state is saved, at the risk of losing it on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();



    }


}
