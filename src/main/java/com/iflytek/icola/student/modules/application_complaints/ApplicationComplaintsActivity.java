/*
 * Hosts a web page for reporting an app complaint inside a fragment under a header bar. initView
 * wires the header's left icon to close the screen and builds the report URL. The URL combines the
 * server base, the current user id, a fixed app name and the installed version name, and the page
 * is loaded into the fragment container.
 */
package com.iflytek.icola.student.modules.application_complaints;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_base.views.web.ApplicationComplaintsWebViewFragment;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.xrx.lib_header.LeftIconHeader;

public class ApplicationComplaintsActivity extends StudentBaseMvpActivity {
    public ApplicationComplaintsActivity() {
    }

    /**
     * Launches this screen with a plain explicit intent and no extras, since everything the page
     * needs is read in initView.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ApplicationComplaintsActivity.class);
        context.startActivity(intent);
    }

    public int setStatusBarColorIfSupport() {
        // The status bar takes the same colour resource as the header.
        return this.getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    public int layoutId() {
        return R.layout.student_activity_application_complaints;
    }

    public void initView() {
        ((LeftIconHeader)this.$(R.id.header)).setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            // The left icon closes the screen; the right click does nothing.
            public void onLeftClick(View view) {
                ApplicationComplaintsActivity.this.finish();
            }

            public void onRightClick(View view) {
            }
        });
        // The page URL is the server base URL followed by the report path, with userId, a fixed
        // appname of colestu and appversion set to the installed version name.
        ApplicationComplaintsWebViewFragment fragment = ApplicationComplaintsWebViewFragment.newInstance(BaseUtil.getServerUrl(this) + "NationPublic/appReport?userId=" + StudentModuleManager.getInstance().getCurrentUserId() + "&appname=colestu&appversion=" + TDevice.getVersionName());
        // The fragment replaces whatever is in the container. commitAllowingStateLoss avoids the
        // IllegalStateException a plain commit throws after state is saved, but the change can
        // then be lost on restore.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.webview_fragment_container, fragment).commitAllowingStateLoss();
    }

    public void initData() {
    }
}
