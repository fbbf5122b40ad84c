/*
 * Shows a help web page in a screen with a colored status bar and a titled header. The page
 * address is built from H5Domain values plus a flag telling whether the device is a student
 * machine. Leaving through the header's back arrow posts a ReQueryEvent carrying the isFormHome
 * extra before finishing, so a listener can query again depending on where the screen was opened
 * from.
 */
package com.iflytek.icola.student.modules.real_name_auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.real_name_auth.event.ReQueryEvent;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import org.greenrobot.eventbus.EventBus;

public class RegulationPublicityActivity extends StudentBaseMvpActivity {
    /**
     * Evaluated once when the class loads, so it keeps the pre-environment domain as it was at
     * that moment. Note that this value already begins with a domain and is then appended to
     * getDomain1() in initView.
     */
    private static final String URL_SUFFIX_STUDENT_USE_HELP = H5Domain.getPreEnvironmentDomain() + "/studentHelp";
    public static final String EXTRA_IS_FROM_HOME = "isFormHome";

    /**
     * Read from the intent in initData and passed along in the ReQueryEvent, defaulting to false
     * when the extra is absent.
     */
    private boolean mIsFromHomeFragment;

    public static void start(Context context, boolean isFormHome) {
        Intent intent = new Intent(context, RegulationPublicityActivity.class);
        intent.putExtra(EXTRA_IS_FROM_HOME, isFormHome);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_regulation_publicity;
    }

    private WebViewFragment mWebViewFragment;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsFromHomeFragment = intent.getBooleanExtra(EXTRA_IS_FROM_HOME, false);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.getTvTitle().setText(R.string.student_man_help);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {

            @Override
            public void onLeftClick(View imageView) {
                // Only the header arrow posts the event here; this class does not override
                // onBackPressed.
                EventBus.getDefault().post(new ReQueryEvent(mIsFromHomeFragment));
                finish();
            }

            @Override
            public void onRightClick(View imageView) {
            }
        });

        // Built only once per activity instance, so running initView again reuses the same
        // fragment.
        if (mWebViewFragment == null) {
            // The query value is whatever string concatenation makes of
            // LauncherUtil.isStudentMachine's result.
            mWebViewFragment = WebViewFragment.newInstance(H5Domain.getDomain1() + URL_SUFFIX_STUDENT_USE_HELP + "?isStudentMachine=" + LauncherUtil.isStudentMachine(_this()));
        }

        // The listener is set on every initView call. It turns on DOM storage once the fragment
        // has created its WebView, before the page relies on it.
        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webView) {
                webView.getSettings().setDomStorageEnabled(true);
            }
        });

        getSupportFragmentManager().beginTransaction()
                .replace(com.iflytek.icola.common.R.id.webview_fragment_container, mWebViewFragment)
                .commitAllowingStateLoss();
    }
}
