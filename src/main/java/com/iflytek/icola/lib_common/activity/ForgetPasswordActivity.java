/*
 * Hosts the forgotten-password H5 page in a WebViewFragment and configures the page through a
 * Base64 JSON string in the customConfig query parameter. The JSNative bridge, registered as
 * AppCommonInterface once the web view exists, lets the page call postMsgToParent, which logs the
 * message and closes the activity. Back presses go to the web fragment first, and the activity
 * closes only when the fragment does not consume them.
 */
package com.iflytek.icola.lib_common.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends CommonBaseMvpActivity {
    private static final String URL_SUFFIX="/forget";

    private WebViewFragment mWebViewFragment;

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_forget_password  ;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        JSONObject jsonObject = new JSONObject();
        // Stays empty if building or encoding the JSON fails, and the page then loads with an
        // empty customConfig.
        String base64 = "";
             try {
                jsonObject.put("hidden_module", "header");
                jsonObject.put("callback_type", "postMessage");
                jsonObject.put("product_appkey", "YOUR_PRODUCT_APPKEY");
                byte[] jsonByte = jsonObject.toString().getBytes("UTF-8");
                // NO_WRAP leaves out line breaks, so the encoded value stays on one line inside
                // the URL.
                base64 = Base64.encodeToString(jsonByte,Base64.NO_WRAP);

        }catch (JSONException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        mWebViewFragment = WebViewFragment.newInstance(H5Domain.getDomain4()+URL_SUFFIX+"?customConfig="+base64);

        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webView) {
                // The bridge is added in this callback because the WebView only exists after the
                // fragment has built its view.
                webView.addJavascriptInterface(new JSNative(), "AppCommonInterface");
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.webview_fragment_container, mWebViewFragment).commitAllowingStateLoss();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Inner class so its methods can call this activity's finish().
     */
    class JSNative{
        @JavascriptInterface
        public void postMsgToParent(String json){
            MyLogUtil.i(TAG,"postMsgToParent param-->"+json);
            // The JSON content is only logged. Any call from the page closes the activity.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // mWebViewFragment is set in initView, which must run before a back press.
        if (!mWebViewFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
