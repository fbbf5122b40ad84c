/*
 * Shows a portrait tutorial web page and picks the quick-calculation guide when the extras carry
 * is_rapid_math true. The page can close the activity through a JavaScript bridge. Results are
 * routed from the photo and auto-assess screens: a photo result starts MathAutoAssessActivity.
 * Auto-assess result codes then either reopen the camera, finish, restart this screen with the
 * original extras, or open MathSupportTopicActivity.
 */
package com.iflytek.icola.module_math.modules.auto_assess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralelor.activity.TakePhotoActivity;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_common.const_p.H5Domain;

import java.util.List;

public class MathIntroductionActivity extends BaseMvpActivity {
    private TextView tv_title;
    private Context mContext;
    private Bundle extras;
    private boolean mFromXueTang;
    private static final String FROM_XUE_TANG = "XueTang";

    //照片结果返回
    private static final int KEY_TAKE_PHOTO_CODE = 10086;
    //自动批阅 的Code
    private static final int KEY_AUTO_ASSESS_CODE = 12315;
    /**
     * Extra name passed to TakePhotoActivity and read back as the list of returned photo paths.
     */
    private static final String KEY_PHOTO = "photo";

    public static void start(Context context) {
        Intent intent = new Intent(context, MathIntroductionActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, Bundle args) {
        Intent intent = new Intent(context, MathIntroductionActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * The result goes to the fragment with the given request code; no extras are attached, so the
     * default guide page loads.
     */
    public static void startActivityForResult(Fragment fragment,int requestCode) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, MathIntroductionActivity.class);
        fragment.startActivityForResult(intent,requestCode);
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
    public int layoutId() {
        return R.layout.phcmn_math_activity_introduction;
    }

    @Override
    public void initData() {
        mContext = this;
        Intent intent = getIntent();
        if (intent!=null) {
            // Saved so a restart from onActivityResult keeps the same extras, including
            // is_rapid_math.
            extras = intent.getExtras();
        }
    }

    @Override
    public void initView() {
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("使用教程");

        $(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadUrl();
    }

    /**
     * 加载url
     */
    private void loadUrl() {
        WebView webView = (WebView) $(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page scripts reach AndroidToJs under the name commInterface; only its
        // @JavascriptInterface methods are callable from the page.
        webView.addJavascriptInterface(new AndroidToJs(), "commInterface");
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            boolean is_rapid_math = intent.getExtras().getBoolean("is_rapid_math", false);
            if (is_rapid_math) {
                webView.loadUrl(H5Domain.getDomain1() + "/staticPage/page/SuSuanBenGuide/html/photoCourse.html");
                return;
            }
        }
        webView.loadUrl(H5Domain.getDomain1() + "/staticPage/page/photoCourse/html/photoCourse.html");
    }

    public class AndroidToJs {

        /**
         * Called from page JavaScript; it returns RESULT_OK with an empty intent, so a caller
         * using startActivityForResult sees success.
         */
        @JavascriptInterface
        public void exitPage() {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK,intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==KEY_TAKE_PHOTO_CODE && resultCode==RESULT_OK && data!=null) {
            // Only the first returned path is used.
            List<String> photoPaths = data.getStringArrayListExtra(KEY_PHOTO);
            //是否从拍照返回的 true 拍照 false 照片选取
            boolean isFromTakePicture = data.getBooleanExtra("isFromTakePicture", false);
            MathAutoAssessActivity.startForResult(this,photoPaths.get(0),isFromTakePicture, KEY_AUTO_ASSESS_CODE);
        } else if (requestCode==KEY_AUTO_ASSESS_CODE && resultCode==KEY_TAKE_PHOTO_CODE) {
            TakePhotoActivity.startForResult(this,KEY_PHOTO, KEY_TAKE_PHOTO_CODE);
        } else if (requestCode==KEY_AUTO_ASSESS_CODE && resultCode==RESULT_OK) {
            finish();
        } else if (requestCode==KEY_AUTO_ASSESS_CODE && resultCode==12306) {
            if (extras != null) {
                MathIntroductionActivity.start(this, extras);
            } else {
                MathIntroductionActivity.start(this);
            }
            finish();
        } else if (requestCode==KEY_AUTO_ASSESS_CODE && resultCode==KEY_AUTO_ASSESS_CODE) {
            //支持题型
            MathSupportTopicActivity.start(this);
            finish();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

}
