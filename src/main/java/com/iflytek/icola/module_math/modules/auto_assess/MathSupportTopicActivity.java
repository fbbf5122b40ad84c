/*
 * Portrait screen listing supported question types: the back button finishes it, the title is set
 * in code, and a WebView loads a guide page. The page URL is the first H5 domain followed by a
 * path from a string resource.
 */
package com.iflytek.icola.module_math.modules.auto_assess;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_common.const_p.H5Domain;

public class MathSupportTopicActivity extends BaseMvpActivity {

    /**
     * Takes no extras, so the page shown is always the same.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MathSupportTopicActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_math_activity_support_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.math_do_work_header_color);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        $(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) ($(R.id.tv_title))).setText("支持题型");

        // No WebView settings are changed here, so the defaults apply, including JavaScript being
        // off.
        WebView wvAssignhomeworkguide = (WebView) $(R.id.wv_assignhomeworkguide);


        wvAssignhomeworkguide.loadUrl(H5Domain.getDomain1() + getString(R.string.math_rapid_calculate_homework_guide_url));
    }

}
