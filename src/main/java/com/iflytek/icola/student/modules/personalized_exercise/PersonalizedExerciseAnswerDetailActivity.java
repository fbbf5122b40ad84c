/*
 * Shows the answer-detail report for one student's homework at a given question position by
 * hosting PersonalizedExerciseAnswerDetailFragment, built from the ids and position in the launch
 * intent. The fragment reports back through a QueIdReturn callback. The question id it sends is
 * kept in mQueId for the header's right button, which opens the resource error page. A
 * micro-course request opens MicroCourseStuActivity with the token it supplies.
 */
package com.iflytek.icola.student.modules.personalized_exercise;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_common.activity.CommonBaseMvpActivity;
import com.iflytek.icola.personalized_exercise.fragment.PersonalizedExerciseAnswerDetailFragment;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.micro_course.activity.MicroCourseStuActivity;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

/**
 * 作业报告详情页
 */

public class PersonalizedExerciseAnswerDetailActivity extends CommonBaseMvpActivity {

    private String mStuId;
    private String mHomeworkId;
    private int mPosition;
    private static final String EXTRA_STU_ID = "stuId";
    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    private static final String EXTRA_POSITION = "position";
    /**
     * Stays null until the fragment calls returnId, so the error page can be opened without a
     * question id.
     */
    private String mQueId;

    public static void start(Context context, String stuId, String homeworkId, int position){
        Intent intent = new Intent(context,PersonalizedExerciseAnswerDetailActivity.class);
        intent.putExtra(EXTRA_STU_ID,stuId);
        intent.putExtra(EXTRA_HOMEWORK_ID,homeworkId);
        intent.putExtra(EXTRA_POSITION,position);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_personalized_exercise_answer_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent!=null){
            mStuId = intent.getStringExtra(EXTRA_STU_ID);
            mHomeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
            // A missing position defaults to 0.
            mPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        }
    }

    @Override
    public void initView() {
        LeftIconRightTextHeader header = (LeftIconRightTextHeader) $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener(){

            @Override
            public void onLeftClick(View leftView) {
                finish();
            }

            @Override
            public void onRightClick(View rightView) {
                // Uses the question id the fragment reported last, with an empty work id.
                ResourceErrorActivity.start(_this(), "", mQueId, 95,0);
            }
        });

        header.getTvTitle().setText(getString(R.string.student_homework_report_detail));// 作业详情

        PersonalizedExerciseAnswerDetailFragment detailFragment = PersonalizedExerciseAnswerDetailFragment.newInstance(mHomeworkId, mStuId, mPosition, false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,detailFragment)
                .commitAllowingStateLoss();
        // The commit is asynchronous, so this callback is in place before the transaction runs and
        // the fragment starts.
        detailFragment.setQueIdReturn(new PersonalizedExerciseAnswerDetailFragment.QueIdReturn() {
            @Override
            public void returnId(String queId) {
                mQueId = queId;
            }

            @Override
            public void showMicroCourse(String leguToken) {
                MicroCourseStuActivity.start(_this(),"",leguToken);
            }
        });
    }
}
