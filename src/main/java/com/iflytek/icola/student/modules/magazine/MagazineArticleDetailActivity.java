/*
 * Shows one magazine article by fetching its detail through GetJournalArticleDetailPresenter and
 * rendering the returned content. The caller passes the article id and journal id through start.
 * initData reads them from the intent, then initView sets the header title and fires the request,
 * so the ids are set before the fetch. The presenter answers through the view callbacks. A non-OK
 * status is dropped silently, a missing data body shows a toast and closes the screen, and an API
 * error shows its display message while the screen stays open.
 */
package com.iflytek.icola.student.modules.magazine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.web.WebViewForbiddenSkipFragment;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.magazine.iview.IGetJournalArticleDetailView;
import com.iflytek.icola.magazine.model.response.GetJournalArticleDetailResponse;
import com.iflytek.icola.magazine.presenter.GetJournalArticleDetailPresenter;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

/**
 * 单篇杂志文章详情, 接口IGetJournalArticleDetailView 更新数据,
 * 布局WebViewForbiddenSkipFragment 展示详情数据
 * {@link GetJournalArticleDetailPresenter}
 */
public class MagazineArticleDetailActivity extends StudentBaseMvpActivity implements IGetJournalArticleDetailView {

    /**
     * These extra keys are shared by start and initData, so both sides must use the same strings
     * or the fields read back as null.
     */
    private static final String EXTRA_MAGAZINE_ARTICLE_ID = "magazineArticleId";
    private static final String EXTRA_MAGAZINE_ARTICLE_JOURNAL_ID = "journalId";
    private String mMagazineArticleId;
    private String mJournalId;
    private GetJournalArticleDetailPresenter mGetJournalArticleDetailPresenter;

    public static void start(Context context, String magazineArticleId, String magazineArticleJournalId) {
        Intent intent = new Intent(context, MagazineArticleDetailActivity.class);
        intent.putExtra(EXTRA_MAGAZINE_ARTICLE_ID, magazineArticleId);
        intent.putExtra(EXTRA_MAGAZINE_ARTICLE_JOURNAL_ID, magazineArticleJournalId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_magazine_article_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no intent both ids stay null, and initView still issues the request with those
        // nulls.
        if (intent != null) {
            mMagazineArticleId = intent.getStringExtra(EXTRA_MAGAZINE_ARTICLE_ID);
            mJournalId = intent.getStringExtra(EXTRA_MAGAZINE_ARTICLE_JOURNAL_ID);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = $(R.id.header);
        leftIconHeader.getTvTitle().setText(getString(R.string.magazine_article_detail));
        leftIconHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {}
        });

        getMagazineArticleDetail();
    }

    private void getMagazineArticleDetail(){
        // One presenter is reused across calls; a new one bound to this view is made only when
        // none exists or the old one reports itself detached.
        if (mGetJournalArticleDetailPresenter == null || mGetJournalArticleDetailPresenter.isDetached()){
            mGetJournalArticleDetailPresenter = new GetJournalArticleDetailPresenter(this);
        }
        // The journal id goes first and the article id second, which is the reverse of the order
        // start takes them in.
        mGetJournalArticleDetailPresenter.getJournalArticleDetail(mJournalId, mMagazineArticleId);
    }


    @Override
    public void onGetJournalArticleDetailStart() {}

    @Override
    public void onGetJournalArticleDetailReturned(GetJournalArticleDetailResponse getJournalArticleDetailResponse) {
        // A response whose status is not OK ends here with no toast and no content, so only the
        // header remains on screen.
        if (!getJournalArticleDetailResponse.isOK()){
            return;
        }
        GetJournalArticleDetailResponse.DataBean dataBean = getJournalArticleDetailResponse.getData();
        // A successful status that carries no data is treated as a failure: the user is told and
        // the screen closes.
        if (dataBean == null){
            showToast(getString(R.string.get_magazine_article_failed));
            finish();
            return;
        }
        int contentType = dataBean.getContentType();
        // content types 0 and 2 are not shown in a web page
        if (contentType != 0
                && contentType != 2){
            // The data's content string becomes the fragment's argument. DOM storage (localStorage
            // and sessionStorage) is switched on only once the fragment reports that its WebView
            // is ready.
            WebViewForbiddenSkipFragment webViewFragment = WebViewForbiddenSkipFragment.newInstance(dataBean.getContent());
            webViewFragment.setOnInitViewCompleteListener(new WebViewForbiddenSkipFragment.OnInitViewCompleteListener() {
                @Override
                public void onInitViewCompleted(WebView webView) {
                    webView.getSettings().setDomStorageEnabled(true);
                }
            });
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, webViewFragment)
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void onGetJournalArticleDetailError(ApiException e) {
        showToast(e.getDisplayMessage());
    }
}
