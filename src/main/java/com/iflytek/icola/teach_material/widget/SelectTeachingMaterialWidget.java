/*
 * A two-pane picker lists textbook editions on the left and the books of the selected edition on
 * the right. Callers set the subject code, work type or topic code, then call getAllBooks, which
 * picks one of two presenter requests; the start, response and error callbacks of the view
 * interface drive the loading widget and, on success, fill both lists. Both inner adapters read
 * shared state from the widget: the edition list, the selected edition, the selected book code and
 * the current edition's book list. Clicks can be vetoed by SelectTeachingMaterialListener, and the
 * realSelect methods apply a selection without that check.
 */
package com.iflytek.icola.teach_material.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.recyclerview.utils.RecyclerViewUtils;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.teach_material.iview.IGetAllBooksView;
import com.iflytek.icola.teach_material.model.response.GetAllBooksResponse;
import com.iflytek.icola.teach_material.presenter.GetAllBooksPresenter;

import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 选择教材控件
 */
public class SelectTeachingMaterialWidget extends RelativeLayout implements IGetAllBooksView {

    /**
     * Shows the loading and error states; tapping its error view calls getAllBooks again with the
     * same subject, work type and topic code.
     */
    protected InternalLoadingWidget mLoadWidget;

    //教材信息容器
    protected View mTeachingMaterialContainer;

    /**
     * Border drawn beside the edition list, stretched to the book list's height when the edition
     * list is shorter; sized in setTeachingMaterialContainerBackgroundColor.
     */
    private View mEditionRightBorder;
    private RecyclerView mRvEdition;
    private RecyclerView mRvBook;
    private LinearLayoutManager mEditionLinearLayoutManager;
    private LinearLayoutManager mBookLinearLayoutManager;

    /**
     * Both adapters stay null until the first successful load, so realSelectEdition,
     * realSelectBook and the edition scroll in setCurrentSelectBookCode do nothing before then.
     */
    private EditionAdapter mEditionAdapter;
    private BookAdapter mBookAdapter;

    //学科代号
    protected String mSubjectCode;
    //作业类型
    protected int mWorkType;
    //所有教材
    private List<GetAllBooksResponse.DataBean> mDataBeanList;
    //课程包code
    protected String mTopicCode = "";

    //教材信息展示模式
    private static final int TEACHING_MATERIAL_SHOW_MODE_SHOW = 1;
    private static final int TEACHING_MATERIAL_SHOW_MODE_LOADING = 2;
    private static final int TEACHING_MATERIAL_SHOW_MODE_FAILED = 3;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TEACHING_MATERIAL_SHOW_MODE_SHOW, TEACHING_MATERIAL_SHOW_MODE_LOADING, TEACHING_MATERIAL_SHOW_MODE_FAILED})
    private @interface TeachingMaterialShowMode {

    }

    public SelectTeachingMaterialWidget(Context context) {
        super(context);
        init(context);
    }

    public SelectTeachingMaterialWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors, so it runs inside the superclass constructor call of any
     * subclass, before that subclass's field initializers.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_select_teaching_material_widget, this);
        setBackgroundColor(Color.WHITE);
        mTeachingMaterialContainer = findViewById(R.id.teaching_material_container);
        mLoadWidget = (InternalLoadingWidget) findViewById(R.id.loading_widget);
        mLoadWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                // Retry reuses whatever subject, work type and topic code are currently set.
                getAllBooks();
            }
        });
        mEditionRightBorder = findViewById(R.id.edition_right_border);
        mRvEdition = (RecyclerView) findViewById(R.id.rv_edition);
        mRvBook = (RecyclerView) findViewById(R.id.rv_book);
        mEditionLinearLayoutManager = new LinearLayoutManager(context);
        mRvEdition.setLayoutManager(mEditionLinearLayoutManager);
        mBookLinearLayoutManager = new LinearLayoutManager(context);
        mRvBook.setLayoutManager(mBookLinearLayoutManager);
        //只是为了点击事件不穿透下面的层
        setClickable(true);
    }

    /**
     * These setters only store values; requestGetAllBooks reads them, so they must be set before
     * getAllBooks.
     */
    public void setSubjectCode(String subjectCode) {
        this.mSubjectCode = subjectCode;
    }

    public void setWorkType(int workType) {
        this.mWorkType = workType;
    }

    /**
     * A non-empty topic code takes priority over subject code and work type in requestGetAllBooks.
     */
    public void setTopicCode(String topicCode) {
        this.mTopicCode = topicCode;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the presenter makes the next getAllBooks create a fresh one, so the widget can
        // be reattached and reload.
        if (mGetAllBooksPresenter != null) {
            mGetAllBooksPresenter.detachView();
            mGetAllBooksPresenter = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 当前选中的教材code
     */
    private String mCurrentSelectBookCode;

    /**
     * 设置书籍code，同时选中该教材所在的版本并滚动到对应位置
     *
     * @param bookCode 教材code
     */
    public void setCurrentSelectBookCode(String bookCode) {
        // Safe to call before data arrives: with no list the edition resolves to null, the adapter
        // is null and switchEdition returns early; the stored code is applied when
        // onGetAllBooksReturned recomputes the edition.
        mCurrentSelectBookCode = bookCode;
        mCurrentSelectDataBean = updateCurrentSelectDataBean();
        if (mEditionAdapter != null) {
            mEditionAdapter.notifyDataSetChanged();
            int position = findEditionPosition();
            if (position >= 0) {
                RecyclerViewUtils.makeItemVisibleInScreen(mRvEdition, mEditionLinearLayoutManager, position);
            }
        }
        switchEdition();
    }

    /**
     * 选中的版本
     * 1. 如果选中教材，则是教材所在的版本
     * 2. 例如当前选中语文，但是没有选中任何一本教材，则默认是第一个版本
     */
    private GetAllBooksResponse.DataBean mCurrentSelectDataBean;

    /**
     * Returns null for an empty list, the first edition when no book code is set or the code is in
     * no edition, otherwise the first edition holding a book with that code. Example: editions
     * A[b1,b2] and B[b3]; code "b3" gives B, code "x" gives A.
     */
    private GetAllBooksResponse.DataBean updateCurrentSelectDataBean() {
        if (CollectionUtil.isEmpty(mDataBeanList)) {
            return null;
        }
        if (TextUtils.isEmpty(mCurrentSelectBookCode)) {
            return mDataBeanList.get(0);
        }
        //遍历所有的教材版本查看是否包含指定的教材
        for (GetAllBooksResponse.DataBean dataBean : mDataBeanList) {
            List<GetAllBooksResponse.DataBean.BooklistBean> list = dataBean.getBooklist();
            if (CollectionUtil.isEmpty(list)) {
                continue;
            }
            for (GetAllBooksResponse.DataBean.BooklistBean booklistBean : list) {
                if (TextUtils.equals(booklistBean.getCode(), mCurrentSelectBookCode)) {
                    return dataBean;
                }
            }
        }
        //未找到时默认第一个版本
        return mDataBeanList.get(0);
    }

    public GetAllBooksResponse.DataBean getCurrentSelectDataBean() {
        // Lazily resolved; while the list is still empty the result stays null and is retried on
        // the next call.
        if (mCurrentSelectDataBean == null) {
            mCurrentSelectDataBean = updateCurrentSelectDataBean();
        }
        return mCurrentSelectDataBean;
    }

    /**
     * Posted so it runs after a layout pass. A height still at 0 falls back to measure(0,0), an
     * unspecified measure of content height. Example: editions 300px and books 500px shows a 500px
     * border and the emphasized background; otherwise the border is hidden and the background is
     * white.
     */
    private void setTeachingMaterialContainerBackgroundColor() {
        mTeachingMaterialContainer.post(new Runnable() {
            @Override
            public void run() {
                int editionHeight = mRvEdition.getHeight();
                if (editionHeight <= 0) {
                    mRvEdition.measure(0, 0);
                    editionHeight = mRvEdition.getMeasuredHeight();
                }
                int bookHeight = mRvBook.getHeight();
                if (bookHeight <= 0) {
                    mRvBook.measure(0, 0);
                    bookHeight = mRvBook.getMeasuredHeight();
                }
                if (editionHeight < bookHeight) {
                    ViewGroup.LayoutParams layoutParams = mEditionRightBorder.getLayoutParams();
                    layoutParams.height = bookHeight;
                    mEditionRightBorder.setLayoutParams(layoutParams);
                    mEditionRightBorder.setVisibility(VISIBLE);
                    mTeachingMaterialContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_background_emphasize));
                } else {
                    ViewGroup.LayoutParams layoutParams = mEditionRightBorder.getLayoutParams();
                    layoutParams.height = 0;
                    mEditionRightBorder.setLayoutParams(layoutParams);
                    mEditionRightBorder.setVisibility(View.GONE);
                    mTeachingMaterialContainer.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }

    /**
     * 展示教材信息
     */
    private void showTeachingMaterial() {
        // First display creates and attaches the adapter; later loads only refresh it.
        if (mEditionAdapter == null) {
            mEditionAdapter = new EditionAdapter();
            mRvEdition.setAdapter(mEditionAdapter);
        } else {
            mEditionAdapter.notifyDataSetChanged();
        }
        int position = findEditionPosition();
        if (position >= 0) {
            RecyclerViewUtils.makeItemVisibleInScreen(mRvEdition, mEditionLinearLayoutManager, position);
        }
        switchEdition();
    }

    /**
     * 当前教材列表
     */
    private List<GetAllBooksResponse.DataBean.BooklistBean> mCurrentBookList;

    /**
     * 切换版本
     */
    private void switchEdition() {
        // Loads the selected edition's books, scrolls to the selected book or to the top, then
        // recomputes the border because both list heights may have changed.
        if (mCurrentSelectDataBean == null) {
            mCurrentSelectDataBean = updateCurrentSelectDataBean();
        }
        if (mCurrentSelectDataBean == null) {
            return;
        }
        mCurrentBookList = mCurrentSelectDataBean.getBooklist();
        if (mBookAdapter == null) {
            mBookAdapter = new BookAdapter();
            mRvBook.setAdapter(mBookAdapter);
        } else {
            mBookAdapter.notifyDataSetChanged();
        }
        int position = findBookPosition();
        if (position >= 0) {
            RecyclerViewUtils.makeItemVisibleInScreen(mRvBook, mBookLinearLayoutManager, position);
        } else {
            // Resetting to the top keeps the previous edition's scroll offset from carrying over
            // when the selected book is not in this edition.
            mRvBook.scrollToPosition(0);
        }
        setTeachingMaterialContainerBackgroundColor();
    }

    /**
     * 查找选中的教材版本所在位置
     */
    private int findEditionPosition() {
        // Matches by reference, so an edition passed in from outside that equals but is not an
        // element of mDataBeanList yields -1.
        mCurrentSelectDataBean = getCurrentSelectDataBean();
        if (mCurrentSelectDataBean == null) {
            return -1;
        }
        int size = mDataBeanList.size();
        for (int i = 0; i < size; i++) {
            if (mCurrentSelectDataBean == mDataBeanList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找选中的教材位置
     */
    private int findBookPosition() {
        // Books match by code, not by reference, and with no selected code nothing is found.
        if (TextUtils.isEmpty(mCurrentSelectBookCode) || mCurrentBookList == null) {
            return -1;
        }
        int size = mCurrentBookList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(mCurrentSelectBookCode, mCurrentBookList.get(i).getCode())) {
                return i;
            }
        }
        return -1;
    }

    protected GetAllBooksPresenter mGetAllBooksPresenter;

    /**
     * 拉取教材信息
     */
    public void getAllBooks() {
        // A new presenter is created on first use and after onDetachedFromWindow has detached and
        // cleared the old one.
        if (mGetAllBooksPresenter == null
                || mGetAllBooksPresenter.isDetached()) {
            mGetAllBooksPresenter = new GetAllBooksPresenter(this);
        }
        requestGetAllBooks();
    }

    /**
     * 拉取教材 教材包使用
     */
    protected void requestGetAllBooks() {
        // Topic code selects the vocational request; otherwise subject code and work type are
        // sent.
        if (!TextUtils.isEmpty(mTopicCode)) {
            mGetAllBooksPresenter.getVocationAllBooks(mTopicCode);
        } else {
            mGetAllBooksPresenter.getAllBooksNew(mSubjectCode, mWorkType);
        }
    }

    @Override
    public void onGetAllBooksStart() {
        mLoadWidget.showLoading(R.string.get_teach_material_start);
    }

    @Override
    public void onGetAllBooksReturned(GetAllBooksResponse response) {
        // A non-OK response shows the error state and a toast, preferring the server message and
        // falling back to text with the error code; the result listener is not called here.
        if (!response.isOK()) {
            mLoadWidget.showError(R.string.get_teach_material_fail);
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastHelper.showCommonToast(getContext(), errorMsg);
            } else {
                ToastHelper.showCommonToast(getContext(), "获取教材信息失败！" + errorCode);
            }
        } else {
            mLoadWidget.hide();
            // The edition is recomputed from the stored book code because the old selection
            // belongs to the previous list and would fail the reference checks.
            mDataBeanList = response.getData();
            mCurrentSelectDataBean = updateCurrentSelectDataBean();
            showTeachingMaterial();
            if (mResultActionListener != null) {
                mResultActionListener.onResponseSuccess();
            }
        }
    }

    @Override
    public void onGetAllBooksError(ApiException exception) {
        ToastHelper.showCommonToast(getContext(), exception.getDisplayMessage());
        mLoadWidget.showError(R.string.get_teach_material_fail);
        if (mResultActionListener != null) {
            mResultActionListener.onResponseFail();
        }
    }

    /**
     * 从外部强制选择版本
     */
    public void realSelectEdition(GetAllBooksResponse.DataBean item) {
        // Skips the listener's canEditionBeanBeDirectSelected check, letting a caller confirm a
        // selection the listener deferred.
        if (mEditionAdapter != null) {
            mEditionAdapter.realSelectEdition(item);
        }
    }

    /**
     * 从外部强制选择教材
     */
    public void realSelectBook(GetAllBooksResponse.DataBean.BooklistBean book) {
        if (mBookAdapter != null) {
            mBookAdapter.realSelectBook(book);
        }
    }

    /**
     * Binds straight from mDataBeanList and highlights the row that is the same object as the
     * selected edition.
     */
    class EditionAdapter extends RecyclerView.Adapter<EditionAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            View root;
            TextView tvEdition;
            View bottomLine;

            ViewHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                tvEdition = (TextView) itemView.findViewById(R.id.tv_edition);
                bottomLine = itemView.findViewById(R.id.bottom_line);
            }
        }

        @Override
        public EditionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.phcmn_item_select_edition, parent, false));
        }

        @Override
        public void onBindViewHolder(EditionAdapter.ViewHolder holder, int position) {
            final GetAllBooksResponse.DataBean item = mDataBeanList.get(position);
            boolean isSelectedEdition = getCurrentSelectDataBean() == item;
            CommonUtils.setViewBackground(holder.root, isSelectedEdition ? R.drawable.bg_edition_selected : R.drawable.bg_edition_unselected);
            holder.tvEdition.setTextColor(ContextCompat.getColor(getContext(), isSelectedEdition ? R.color.color_font_blue_normal : R.color.color_font_emphasize));
            holder.tvEdition.setText(item.getTitle());

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.bottomLine.getLayoutParams();
            // The selected row's bottom line spans the full width; unselected rows are inset by
            // dimen_30 on both sides.
            layoutParams.rightMargin = isSelectedEdition ? 0 : getResources().getDimensionPixelSize(R.dimen.dimen_30);
            layoutParams.leftMargin = isSelectedEdition ? 0 : getResources().getDimensionPixelSize(R.dimen.dimen_30);
            holder.bottomLine.setLayoutParams(layoutParams);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current edition is ignored; otherwise a listener returning
                    // false blocks the switch, and with no listener the switch happens.
                    if (item == getCurrentSelectDataBean()) {
                        return;
                    }
                    boolean directSelect = true;
                    if (mSelectTeachingMaterialListener != null) {
                        directSelect = mSelectTeachingMaterialListener.canEditionBeanBeDirectSelected(item);
                    }
                    if (directSelect) {
                        realSelectEdition(item);
                    }
                }
            });

        }

        /**
         * Switching edition keeps mCurrentSelectBookCode and sends no onTeachingMaterialSelected,
         * so a book is highlighted only if its code appears in the new edition.
         */
        private void realSelectEdition(GetAllBooksResponse.DataBean item) {
            mCurrentSelectDataBean = item;
            switchEdition();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mDataBeanList == null ? 0 : mDataBeanList.size();
        }
    }

    class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvBook;

            ViewHolder(View itemView) {
                super(itemView);
                tvBook = (TextView) itemView.findViewById(R.id.tv_book);
            }
        }

        @Override
        public BookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookAdapter.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.phcmn_item_select_book, parent, false));
        }

        @Override
        public void onBindViewHolder(BookAdapter.ViewHolder holder, int position) {
            // Reads mCurrentBookList, which switchEdition sets before notifying this adapter.
            final GetAllBooksResponse.DataBean.BooklistBean book = mCurrentBookList.get(position);
            holder.tvBook.setText(book.getTitle());
            boolean isSelectedBook = isSelectedBook(book);
            holder.tvBook.setTextColor(ContextCompat.getColor(getContext(), isSelectedBook ? R.color.color_font_blue_normal : R.color.color_font_emphasize));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike editions, clicking the already selected book goes through again and
                    // fires the callback again.
                    boolean directSelect = true;
                    if (mSelectTeachingMaterialListener != null) {
                        directSelect = mSelectTeachingMaterialListener.canBookBeanBeDirectSelected(book);
                    }
                    if (directSelect) {
                        realSelectBook(book);
                    }
                }
            });
        }

        /**
         * Only the book code changes; the edition reported with the book is whichever edition is
         * currently shown.
         */
        private void realSelectBook(GetAllBooksResponse.DataBean.BooklistBean book) {
            mCurrentSelectBookCode = book.getCode();
            notifyDataSetChanged();
            if (mSelectTeachingMaterialListener != null) {
                mSelectTeachingMaterialListener.onTeachingMaterialSelected(mCurrentSelectDataBean, book);
            }
        }

        @Override
        public int getItemCount() {
            return mCurrentBookList == null ? 0 : mCurrentBookList.size();
        }

    }

    /**
     * 是否已经选中了这个教材
     */
    private boolean isSelectedBook(GetAllBooksResponse.DataBean.BooklistBean item) {
        // With no selected code no book is highlighted.
        if (TextUtils.isEmpty(mCurrentSelectBookCode)) {
            return false;
        }
        return TextUtils.equals(mCurrentSelectBookCode, item.getCode());
    }

    private SelectTeachingMaterialListener mSelectTeachingMaterialListener;

    public void setSelectTeachingMaterialListener(SelectTeachingMaterialListener listener) {
        this.mSelectTeachingMaterialListener = listener;
    }

    /**
     * Decides whether clicks select directly and receives the final edition and book; when a
     * can-check returns false, realSelectEdition or realSelectBook completes the selection.
     */
    public interface SelectTeachingMaterialListener {
        /**
         * 判断是否可以直接选中教材
         */
        boolean canBookBeanBeDirectSelected(GetAllBooksResponse.DataBean.BooklistBean item);

        /**
         * 判断是否可以直接选择版本
         */
        boolean canEditionBeanBeDirectSelected(GetAllBooksResponse.DataBean item);

        /**
         * 当真正选中某一本教材时回调
         */
        void onTeachingMaterialSelected(GetAllBooksResponse.DataBean dataBean, GetAllBooksResponse.DataBean.BooklistBean item);

    }

    /**
     * These view-interface methods are empty; the widget reports through mLoadWidget and
     * ToastHelper instead.
     */
    @Override
    public void showToast(String toast) {

    }

    @Override
    public void showToast(int toastRes) {

    }

    @Override
    public void showLongToast(String toast) {

    }

    @Override
    public void close() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String text) {

    }

    @Override
    public void showProgress(boolean isCancelable) {

    }

    @Override
    public void showProgress(boolean isCancelable, String text) {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Disposables and presenters handed in are not tracked; cleanup relies on detachView in
     * onDetachedFromWindow.
     */
    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
    }

    private ResultActionListener mResultActionListener;

    public void setResultActionListener(ResultActionListener resultActionListener) {
        this.mResultActionListener = resultActionListener;
    }

    /**
     * onResponseSuccess fires after a successful load has been shown; onResponseFail fires only
     * from onGetAllBooksError.
     */
    public interface ResultActionListener {
        void onResponseSuccess();

        void onResponseFail();
    }

}
