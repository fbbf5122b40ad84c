/*
 * Shows a pager of image pages for a practice detail screen, with each page built from one JSON
 * string passed in through the launching intent. The start methods put the list, the starting
 * position and, optionally, the work and student IDs into the intent. initData reads them back,
 * and initView hands them to PicFragmentAdapter. When a feedback-error event arrives, the matching
 * question in the stored JSON gets an isfeedback flag, and the adapter receives the updated list.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_math.modules.auto_assess.event.FeedBackErrorSuccessEvent;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.adapter.PicFragmentAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MathAssessReviewActivity2 extends StudentBaseMvpActivity {

    private static final String JSONS = "jsons";
    private static final String POSITION = "position";
    private static final String KEY_WORK_ID = "workid";
    private static final String KEY_STUDENT_ID = "studentid";

    private ArrayList<String> mJsons;
    private int mPosition;

    private ViewPager viewPager;
    private TextView tv_title;

    private PicFragmentAdapter mAdapter;

    private String mWorkId;
    private String mStudentId;

    /**
     * Leaves the work and student ID extras unset, so initData reads both as null.
     */
    public static void start(Context context, ArrayList<String> jsons, int position) {
        Intent intent = new Intent(context, MathAssessReviewActivity2.class);
        intent.putStringArrayListExtra(JSONS, jsons);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }

    public static void start(Context context, ArrayList<String> jsons, int position, String workId, String studentId) {
        Intent intent = new Intent(context, MathAssessReviewActivity2.class);
        intent.putStringArrayListExtra(JSONS, jsons);
        intent.putExtra(POSITION, position);
        intent.putExtra(KEY_WORK_ID, workId);
        intent.putExtra(KEY_STUDENT_ID, studentId);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.student_math_activity_review2;
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.math_do_work_header_color);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mJsons = intent.getStringArrayListExtra(JSONS);
            // Falls back to the first page when the intent has no position extra.
            mPosition = intent.getIntExtra(POSITION, 0);
            mWorkId = intent.getStringExtra(KEY_WORK_ID);
            mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
        }
    }

    @Override
    public void initView() {
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("练习详情");
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) $(R.id.viewPager);
        // Relies on initData having already filled mJsons, mWorkId and mStudentId.
        mAdapter = new PicFragmentAdapter(getSupportFragmentManager(), mJsons, mWorkId, mStudentId);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(mPosition);
    }

    /**
     * Runs on the main thread, so it can change mJsons and the adapter without racing the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackErrorSuccessEvent(FeedBackErrorSuccessEvent event) {
        // There is nothing to mark when no page list was passed in.
        if (CollectionUtil.isEmpty(mJsons)) {
            return;
        }
        int imageIndex = event.getImageIndex();
        int questionIndex = event.getQuestionIndex();

        // The image index picks the page and the question index picks the entry in that page's
        // ques array. For example, imageIndex 1 and questionIndex 2 flag the third question of the
        // second page.
        String imageJson = mJsons.get(imageIndex);
        try {
            JSONObject jsonObject = new JSONObject(imageJson);
            JSONArray quesArray = jsonObject.optJSONArray("ques");
            JSONObject question = quesArray.optJSONObject(questionIndex);
            question.put("isfeedback", true);
            quesArray.put(questionIndex, question);
            jsonObject.put("ques", quesArray);
            // The list holds strings, so the edited object must be serialized and stored back;
            // editing only the parsed copy would leave the list unchanged.
            mJsons.set(imageIndex, jsonObject.toString());
            if (mAdapter != null) {
                // Skipped when initView has not yet created the adapter.
                mAdapter.setJsons(mJsons);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "JSONException", e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "Exception", e);
        }
    }
}
