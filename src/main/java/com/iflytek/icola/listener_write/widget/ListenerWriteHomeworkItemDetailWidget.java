/*
 * Wraps an inner listen-and-write homework item widget, inflated from a layout, in a
 * SmartRefreshLayout so that its comment list can be paged with the load-more footer. Every
 * constructor runs init. init makes this class the inner widget's listener for comment paging,
 * comment results, comment-type clicks and comment-library clicks, and relays each one to a
 * listener set from outside. setData binds the item, turns load more on only when the inner widget
 * reports more comments, and starts the first fetch. The mIsInitLoadMore flag is set there and
 * cleared when a fetch returns or fails; while it is set, load-more gestures and "view more"
 * clicks are ignored.
 */
package com.iflytek.icola.listener_write.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class ListenerWriteHomeworkItemDetailWidget extends SmartRefreshLayout implements ListenerWriteHomeworkItemWidget.AllCommentActionListener, ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener, ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary, ListenerWriteHomeworkItemWidget.ClickCommentTypeListener {

    /**
     * Created in init from the inflated layout and never reassigned. Methods that use it without a
     * null check depend on init having run, which every constructor does.
     */
    private ListenerWriteHomeworkItemWidget mColorfulHomeworkItemWidget;
    /**
     * Relay target for the inner widget's AI-report clicks. While it is null, those clicks are
     * dropped.
     */
    private ClickToAiReport mClickToAiReport;

    /**
     * 带评论的控件
     */
    public ListenerWriteHomeworkItemWidget getmColorfulHomeworkItemWidget() {
        return mColorfulHomeworkItemWidget;
    }

    private CommentContentListener mCommentContentListener;
    private ClickGo2CommentLibrary mClickGo2CommentLibrary;
    /**
     * True from the first fetch started by setData until onGetCommentListReturned or
     * onGetCommentListError clears it.
     */
    private boolean mIsInitLoadMore = false;  //是否是初始化加载更多
    private ListenerWriteHomeworkItemWidget.ClickCommentTypeListener mClickCommentTypeListener;

    public ListenerWriteHomeworkItemDetailWidget(Context context) {
        super(context);
        init(context);
    }

    public ListenerWriteHomeworkItemDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListenerWriteHomeworkItemDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void showAiReport(boolean isShow) {
        mColorfulHomeworkItemWidget.showAiReportEntry(isShow);
    }

    public void setWorkType(int type) {
        mColorfulHomeworkItemWidget.setWorkType(type);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public ListenerWriteHomeworkItemDetailWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_listener_write_homework_item_detail, this);
        mColorfulHomeworkItemWidget = (ListenerWriteHomeworkItemWidget) findViewById(R.id.colorful_homework_item_widget);
        mColorfulHomeworkItemWidget.setCanShowMoreComment(true);
        mColorfulHomeworkItemWidget.setAllCommentActionListener(this);
        mColorfulHomeworkItemWidget.setClickGo2CommentLibrary(this);
        mColorfulHomeworkItemWidget.setClickCommentTypeListener(this);
        mColorfulHomeworkItemWidget.setCommentContentListener(this);
        // The anonymous listener reads mClickToAiReport at click time, so setClickToAiReport may
        // be called before or after init without rewiring anything.
        mColorfulHomeworkItemWidget.setClickToAiReport(new ListenerWriteHomeworkItemWidget.ClickToAiReport() {
            @Override
            public void clickToAiReport() {
                if (mClickToAiReport != null) {
                    mClickToAiReport.clickToAiReport();
                }
            }
        });

        // Load more stays off until setData or handleGetCommentListSuccess finds more comments to
        // page.
        setEnableLoadMore(false);
        // 是否启用惯性滑动后回弹（也就是到了边界是回弹还是直接禁止）
        setEnableOverScrollBounce(false);
        // 关闭越界回弹功能，不然即使没有更多数据，在手指上拉的时候也会把 footer 拉出来
        setEnableOverScrollDrag(false);
        // Fired by a pull-up gesture or by autoLoadMore. It fetches the next page through the
        // inner widget unless the first fetch is still pending.
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!mIsInitLoadMore) { //初始化已经调用过加载更多那么忽略
                    mColorfulHomeworkItemWidget.getCommentList();
                }
            }
        });

    }

    public void setData(FragmentManager fragmentManager, ColorfulAndClassCircleItemModel itemModel) {
        mColorfulHomeworkItemWidget.bindData(fragmentManager, itemModel);
        // The inner widget decides this from the bound item, so it must be read after bindData.
        boolean showMoreComment = mColorfulHomeworkItemWidget.isShowViewMoreComment();
        setEnableLoadMore(showMoreComment);
        // Skipping when the footer is already loading avoids a second concurrent fetch. For
        // example, when showMoreComment is true and nothing is loading, the flag is set and
        // exactly one fetch starts.
        if (showMoreComment && !isLoading()) {
            mIsInitLoadMore = true;
            mColorfulHomeworkItemWidget.getCommentList();
        }
    }

    public void setOperateListener(ListenerWriteHomeworkItemWidget.OperateListener listener) {
        if (mColorfulHomeworkItemWidget == null) {
            return;
        }
        mColorfulHomeworkItemWidget.setOperateListener(listener);
    }

    /**
     * 点击查看更多回调
     */
    @Override
    public void onViewMoreCommentClicked() {
        if (isLoading() || mIsInitLoadMore) { //正在加载中，忽略
            return;
        }
        // autoLoadMore shows the footer and triggers the OnLoadMoreListener registered in init,
        // which then calls getCommentList.
        autoLoadMore();
    }

    /**
     * 开始拉取评论数据
     */
    @Override
    public boolean onGetCommentListStart() {
        // Returns true while the footer is loading or the first fetch is pending, and false
        // otherwise.
        return isLoading() || mIsInitLoadMore; //正在加载中，忽略
    }

    /**
     * 拉取评论完成并回执数据
     *
     * @param commentList 评论数据
     */
    @Override
    public void onGetCommentListReturned(List<CommentBean> commentList) {
        // Stops the footer animation and clears the first-fetch flag so that later gestures can
        // fetch again. The error path below does the same.
        finishLoadMore();
        mIsInitLoadMore = false;
    }

    /**
     * 拉取评论失败时回调
     *
     * @param exception 失败触发的异常
     */
    @Override
    public void onGetCommentListError(ApiException exception) { //拉取评论数据失败时调用
        finishLoadMore();
        mIsInitLoadMore = false;
    }

    /**
     * 拉取评论成功
     */
    @Override
    public void handleGetCommentListSuccess(int pageIndex, int pageCount, int totalCount) {
        // Keeps load more on only when pageIndex is at least pageCount and totalCount is greater
        // than pageIndex. For example, pageIndex 2, pageCount 2 and totalCount 5 turn it on, while
        // pageIndex 1 and pageCount 2 turn it off.
        setEnableLoadMore(pageIndex >= pageCount && totalCount > pageIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result only once init has created the inner widget.
        if (mColorfulHomeworkItemWidget != null) {
            mColorfulHomeworkItemWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 评论成功回调
     */
    @Override
    public void returnCommentContent(AddNewCommentRequest request, CommentBean commentBean) {
        // Relays a posted comment to the outside listener. With no listener set, nothing happens.
        if (mCommentContentListener != null)
            mCommentContentListener.returnCommentContent(request, commentBean);
    }

    @Override
    public void clickCancel() {

    }

    @Override
    public void clickComment() {
        // Relays the inner widget's comment click to the listener from
        // setClickCommentTypeListener, if one is set.
        if (mClickCommentTypeListener != null)
            mClickCommentTypeListener.clickComment();
    }

    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary go2CommentLibrary) {
        mClickGo2CommentLibrary = go2CommentLibrary;
    }

    @Override
    public void clickGo2CommentLibrary() {
        // Relays the comment-library click to the listener from setClickGo2CommentLibrary, if one
        // is set.
        if (mClickGo2CommentLibrary != null)
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
    }

    public void setClickToAiReport(ClickToAiReport clickToAiReport) {
        // Stored here and read on each click by the listener built in init.
        mClickToAiReport = clickToAiReport;
    }

    public interface ClickToAiReport {
        void clickToAiReport();
    }

    public interface ClickGo2CommentLibrary {
        void clickGo2CommentLibrary();
    }

    public void setCommentContentListener(CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

    public void setClickCommentTypeListener(ListenerWriteHomeworkItemWidget.ClickCommentTypeListener clickCommentTypeListener) {
        mClickCommentTypeListener = clickCommentTypeListener;
    }

    public interface CommentContentListener {
        void returnCommentContent(AddNewCommentRequest request, CommentBean item);
    }
}
