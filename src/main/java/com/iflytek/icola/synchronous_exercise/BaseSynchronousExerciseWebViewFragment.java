/*
 * Serves known JavaScript and CSS files to the web view from the app's assets instead of the
 * network. Each intercepted request goes first to loadLocalWebResourceResponse. If that returns a
 * response, the web view uses it; otherwise the request falls through to the parent's handling.
 * Matching works on substrings: the URL's extension decides script or stylesheet, then the URL is
 * checked against JS_ARRAY or CSS_ARRAY. The first path it contains is prefixed with the
 * synchronous_exercise asset folder and opened.
 */
package com.iflytek.icola.synchronous_exercise;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;
import java.io.InputStream;

/*
 *      同步练习 WEBVIEW, 已知的 js/css 从本地 assets 加载
 */
public class BaseSynchronousExerciseWebViewFragment extends JsSDKWebViewFragment {

    /**
     * Values for fileType below; 0 means the URL is neither a script nor a stylesheet.
     */
    private static final int TYPE_JS = 1;
    private static final int TYPE_CSS = 2;

    //本地的js组件, 从 assets 加载
    private static final String[] JS_ARRAY = new String[]{
            "/apk/zxapp_modules/zxapp.js",
            "/assets/js/flexible-custom.js",
            "/assets/js/katex.min.js",
            "/assets/mathjax/MathJax.js",
            "/assets/mathjax/config/TeX-AMS_CHTML.js",
    };

    //本地的css, 从 assets 加载
    private static final String[] CSS_ARRAY = new String[]{
            "/assets/styles/katex.css",
    };


    @Override
    protected WebResourceResponse handleShouldInterceptRequest(WebView view, String url) {
        // Assets are tried first; null means there is no local copy, so the parent decides.
        WebResourceResponse webResourceResponse = loadLocalWebResourceResponse(url);
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        return super.handleShouldInterceptRequest(view, url);
    }

    private WebResourceResponse loadLocalWebResourceResponse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        FragmentActivity activity = getActivity();
        InputStream localInputStream = null;
        WebResourceResponse response = null;
        int fileType = 0;//0:unknown, 1 js, 2 css
        int index = -1;

        // This matches both a bare extension and one followed by a query string, such as
        // .../katex.min.js?v=2. The first JS_ARRAY entry contained in the URL wins. For example, a
        // URL containing /assets/js/katex.min.js gives index 2 and the asset path
        // synchronous_exercise/assets/js/katex.min.js.
        if (url.endsWith(".js") || url.contains(".js?")) {
            fileType = TYPE_JS;
            for (int i = 0; i < JS_ARRAY.length; i++) {
                if (url.contains(JS_ARRAY[i])) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                try {
                    localInputStream = CommonUtils.getInputStreamFromAssets(activity, "synchronous_exercise" + JS_ARRAY[index]);
                } catch (IOException e) {
                    // A failed asset open is only logged; the stream stays null, so the request
                    // goes on to the network.
                    MyLogUtil.e(TAG, "loadLocalWebResourceResponse exception", e);
                }
            }
        } else if (url.endsWith(".css") || url.contains(".css?")) {
            fileType = TYPE_CSS;
            for (int i = 0; i < CSS_ARRAY.length; i++) {
                if (url.contains(CSS_ARRAY[i])) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                try {
                    localInputStream = CommonUtils.getInputStreamFromAssets(activity, "synchronous_exercise" + CSS_ARRAY[index]);
                } catch (IOException e) {
                    MyLogUtil.e(TAG, "loadLocalWebResourceResponse exception", e);
                }
            }
        }

        // Only a matched and opened asset yields a response. Anything that is not JS here is CSS,
        // because a stream is only opened in those two branches.
        if (localInputStream != null) {
            if (fileType == TYPE_JS) {
                response = new WebResourceResponse("application/x-javascript", "utf-8", localInputStream);//注意编码
            } else {
                response = new WebResourceResponse("text/css", "utf-8", localInputStream);//注意编码
            }
        }

        return response;
    }

}
