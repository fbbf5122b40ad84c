/*
 * Base WebView fragment that serves chosen script and stylesheet requests from app assets instead
 * of the network. handleShouldInterceptRequest tries a local match first and falls back to the
 * parent handling when none is found. A URL matches when it is a .js or .css request, even with a
 * query string, and contains one of the listed paths. The file is then read from assets under the
 * same path with a "synchronous_exercise" prefix.
 */
package com.iflytek.icola.personalized_exercise.fragment;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;
import java.io.InputStream;

public class BasePersonalizedExerciseWebViewFragment extends JsSDKWebViewFragment {
    /**
     * Tags the matched kind so the response gets the right MIME type.
     */
    private static final int TYPE_JS = 1;
    private static final int TYPE_CSS = 2;
    /**
     * Path pieces searched for anywhere in the URL; each must also exist under
     * synchronous_exercise in assets.
     */
    private static final String[] CSS_ARRAY = {
            "/assets/styles/katex.css"
    };
    private static final String[] JS_ARRAY = {
            "/apk/zxapp_modules/zxapp.js",
            "/assets/js/flexible-custom.js",
            "/assets/js/katex.min.js",
            "/assets/mathjax/MathJax.js",
            "/assets/mathjax/config/TeX-AMS_CHTML.js",
    };

    /**
     * A non-null local response wins; a null one lets the parent class decide.
     */
    @Override
    protected WebResourceResponse handleShouldInterceptRequest(WebView view, String url) {
        //已标出需要加载的JS或者CSS, 本地化加载
        WebResourceResponse response = loadLocalWebResourceResponse(url);
        if (response != null) {
            return response;
        }
        return super.handleShouldInterceptRequest(view, url);
    }

    /**
     * Returns null for empty URLs, unlisted files or asset read failures, which sends the request
     * back to the normal path.
     */
    private WebResourceResponse loadLocalWebResourceResponse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FragmentActivity activity = getActivity();
        WebResourceResponse webResourceResponse = null;
        InputStream inputStream = null;
        int type = 0;
        int pos = -1;
        if (url.endsWith(".js") || url.contains(".js?")) {
            //js
            type = TYPE_JS;
            // The first listed path contained in the URL wins; with the example above, pos becomes
            // 2.
            for (int i = 0, len = JS_ARRAY.length; i < len; i++) {
                if (url.contains(JS_ARRAY[i])) {
                    pos = i;
                    break;
                }
            }

            if (pos >= 0) {
                try {
                    // For pos 2 this opens asset "synchronous_exercise/assets/js/katex.min.js".
                    inputStream = CommonUtils.getInputStreamFromAssets(activity, "synchronous_exercise" + JS_ARRAY[pos]);
                } catch (IOException e) {
                    // A missing asset is logged and leaves the stream null, so the network load
                    // goes ahead.
                    inputStream = null;
                    MyLogUtil.e(TAG, "loadLocalWebResourceResponse exception", e);
                }
            }
        } else if (url.endsWith(".css") || url.contains(".css?")) {
            type = TYPE_CSS;
            for (int i = 0, len = CSS_ARRAY.length; i < len; i++) {
                if (url.contains(CSS_ARRAY[i])) {
                    pos = i;
                    break;
                }
            }
            if (pos >= 0) {
                try {
                    inputStream = CommonUtils.getInputStreamFromAssets(activity, "synchronous_exercise" + CSS_ARRAY[pos]);
                } catch (IOException e) {
                    inputStream = null;
                    MyLogUtil.e(TAG, "loadLocalWebResourceResponse exception", e);
                }
            }
        }

        if (inputStream != null) {
            if (type == TYPE_JS) {
                // The stream is handed to the WebView, which reads it as UTF-8 with the given MIME
                // type.
                webResourceResponse = new WebResourceResponse("application/x-javascript", "utf-8", inputStream);
            } else if (type == TYPE_CSS) {
                webResourceResponse = new WebResourceResponse("text/css", "utf-8", inputStream);
            }
        }
        return webResourceResponse;
    }
}
