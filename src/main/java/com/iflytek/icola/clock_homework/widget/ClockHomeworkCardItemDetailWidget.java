/*
 * Wraps one ClockHomeworkCardItemWidget, which shows a single check-in record with its comments,
 * in a SmartRefreshLayout whose load-more footer pages the comments. init sets up the inner card:
 * more comments on, delete view hidden, first delete dialog off. It registers this widget as the
 * card's callbacks and turns off refresh and over-scroll, so load-more is the only gesture left.
 * Paging is coordinated through mIsInitLoadMore and isLoading(): setData starts the first
 * getCommentList, load-more gestures and "view more" clicks request further pages, and the card's
 * returned and error callbacks end the loading state. Judge, comment-content, comment-type and
 * comment-library events are passed on to listeners the host sets.
 */
package com.iflytek.icola.clock_homework.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.clock_homework.model.BaseClockHomeworkCardItemDataModel;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.JudgementModel;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.model.response.CommentListResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class ClockHomeworkCardItemDetailWidget extends SmartRefreshLayout implements ClockHomeworkCardItemWidget.Callback2,
        ClockHomeworkAddNewCommentWidgetNew.CommentContentListener,
        ClockHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary, ClockHomeworkCardItemWidget.ClickCommentTypeListener {

    private ClockHomeworkCardItemWidget mClockHomeworkCardItemWidget;

    private Callback mCallback;
    private CommentContentListener mCommentContentListener;

    // 加载更多的逻辑
    // 获取评论列表时是否需要同步加载更多的状态
    private boolean mIsInitLoadMore = false;

    /**
     * Host listeners; each one may be null, and the forwarding methods check for that.
     */
    private ClockHomeworkCardItemWidget.ClickCommentTypeListener mClickCommentTypeListener;
    private ClickGo2CommentLibrary mClickGo2CommentLibrary;

    public ClockHomeworkCardItemDetailWidget(Context context) {
        super(context);
        this.init(context);
    }

    public ClockHomeworkCardItemDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ClockHomeworkCardItemDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockHomeworkCardItemDetailWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_clock_homework_card_item_detail, this);
        this.mClockHomeworkCardItemWidget = this.findViewById(R.id.clock_homework_card_item_widget);
        // 显示部分的评论
        this.mClockHomeworkCardItemWidget.setCanShowMoreComment(true);
        this.mClockHomeworkCardItemWidget.setDeleteViewCanVisible(false);
        this.mClockHomeworkCardItemWidget.setShowFirstDelRecordDialog(false);
        this.mClockHomeworkCardItemWidget.setCallback2(this);
        this.mClockHomeworkCardItemWidget.setClickGo2CommentLibrary(this);
        this.mClockHomeworkCardItemWidget.setClickCommentTypeListener(this);
        this.mClockHomeworkCardItemWidget.setCommentContentListener(this);

        // 不能向下滑动
        this.setEnableOverScrollDrag(false);
        // 列表上滑的时候不会有弹簧的效果
        this.setEnableOverScrollBounce(false);
        this.setEnableRefresh(false);

        // 加载更多的监听
        this.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // During the first fetch the gesture starts no request; the footer stays in
                // loading until that fetch finishes, because both result callbacks call
                // finishLoadMore.
                if (!mIsInitLoadMore) {
                    mClockHomeworkCardItemWidget.getCommentList();
                }
            }
        });
    }

    public void setIsTeacher(boolean isTeacher) {
        this.mClockHomeworkCardItemWidget.setIsTeacher(isTeacher);
    }

    /**
     * Load-more is enabled only when the bound card shows "view more". In that case, and if no
     * load-more is running, the first page is requested at once with mIsInitLoadMore set.
     */
    public void setData(FragmentManager fragmentManager, BaseClockHomeworkCardItemDataModel baseClockHomeworkCardItemDataModel) {
        this.mClockHomeworkCardItemWidget.setData(fragmentManager, baseClockHomeworkCardItemDataModel);
        boolean needLoadMore = this.mClockHomeworkCardItemWidget.isShowViewMoreComment();
        // 刷新控件的状态
        this.setEnableLoadMore(needLoadMore);

        if (needLoadMore) {
            if (!isLoading()) {
                // 同步状态
                this.mIsInitLoadMore = true;
                this.mClockHomeworkCardItemWidget.getCommentList();
            }
        }
    }

    public void pauseAudio() {
        this.mClockHomeworkCardItemWidget.pauseAudio();
    }

    /**
     * Asks the inner card to show its delete-confirmation dialog.
     */
    public void doDeleteWork() {
        this.mClockHomeworkCardItemWidget.showDelRecordConfirmDialog();
    }

    @Override
    public void onJudgeClicked(String homeworkId, int commentType, JudgementModel judgementModel) {
        if (this.mCallback != null) {
            this.mCallback.onJudgeClicked(homeworkId, commentType, judgementModel);
        }
    }

    @Override
    public void onViewMoreCommentClicked() {
        // 如果正在加载更多时，不会触发事件
        if (!isLoading()) {
            if (!this.mIsInitLoadMore) {
                // 没有相互加载的状态，可以加载更多
                autoLoadMore();
            }
        }
    }

    @Override
    public boolean onGetCommentListStart() {
        return isLoading() || this.mIsInitLoadMore;
    }

    @Override
    public void onGetCommentListReturned(CommentListResponse data) {
        // Both the success and error paths end the footer's loading and clear the flag, so the
        // next request is not blocked.
        finishLoadMore();
        this.mIsInitLoadMore = false;
    }

    @Override
    public void onGetCommentListError(ApiException e) {
        finishLoadMore();
        this.mIsInitLoadMore = false;
    }

    @Override
    public void handleGetCommentListSuccess(int currentCount, int offset, int totalCount) {
        boolean hasMore = currentCount >= offset && totalCount > currentCount;
        // 根据是否有更多数据，决定显示暂无更多的UI
        setEnableLoadMore(hasMore);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mClockHomeworkCardItemWidget != null) {
            this.mClockHomeworkCardItemWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void returnCommentContent(SendCommentRequest sendCommentRequest, CommentBean commentBean) {
        if (null != this.mCommentContentListener) {
            this.mCommentContentListener.returnCommentContent(sendCommentRequest, commentBean);
        }
    }

    @Override
    public void clickCancel() {

    }

    @Override
    public void clickComment() {
        if (null != this.mClickCommentTypeListener) {
            this.mClickCommentTypeListener.clickComment();
        }
    }

    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary clickGo2CommentLibrary) {
        this.mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    @Override
    public void clickGo2CommentLibrary() {
        if (null != this.mClickGo2CommentLibrary) {
            this.mClickGo2CommentLibrary.clickGo2CommentLibrary();
        }
    }

    public void setCommentContentListener(CommentContentListener commentContentListener) {
        this.mCommentContentListener = commentContentListener;
    }

    public void setClickCommentTypeListener(ClockHomeworkCardItemWidget.ClickCommentTypeListener clickCommentTypeListener) {
        this.mClickCommentTypeListener = clickCommentTypeListener;
    }

    public interface Callback {
        void onJudgeClicked(String homeworkId, int commentType, JudgementModel judgementModel);
    }

    public interface CommentContentListener {
        void returnCommentContent(SendCommentRequest sendCommentRequest, CommentBean commentBean);
    }

    public interface ClickGo2CommentLibrary {
        void clickGo2CommentLibrary();
    }
}
