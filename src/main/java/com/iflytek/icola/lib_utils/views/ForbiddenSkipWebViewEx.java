/*
 * Keeps navigation inside the web view. setWebViewClientExt installs a wrapper client that claims
 * any link whose scheme is not http, https, file or about, and hands every other link to the given
 * client. The wrapper also passes through the page callbacks it overrides. The scheme test is the
 * static, package-visible isSkip.
 */
package com.iflytek.icola.lib_utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A {@link WebViewEx} whose pages can't send the user elsewhere: links with a scheme other than
 * http, https, file or about (another app, a store, a call) are swallowed, and the rest go to
 * the page client that was set.
 */
public class ForbiddenSkipWebViewEx extends WebViewEx {

    public ForbiddenSkipWebViewEx(Context context) {
        super(context);
    }

    public ForbiddenSkipWebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static boolean isSkip(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")
                && !scheme.equalsIgnoreCase("file") && !scheme.equalsIgnoreCase("about");
    }

    @Override
    public void setWebViewClientExt(final WebViewClient client) {
        // The wrapper, not client, becomes the view's client, so client only hears the callbacks
        // overridden below. client is called without a null check, so it must not be null.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the view does not load the url. A skipped link goes nowhere
                // and client is never asked; any other link is left to client.
                return isSkip(url) || client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request form of the same check; the request's Uri is turned back into a
                // string for isSkip.
                return isSkip(request.getUrl().toString()) || client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Subresource requests are not filtered; only top-level link navigation is
                // blocked.
                return client.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return client.shouldInterceptRequest(view, request);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedError(view, request, error);
            }
        });
    }
}
