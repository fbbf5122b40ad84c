/*
 * Detail screen for a shared post: a SmartRefreshLayout that wraps one ShareClassCircleItemWidget
 * and pages its comments with the pull-up load-more gesture. The inner widget reports each comment
 * fetch back through the ShareCallBack2 methods. mIsInitLoadMore marks the first fetch started by
 * setData; while it is set, neither load-more nor the "view more" tap starts another fetch. The
 * flag is cleared when a fetch returns or fails.
 */
package com.iflytek.icola.class_circle.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleCommentsResponse;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class ShareClassCircleItemDetailWidget extends SmartRefreshLayout implements ShareClassCircleItemWidget.ShareCallBack2 {
    private ShareClassCircleItemWidget mShareClassCircleItemWidget;
    /**
     * Set to true when setData starts the first comment fetch, and cleared in the returned and
     * error callbacks.
     */
    private boolean mIsInitLoadMore = false;

    public ShareClassCircleItemDetailWidget(Context context) {
        super(context);
        init(context);
    }

    public ShareClassCircleItemDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareClassCircleItemDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareClassCircleItemDetailWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the parent attaches the layout directly inside the refresh
        // layout.
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_share_detail_class_circle_item, this);
        mShareClassCircleItemWidget = findViewById(R.id.widget_share);
        // This detail screen lets the item show more comments and hides its delete control.
        mShareClassCircleItemWidget.setCanShowMoreComment(true);
        //是否可以点击删除详情页不可点 默认为不可点
        mShareClassCircleItemWidget.setDeleteViewCanVisible(false);
        // Registering this view is how the comment-fetch lifecycle callbacks below reach this
        // class.
        mShareClassCircleItemWidget.setShareCallBack2(this);
        //关闭越界回弹功能
        setEnableOverScrollDrag(false);
        setEnableOverScrollBounce(false);
        setEnableRefresh(false);
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // While the first fetch is running, a load-more gesture starts no request; the
                // loading footer stays until that fetch's finishLoadMore call.
                if (!mIsInitLoadMore) {
                    mShareClassCircleItemWidget.getClassCircleComments();
                }
            }
        });
    }

    public void setData(FragmentManager supportFragmentManager
            , NotificationShareClassCircleDataModel notificationShareClassCircleDataModel
            , int position
            , List<CommentBean> classCircleCommentItems
            , List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> allStuList
            , boolean showFamilyComment
            , int maxCommentCount) {
        // All arguments are passed through except two fixed true flags; maxCommentCount limits the
        // comments shown.
        mShareClassCircleItemWidget.setData(supportFragmentManager
                , notificationShareClassCircleDataModel
                , position
                , classCircleCommentItems
                , allStuList
                , showFamilyComment
                , true, true, maxCommentCount);
        boolean isShowViewMoreComment = mShareClassCircleItemWidget.isShowViewMoreComment();
        // Load-more is enabled only when the item shows its "view more comments" control.
        setEnableLoadMore(isShowViewMoreComment);
        // Both branches act the same way: if nothing is loading, the flag is set and the first
        // comment page is requested.
        if (isShowViewMoreComment) {
            if (!isLoading()) {
                mIsInitLoadMore = true;
                mShareClassCircleItemWidget.getClassCircleComments();
            }
        } else {
            if (!isLoading()) {
                mIsInitLoadMore = true;
                mShareClassCircleItemWidget.getClassCircleComments();
            }
        }
    }

    public void setIsTeacher(boolean isTeacher) {
        mShareClassCircleItemWidget.setIsTeacher(isTeacher);
    }

    public void pausePlayingContentAudio() {
        mShareClassCircleItemWidget.pausePlayingContentAudio();
    }

    @Override
    public void onViewMoreCommentClicked() {
        // autoLoadMore runs the load-more listener, which then fetches because the flag was just
        // checked to be clear.
        if (!isLoading() && !mIsInitLoadMore) {
            autoLoadMore();

        }
    }

    @Override
    public void handleGetClassCircleCommentsSuccess(int returnSize, int pageSize, int totalCount) {
        // Load-more stays on only if a full page came back and more comments exist. With pageSize
        // 10, returnSize 10 and totalCount 25 it stays on; with returnSize 5, or with totalCount
        // 10, it turns off.
        setEnableLoadMore(!(returnSize < pageSize) && totalCount > returnSize);
    }

    @Override
    public boolean onGetClassCircleCommentsStart() {
        // Returns true while a load-more or the first fetch is in progress.
        return isLoading() || mIsInitLoadMore;
    }

    @Override
    public void onGetClassCircleCommentsReturned(GetClassCircleCommentsResponse getClassCircleCommentsResponse) {
        // Ends the footer's loading state and clears the flag, so later load-more gestures fetch
        // again.
        finishLoadMore();
        mIsInitLoadMore = false;
    }

    @Override
    public void onGetClassCircleCommentsError(ApiException e) {
        // Failure is handled like success, so the next pull can retry.
        finishLoadMore();
        mIsInitLoadMore = false;
    }
}
