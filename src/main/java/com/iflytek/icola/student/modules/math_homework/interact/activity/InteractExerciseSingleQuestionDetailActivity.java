/*
 * Hosts the single-question answer detail fragment for a student. start packs the student id,
 * homework id, position and openAnswer into the intent, initData reads them back, and initView
 * builds the header and passes those values to the fragment. The fragment reports the shown
 * question id through QueIdReturn, and the header's right click uses that id to open
 * ResourceErrorActivity. The fragment can also ask this activity to open feedback or a micro
 * course.
 */
package com.iflytek.icola.student.modules.math_homework.interact.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.personalized_exercise.fragment.PersonalizedInteractionExerciseAnswerDetailFragment;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.micro_course.activity.MicroCourseStuActivity;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

/**
 * Description: 互动练习单题详情页面
 *
 */

public class InteractExerciseSingleQuestionDetailActivity extends BaseMvpActivity {

    /**
     * Keys shared by start and initData.
     */
    private static final String EXTRA_STU_ID = "stuId";
    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_OPEN_ANSWER = "extraAnswer";

    private String mStuId;
    private String mHomeworkId;
    /**
     * Set only by the fragment's returnId callback and null until it fires.
     */
    private String mQueId; //题目ID
    private int mPosition;
    private boolean openAnswer = false;

    public static void start(Context context, String mStuId, String mHomeworkId, int position, boolean extraAnswer) {
        Intent intent = new Intent(context, InteractExerciseSingleQuestionDetailActivity.class);
        intent.putExtra(EXTRA_STU_ID, mStuId);
        intent.putExtra(EXTRA_HOMEWORK_ID, mHomeworkId);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_OPEN_ANSWER, extraAnswer);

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
        if (intent == null) {
            return;
        }
        this.mStuId = intent.getStringExtra(EXTRA_STU_ID);
        this.mHomeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
        // The position falls back to 0 and openAnswer to false when the extras are missing.
        this.mPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        this.openAnswer = intent.getBooleanExtra(EXTRA_OPEN_ANSWER, false);
    }

    @Override
    public void initView() {
        LeftIconRightTextHeader header = (LeftIconRightTextHeader) $(R.id.header);
        header.getTvRight().setVisibility(View.GONE);

        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // Sends an empty work id, the last question id the fragment reported, and the
                // fixed values 100 and 0.
                ResourceErrorActivity.start(_this(), "", mQueId, 100, 0);
            }
        });
        header.getTvTitle().setText(getString(R.string.str_personalized_exercise_title_stu));

        //初始化单题报表详情页面
        PersonalizedInteractionExerciseAnswerDetailFragment fragment = PersonalizedInteractionExerciseAnswerDetailFragment.
                newInstanceStu(mHomeworkId, mStuId, mPosition, openAnswer);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost that the change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        // The callbacks are attached right after the commit, and returnId keeps mQueId updated as
        // the fragment reports question ids.
        fragment.setQueIdReturn(new PersonalizedInteractionExerciseAnswerDetailFragment.QueIdReturn() {
            @Override
            public void returnId(String queId) {
                mQueId = queId;
            }

            @Override
            public void startFeedBackView(String workId, String queId, int classTypeMode) {
                // Passes the fragment's work id, question id and class type mode straight to the
                // feedback page.
                ResourceErrorActivity.start(_this(), workId, queId, classTypeMode,0);
            }

            @Override
            public void showMicroCourse(String microCourseId) {
                // Opens the micro course with an empty first argument and the id given by the
                // fragment.
                MicroCourseStuActivity.start(_this(), "", microCourseId);
            }
        });
    }
}
