/*
 * Shows every journal as one paged, pull-to-refresh list in which each journal becomes a cover row
 * followed by its article rows. Pull-to-refresh, load-more and the error retry button all lead to
 * getAllJournalDetail, which asks the presenter for the current page. The presenter answers
 * through the start, returned and error callbacks of IGetAllJournalDetailView. Each page that
 * comes back is added to mDatas, and the whole of mDatas is then rebuilt into mItems for the
 * MultiTypeAdapter. Taps on cover and article rows go to the listener set through
 * setOnClickAllMagazineCallBackListener.
 */
package com.iflytek.icola.magazine.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.magazine.iview.IGetAllJournalDetailView;
import com.iflytek.icola.magazine.model.response.GetAllJournalDetailResponse;
import com.iflytek.icola.magazine.model.response.MagazineArticleModel;
import com.iflytek.icola.magazine.model.response.MagazineCoverModel;
import com.iflytek.icola.magazine.presenter.GetAllJournalDetailPresenter;
import com.iflytek.icola.magazine.view_binder.AllMagazineArticleModelViewBinder;
import com.iflytek.icola.magazine.view_binder.AllMagazineCoverModelViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class AllMagazineDetailListFragment extends BaseMvpFragment implements IGetAllJournalDetailView{
    private MultiTypeAdapter mAdapter;
    /**
     * Flat rows for the adapter, holding MagazineCoverModel and MagazineArticleModel objects;
     * rebuilt from mDatas after every successful page.
     */
    private List<Object> mItems;
    /**
     * Journals gathered from every page loaded so far; cleared when page 1 comes back again.
     */
    private List<GetAllJournalDetailResponse.DataBeanX.DataBean> mDatas;

    private static final int PAGE_SIZE = 10;
    /**
     * One-based number of the next page to request; refresh resets it to 1 and a full page moves
     * it on.
     */
    private int page = 1;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvAllMagazine;
    private InternalLoadingWidget mInternalLoadingWidget;
    private GetAllJournalDetailPresenter mGetAllJournalDetailPresenter;
    private OnClickAllMagazineCallBackListener mOnClickAllMagazineCallBackListener;

    /**
     * The arguments bundle stays empty because the list needs no input.
     */
    public static AllMagazineDetailListFragment newInstance() {
        Bundle bundle = new Bundle();
        AllMagazineDetailListFragment fragment = new AllMagazineDetailListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_layout_colorful_all_magazine;
    }

    @Override
    public void initView() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRvAllMagazine = $(R.id.rv_magazine);

        // Stops load-more from firing while the rows do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        mInternalLoadingWidget = $(R.id.loading_widget);
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                getAllJournalDetail();
            }
        });

        // The first load starts while the views are being set up, so no gesture indicator is
        // active and the full loading widget is shown.
        getAllJournalDetail();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    public void refresh() {
        // Going back to page 1 makes the returned handler clear mDatas instead of appending to it.
        page = 1;
        getAllJournalDetail();
    }

    public void loadMore() {
        // Leaves page unchanged, because the last full page already advanced it.
        getAllJournalDetail();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private void stopRefreshing() {
        if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
    }

    private boolean isLoadMore() {
        return mRefreshLayout.isLoading();
    }

    private void stopLoadMore() {
        if (mRefreshLayout.isLoading()) mRefreshLayout.finishLoadMore();
    }

    private void getAllJournalDetail() {
        // A new presenter is made if none exists yet or the old one has been detached.
        if (mGetAllJournalDetailPresenter == null || mGetAllJournalDetailPresenter.isDetached()) {
            mGetAllJournalDetailPresenter = new GetAllJournalDetailPresenter(this);
        }
        mGetAllJournalDetailPresenter.getAllJournal(page, PAGE_SIZE);
    }

    @Override
    public void onGetAllJournalDetailStart() {
        // The full-screen loader appears only for the first load or a retry; refresh and load-more
        // already show their own indicator.
        if (!isRefreshing() && !isLoadMore()) {
            mInternalLoadingWidget.showLoading(R.string.loading_hint);
        }
    }

    @Override
    public void onGetAllJournalDetailReturned(GetAllJournalDetailResponse response) {
        // Whichever gesture indicator is running is finished first; if neither is running, the
        // loading widget is hidden instead.
        if (isRefreshing() || isLoadMore()) {
            if (isRefreshing()) {
                stopRefreshing();
            } else if (isLoadMore()) {
                stopLoadMore();
            }
        } else {
            mInternalLoadingWidget.hide();
        }

        if (response.isOK()) {
            GetAllJournalDetailResponse.DataBeanX data = response.getData();
            // A null data object or an empty list ends here with the rows left as they were,
            // though the indicators above have already stopped.
            if (data == null) return ;
            List<GetAllJournalDetailResponse.DataBeanX.DataBean> dataList = data.getData();
           if (CollectionUtil.isEmpty(dataList)) return ;
            // With PAGE_SIZE 10, a page of 10 keeps load-more on and moves page from 1 to 2; a
            // later page of 4 turns load-more off and leaves page at 2.
            boolean needLoadMore = dataList.size() >= PAGE_SIZE;
            mRefreshLayout.setEnableLoadMore(needLoadMore);
            // Worked out before page is advanced, so it describes the page just received.
            boolean notFristPage = page != 1;
            if (needLoadMore) page++;

            if (mDatas == null) mDatas = new ArrayList<>();
            if (!notFristPage) mDatas.clear();
            mDatas.addAll(dataList);
            convertData(mDatas);
        }
    }

    @Override
    public void onGetAllJournalDetailError(ApiException e) {
        if (isRefreshing() || isLoadMore()) {
            if (isRefreshing()) {
                stopRefreshing();
            } else if (isLoadMore()) {
                stopLoadMore();
            }
        } else {
            // The error state offers retry through onErrorClicked; after a gesture fails, the rows
            // already shown stay on screen.
            mInternalLoadingWidget.showError(R.string.loading_failed);
        }
    }

    /**
     * Rebuilds mItems from the full journal list. position counts every row, both covers and
     * articles, across all journals; for example, journal A with 2 articles gets a cover at 0 and
     * articles at 1 and 2, and a following journal B with none gets a cover at 3. The cover flag
     * marks the last journal, and the article flag marks the last article inside each journal.
     */
    private void convertData(List<GetAllJournalDetailResponse.DataBeanX.DataBean> list) {
        if (mItems == null) mItems = new ArrayList<>();
        else mItems.clear();
        int size = CollectionUtil.size(list);
        int position = -1;
        for (int index = 0; index < size; index++) {
            GetAllJournalDetailResponse.DataBeanX.DataBean journal = list.get(index);
            String journalCoverUrl = journal.getCoverUrl();
            long journalPublishTime = journal.getPublishTime();
            String journalId = journal.getJournalId();
            String journalTitle = journal.getJournalTitle();
            position++;
            MagazineCoverModel magazineCoverModel = new MagazineCoverModel(journalId, journalTitle, journalCoverUrl, journalPublishTime, position, index == size-1);
            mItems.add(magazineCoverModel);

            List<GetAllJournalDetailResponse.DataBeanX.DataBean.JournalArticlesBean> articles = journal.getJournalArticles();
            boolean isEmpty = CollectionUtil.isEmpty(articles);
            if (!isEmpty) {
                int articleCount = CollectionUtil.size(articles);
                for (int indexArticle = 0; indexArticle < articleCount; indexArticle++) {
                    GetAllJournalDetailResponse.DataBeanX.DataBean.JournalArticlesBean article = articles.get(indexArticle);
                    String articleId = article.getArticleId();
                    String articleTitle = article.getArticleTitle();
                    String articleCoverUrl = article.getCoverUrl();
                    String articleType = article.getType();
                    int articleViewCount = article.getViewCount();
                    int articleContentType = article.getContentType();
                    position++;
                    MagazineArticleModel magazineArticleModel = new MagazineArticleModel(articleId, journalId, articleTitle, articleCoverUrl, articleType, articleViewCount, articleContentType, position, indexArticle == articleCount-1);
                    mItems.add(magazineArticleModel);
                }
            }
        }

        showMagazineListDetail();
    }

    /**
     * The adapter is created and its binders registered only once; after that, only a notify is
     * sent for the refilled mItems.
     */
    private void showMagazineListDetail() {
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(MagazineCoverModel.class, new AllMagazineCoverModelViewBinder(new AllMagazineCoverModelViewBinder.OnClickMagazineCoverItemListener() {
                @Override
                public void onkMagazineCoverItem(MagazineCoverModel model) {
                    // A tap is dropped when no listener has been set.
                    if (mOnClickAllMagazineCallBackListener != null) mOnClickAllMagazineCallBackListener.clickMagazineCover(model);
                }
            }));
            mAdapter.register(MagazineArticleModel.class, new AllMagazineArticleModelViewBinder(new AllMagazineArticleModelViewBinder.OnClickMagazineArticleItemListener() {
                @Override
                public void onkMagazineArticleItem(MagazineArticleModel model) {
                    if (mOnClickAllMagazineCallBackListener != null) mOnClickAllMagazineCallBackListener.clickMagazineArticle(model);
                }
            }));
            mAdapter.setItems(mItems);
            mRvAllMagazine.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnClickAllMagazineCallBackListener(OnClickAllMagazineCallBackListener listener) {
        mOnClickAllMagazineCallBackListener = listener;
    }

    /**
     * Receives taps on cover and article rows so the host can open the chosen journal or article.
     */
    public interface OnClickAllMagazineCallBackListener {
        void clickMagazineCover(MagazineCoverModel model);

        void clickMagazineArticle(MagazineArticleModel model);
    }
}
