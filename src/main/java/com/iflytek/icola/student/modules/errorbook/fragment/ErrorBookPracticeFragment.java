/*
 * Hosts an H5 practice page in a WebView and bridges it to native code through a JavaScript object
 * named AppCommonInterface. newInstance stores the question JSON in the arguments, and initData
 * reads it back. The page fetches that JSON by calling getQuesByAppQuickMatch. The page reports
 * the current question id and saved answers back through the same bridge, and the fragment reposts
 * them as EventBus events. initView chooses the portrait or landscape page URL from the screen
 * orientation at the moment it loads.
 */
package com.iflytek.icola.student.modules.errorbook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.modules.errorbook.event.UpdateErrorQuesModelEvent;
import com.iflytek.icola.student.modules.errorbook.model.ErrorPracticeAnswerModel;
import com.iflytek.icola.student.modules.event.GetCurrentQueIdEvent;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class ErrorBookPracticeFragment extends JsSDKWebViewFragment {

    private static final String EXTRA_QUESTION_JSON = "quesJson";
    private String mQuesJson;

    /**
     * Both suffixes are built once when the class loads, so they keep the pre-environment domain
     * value from that moment.
     */
    private static final String URL_SUFFIX_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doWork";
    private static final String URL_SUFFIX_ACROSS_DO_WORK = H5Domain
        .getPreEnvironmentDomain() + "/across/doWork";

    public ErrorBookPracticeFragment() {

    }

    public static ErrorBookPracticeFragment newInstance(String quesJson) {
        ErrorBookPracticeFragment errorBookPracticeFragment = new ErrorBookPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUESTION_JSON, quesJson);
        errorBookPracticeFragment.setArguments(bundle);
        return errorBookPracticeFragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuesJson = bundle.getString(EXTRA_QUESTION_JSON);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // DOM storage is off by default in an Android WebView, so the page could not use
        // localStorage without this.
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroyView, so each registration is undone when the
        // view goes away.
        EventBus.getDefault().register(this);

        // portrait and landscape use different H5 pages
        if (CommonUtils.isScreenOrientationVertical(getActivity())) {
            loadUrl(H5Domain.getDomain1() + URL_SUFFIX_DO_WORK + "?workType=10000&index=0");
        } else {
            loadUrl(H5Domain.getDomain1() + URL_SUFFIX_ACROSS_DO_WORK + "?workType=10000&index=0");
        }

    }

    /**
     * WebView calls these methods on its own background thread, not the main thread, so events
     * posted here reach subscribers on that thread unless their thread mode says otherwise.
     */
    class JsNative {

        @JavascriptInterface
        public String getQuesByAppQuickMatch() {
            return mQuesJson;
        }

        @JavascriptInterface
        public void getCurrentQueId(String currentQueId) {
            MyLogUtil.d("数据回来了"+currentQueId);
            EventBus.getDefault().post(new GetCurrentQueIdEvent(currentQueId));
        }

        @JavascriptInterface
        public void saveQueInfoQuickMatch(String jsonString) {
            // Empty input and JSON that Gson parses to null, such as the text null, are dropped
            // without posting; malformed JSON makes Gson throw inside this call.
            if(TextUtils.isEmpty(jsonString)){
                return;
            }
            Gson gson = new Gson();
            ErrorPracticeAnswerModel errorPracticeAnswerModel = gson.fromJson(jsonString, ErrorPracticeAnswerModel.class);
            if(errorPracticeAnswerModel==null){
                return;
            }
            EventBus.getDefault().post(new UpdateErrorQuesModelEvent(errorPracticeAnswerModel));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
