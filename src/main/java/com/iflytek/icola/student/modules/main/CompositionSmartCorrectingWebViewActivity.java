/*
 * Fetches the URL of a composition smart-correcting page through
 * CompositionSmartCorrectingPresenter and shows it in a SmartCorrectingFragment. initView binds
 * the loading widget and starts the request. The presenter's start callback shows a loading
 * message, while a non-OK status or an error shows an error state; tapping that error state
 * repeats the request. On success the widget hides and the URL loads in the fragment with DOM
 * storage enabled.
 */
package com.iflytek.icola.student.modules.main;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.fragment.SmartCorrectingFragment;
import com.iflytek.icola.student.modules.main.iview.ICompositionSmartCorrectingView;
import com.iflytek.icola.student.modules.main.model.response.CompositionSmartCorrectingResponse;
import com.iflytek.icola.student.modules.main.presenter.CompositionSmartCorrectingPresenter;

public class CompositionSmartCorrectingWebViewActivity extends StudentBaseMvpActivity implements ICompositionSmartCorrectingView {

    private InternalLoadingWidget mInternalLoadingWidget;
    private SmartCorrectingFragment mWebViewFragment;
    private CompositionSmartCorrectingPresenter mCompositionSmartCorrectingPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CompositionSmartCorrectingWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_composition_smart_correcting_webview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mInternalLoadingWidget = $(R.id.loading_widget);
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                getCompositionSmartCorrecting();
            }
        });
        getCompositionSmartCorrecting();
    }

    private void getCompositionSmartCorrecting(){
        // Retries from the error state reuse one presenter; a new one is made only if none exists
        // or the old one is detached.
        if (mCompositionSmartCorrectingPresenter == null || mCompositionSmartCorrectingPresenter.isDetached()){
            mCompositionSmartCorrectingPresenter = new CompositionSmartCorrectingPresenter(this);
        }
        mCompositionSmartCorrectingPresenter.getCompositionSmartCorrectingResponseUrl(this);
    }

    @Override
    public void onCompositionSmartCorrectingStart() {
        // The loading text appears as soon as the presenter reports that the request has begun,
        // and it is replaced by hide on success or by showError.
        mInternalLoadingWidget.showLoading(getResources().getString(R.string.composition_smart_correcting_loading_start));
    }

    @Override
    public void onCompositionSmartCorrectingReturned(CompositionSmartCorrectingResponse compositionSmartCorrectingResponse) {
        CompositionSmartCorrectingResponse.DataBean dataBean = compositionSmartCorrectingResponse.getData();
        // A non-OK status shows the same error text as onCompositionSmartCorrectingError, so the
        // user retries the same way in both cases.
        if (!compositionSmartCorrectingResponse.isOK()) {
            mInternalLoadingWidget.showError(getResources().getString(R.string.composition_smart_correcting_loading_error));
            return;
        }

        mInternalLoadingWidget.hide();
        String url = dataBean.getUrl();
        // After a later successful response the existing fragment is kept, so a newly returned URL
        // does not replace the one it was created with; the listener and the replace transaction
        // are still applied again.
        if (mWebViewFragment == null) {
            mWebViewFragment = SmartCorrectingFragment.newInstance(url);
        }
        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webView) {
                webView.getSettings().setDomStorageEnabled(true);
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.webview_fragment_container, mWebViewFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCompositionSmartCorrectingError() {
        mInternalLoadingWidget.showError(getResources().getString(R.string.composition_smart_correcting_loading_error));
    }

}
