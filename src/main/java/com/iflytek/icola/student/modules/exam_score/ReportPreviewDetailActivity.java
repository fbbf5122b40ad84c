/*
 * Shows a web page under a header titled with the exam name; start() puts both values in the
 * intent and initView reads them back.
 */
package com.iflytek.icola.student.modules.exam_score;

import android.content.Context;
import android.content.Intent;

import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

/**
 * 考试成绩报告: the report page shared to the class circle, under the exam's name.
 */
public class ReportPreviewDetailActivity extends StudentBaseMvpActivity {

    private static final String EXTRA_EXAM_NAME = "extra_exam_name";
    private static final String EXTRA_URL = "extra_url";

    /**
     * Either extra may be null; the title then shows empty and the fragment gets a null url.
     */
    public static void start(Context context, String examName, String url) {
        Intent intent = new Intent(context, ReportPreviewDetailActivity.class);
        intent.putExtra(EXTRA_EXAM_NAME, examName);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_banner__webview;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The header view must be a LeftIconHeader, or the cast on the next line throws.
        mHeader = $(R.id.header);
        ((LeftIconHeader) mHeader).getTvTitle().setText(getIntent().getStringExtra(EXTRA_EXAM_NAME));
        // replace keeps a single web fragment in the container, and allowing state loss avoids an
        // exception if the state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.webview_fragment_container, WebViewFragment.newInstance(getIntent().getStringExtra(EXTRA_URL)))
                .commitAllowingStateLoss();
    }
}
