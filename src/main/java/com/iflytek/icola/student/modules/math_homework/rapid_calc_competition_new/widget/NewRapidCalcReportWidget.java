/*
 * A full-size white panel that loads a report web page into a WebViewView and gives that page the
 * answer data through a JavaScript bridge named AppCommonInterface. initData stores the answer
 * string and then loads the page, and the page pulls the data by calling getWorkDetailSSRep.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.views.web.WebViewView;
import com.iflytek.icola.lib_base.views.web.js_interface.AppInterface;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.student.R;

public class NewRapidCalcReportWidget extends LinearLayout {

    private WebViewView mWebView;
    /**
     * The URL path starts with the pre-environment domain, and initData adds getDomain1 in front
     * of it.
     */
    private static final String URL_SUFFIX = H5Domain.getPreEnvironmentDomain() + "/newSSAnalysis";
    private String mAnswerStr;

    public NewRapidCalcReportWidget(Context context) {
        this(context, null);
    }

    public NewRapidCalcReportWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRapidCalcReportWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_layout_new_rapid_calc_report_detail, this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.dimen_30);
        params.setMargins(margin, 0, margin, 0);
        setLayoutParams(params);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        mWebView = (WebViewView) findViewById(R.id.webview);
        // DOM storage is turned on for the report page.
        mWebView.getWebView().getSettings().setDomStorageEnabled(true);

        // The context is cast to Activity, so this widget must be built with an Activity context.
        mWebView.addJavascriptInterface(new NewRapidCalcReportJsInterface((Activity) context, mWebView.getWebView()), "AppCommonInterface");
    }


    /**
     * The answers are stored before the page loads, so they are ready when the page asks for them.
     */
    public void initData(String answerStr) {
        mAnswerStr = answerStr;
        mWebView.loadUrl(H5Domain.getDomain1() + URL_SUFFIX);
    }

    /**
     * 和js交互接口
     */
    class NewRapidCalcReportJsInterface extends AppInterface {

        public NewRapidCalcReportJsInterface(Activity activity, WebView webView) {
            super(activity, webView);
        }

        /**
         * 和 H5 约定的获取答题数据的 js 方法名字
         *
         * @return 答题数据
         */
        @JavascriptInterface
        public String getWorkDetailSSRep() {
            // Returns the string from the last initData call, or null if initData has not run.
            return mAnswerStr;
        }
    }
}
