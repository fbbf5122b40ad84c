/*
 * Shows one journal, identified by the ID given to newInstance, as a cover row, its article rows
 * and a final "all articles" button row. initData reads the ID, so it has to run before initView,
 * which wires pull-to-refresh and the error retry to getJournalDetail and then makes the first
 * request. The presenter reports back through IGetJournalDetailView; a successful response is
 * rebuilt into mItems and shown through a MultiTypeAdapter with three binders. Taps on the cover,
 * an article or the button go to the listener set by setOnClickAllMagazineCallBackListener.
 */
package com.iflytek.icola.magazine.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.magazine.iview.IGetJournalDetailView;
import com.iflytek.icola.magazine.model.AllMagazineArticleBtn;
import com.iflytek.icola.magazine.model.response.GetJournalDetailResponse;
import com.iflytek.icola.magazine.model.response.MagazineArticleModel;
import com.iflytek.icola.magazine.model.response.MagazineCoverModel;
import com.iflytek.icola.magazine.presenter.GetJournalDetailPresenter;
import com.iflytek.icola.magazine.view_binder.AllMagazineArticleBtnViewBinder;
import com.iflytek.icola.magazine.view_binder.MagazineArticleModelViewBinder;
import com.iflytek.icola.magazine.view_binder.MagazineCoverModelViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class SingleMagazineDetailListFragment extends BaseMvpFragment implements IGetJournalDetailView {
    private List<Object> mItems;
    private MultiTypeAdapter mAdapter;
    private String mMagazineId;
    private static final String EXTRA_MAGAZINE_ID = "magazineId";
    private RecyclerView mRvMagazine;
    private SmartRefreshLayout mRefreshLayout;
    private InternalLoadingWidget mInternalLoadingWidget;
    /**
     * Holds the host's listener; it is null until set, and then taps are ignored.
     */
    private OnClickMagazineCallBackListener mOnClickAllMagazineCallBackListener;
    private GetJournalDetailPresenter mGetJournalDetailPresenter;

    public static SingleMagazineDetailListFragment newInstance(String magazineId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MAGAZINE_ID, magazineId);
        SingleMagazineDetailListFragment fragment = new SingleMagazineDetailListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_layout_colorful_magazine;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMagazineId = bundle.getString(EXTRA_MAGAZINE_ID);
        }

    }

    @Override
    public void initView() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRvMagazine = $(R.id.rv_magazine);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getJournalDetail();
            }
        });
        // The whole journal comes in one response, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);

        mInternalLoadingWidget = $(R.id.loading_widget);
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                getJournalDetail();
            }
        });

        getJournalDetail();
    }

    @Override
    public void initEvent() {

    }

    private void getJournalDetail() {
        if (mGetJournalDetailPresenter == null || mGetJournalDetailPresenter.isDetached()) {
            mGetJournalDetailPresenter = new GetJournalDetailPresenter(this);
        }
        // mMagazineId is null when the fragment was built without arguments.
        mGetJournalDetailPresenter.getDoWorkData(mMagazineId);
    }

    @Override
    public void onGetJournalDetailStart() {
        // During a pull-to-refresh the refresh header is already shown, so the full-screen loader
        // is skipped.
        if (!isRefreshing()) {
            mInternalLoadingWidget.showLoading(R.string.loading_hint);
        }
    }

    @Override
    public void onGetJournalDetailReturned(GetJournalDetailResponse response) {
        if (isRefreshing()) {
            stopRefreshing();
        } else {
            mInternalLoadingWidget.hide();
        }
        // A response that is not OK leaves the rows unchanged and shows the server message in a
        // toast.
        if (response.isOK()) {
            convertData(response);
        } else {
            ToastHelper.showCommonToast(getActivity(), response.msg);
        }
    }

    @Override
    public void onGetJournalDetailError(ApiException e) {
        if (isRefreshing()) {
            stopRefreshing();
        } else {
            // The full error state, with its retry, replaces the screen only for a load that was
            // not a refresh; a failed refresh keeps the current rows.
            mInternalLoadingWidget.showError(R.string.loading_failed);
        }
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private void stopRefreshing() {
        if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
    }

    /**
     * Row order is fixed: cover first, then the articles in response order, then one
     * AllMagazineArticleBtn. For example, a journal with 3 articles gives 5 rows, and one with no
     * articles gives 2.
     */
    private void convertData(GetJournalDetailResponse response) {
        if (mItems == null) mItems = new ArrayList<>();
        else mItems.clear();

        GetJournalDetailResponse.DataBean dataBean = response.getData();
        // mItems is already cleared here, so the adapter is told before returning.
        if (dataBean == null) {
            showMagazineDetail();
            return;
        }
        String journalId = dataBean.getJournalId();
        String journalCoverUrl = dataBean.getCoverUrl();
        String journalTitle = dataBean.getJournalTitle();
        long journalPublishTime = dataBean.getPublishTime();
        MagazineCoverModel magazineCoverModel = new MagazineCoverModel(journalId, journalTitle, journalCoverUrl, journalPublishTime);
        mItems.add(magazineCoverModel);

        List<GetJournalDetailResponse.DataBean.JournalArticlesBean> articles = dataBean.getJournalArticles();
        boolean isEmpty = CollectionUtil.isEmpty(articles);
        if (!isEmpty) {
            int articleCount = CollectionUtil.size(articles);
            for (int indexArticle = 0; indexArticle < articleCount; indexArticle++) {
                GetJournalDetailResponse.DataBean.JournalArticlesBean article = articles.get(indexArticle);
                String articleId = article.getArticleId();
                String articleTitle = article.getArticleTitle();
                String articleCoverUrl = article.getCoverUrl();
                String articleType = article.getType();
                int articleViewCount = article.getViewCount();
                int articleContentType = article.getContentType();
                // Each article carries its journal's ID, so a tapped article row can identify its
                // journal.
                MagazineArticleModel magazineArticleModel = new MagazineArticleModel(articleId, journalId, articleTitle, articleCoverUrl, articleType, articleViewCount, articleContentType);
                mItems.add(magazineArticleModel);
            }
        }
        mItems.add(new AllMagazineArticleBtn());

        showMagazineDetail();
    }

    private void showMagazineDetail() {
        // The three binders are registered only when the adapter is first created; later rebuilds
        // just notify it, since mItems is refilled in place.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(MagazineCoverModel.class, new MagazineCoverModelViewBinder(new MagazineCoverModelViewBinder.OnClickMagazineCoverItemListener() {
                @Override
                public void onkMagazineCoverItem(MagazineCoverModel model) {
                    if (mOnClickAllMagazineCallBackListener != null) mOnClickAllMagazineCallBackListener.clickMagazineCover(model);
                }
            }));
            mAdapter.register(MagazineArticleModel.class, new MagazineArticleModelViewBinder(new MagazineArticleModelViewBinder.OnClickMagazineArticleItemListener() {
                @Override
                public void onkMagazineArticleItem(MagazineArticleModel model) {
                    if (mOnClickAllMagazineCallBackListener != null) mOnClickAllMagazineCallBackListener.clickMagazineArticle(model);
                }
            }));
            mAdapter.register(AllMagazineArticleBtn.class, new AllMagazineArticleBtnViewBinder(new AllMagazineArticleBtnViewBinder.OnAllMagazineArticleBtnListener() {
                @Override
                public void onClickAllMagazineArticleBtn() {
                    if (mOnClickAllMagazineCallBackListener != null) mOnClickAllMagazineCallBackListener.clickAllMagazine();
                }
            }));
            mAdapter.setItems(mItems);
            mRvMagazine.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnClickAllMagazineCallBackListener(OnClickMagazineCallBackListener listener) {
        mOnClickAllMagazineCallBackListener = listener;
    }

    /**
     * Callbacks for the three kinds of row; clickAllMagazine comes from the trailing button row.
     */
    public interface OnClickMagazineCallBackListener {
        void clickMagazineCover(MagazineCoverModel model);

        void clickMagazineArticle(MagazineArticleModel model);

        void clickAllMagazine();
    }
}
