/*
 * Shows the A.I. marking report for one student's online dictation work, in a screen with a back
 * header. start packs the work id, student id, report name and the two rate strings into intent
 * extras. initData reads them back under the same keys, and initView uses them to set the title
 * and place an AiReportFragment in the container.
 */
package com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.listener_write.fragment.AiReportFragment;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

public class OnlineDictaionAiReportActivity extends StudentBaseMvpActivity {

    LeftIconHeader header;
    private AiReportFragment fragment;
    String workId;
    String stuId;
    String name;
    String aiRightRate;
    String correctRightRate;

    @Override
    public int layoutId() {
        return R.layout.activity_ai_online_report;
    }

    /**
     * The extra keys used here must match those read in initData.
     */
    public static void start(Context context, String reportName, String workId, String stuId,String aiRightRate,String correctRightRate) {
        Intent intent = new Intent(context, OnlineDictaionAiReportActivity.class);
        intent.putExtra("workId", workId);
        intent.putExtra("stuId", stuId);
        intent.putExtra("name", reportName);
        intent.putExtra("aiRightRate", aiRightRate);
        intent.putExtra("correctRightRate", correctRightRate);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        workId = getIntent().getStringExtra("workId");
        stuId = getIntent().getStringExtra("stuId");
        name = getIntent().getStringExtra("name");
        aiRightRate = getIntent().getStringExtra("aiRightRate");
        correctRightRate = getIntent().getStringExtra("correctRightRate");
    }

    @Override
    public void initView() {
        header = (LeftIconHeader) $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                finish();
            }

            @Override
            public void onRightClick(View rightView) {

            }
        });
        // The title is the report name followed by a fixed suffix; a missing name extra shows as
        // "null".
        header.getTvTitle().setText(name + "-A.I.智批报告");
        fragment = AiReportFragment.newInstance(workId, stuId,aiRightRate,correctRightRate);
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
