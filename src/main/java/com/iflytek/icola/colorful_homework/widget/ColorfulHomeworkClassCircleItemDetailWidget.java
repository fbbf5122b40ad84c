/*
 * Wraps one class-circle item widget in a pull-up refresh layout so that the item's comment list
 * can be paged from the bottom. init inflates the layout and registers this object as the inner
 * widget's listener for comment paging, comment input, the comment library, comment type and
 * clicks. setData enables paging only when the inner widget reports more comments, and then starts
 * a first fetch. mIsInitLoadMore marks that fetch as busy until the inner widget reports a result
 * or an error, which also closes the loading footer. Most other public methods forward listeners
 * or audio calls to the inner widget.
 */
package com.iflytek.icola.colorful_homework.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_common.widget.ClassCircleImageContentWidget;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * 作业评语落地页
 */
public class ColorfulHomeworkClassCircleItemDetailWidget extends SmartRefreshLayout
        implements ColorfulHomeworkClassCircleItemWidget.AllCommentActionListener,
        ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener, ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary,
        ColorfulHomeworkClassCircleItemWidget.ClickCommentTypeListener, View.OnClickListener {
    private ColorfulHomeworkClassCircleItemWidget mColorfulHomeworkItemWidget;
    private CommentContentListener mCommentContentListener;
    private ClickGo2CommentLibrary mClickGo2CommentLibrary;
    private ColorfulHomeworkClassCircleItemWidget.ClickCommentTypeListener mClickCommentTypeListener;
    /**
     * True while the first comment fetch started by setData is running. It is cleared when that
     * fetch returns or fails, and while it is set no other fetch is started.
     */
    private boolean mIsInitLoadMore = false;
    private int mWorkType;
    /**
     * Listener supplied through setOnItemClickListener. The inner widget's clicks reach it through
     * onClick.
     */
    private OnClickListener onClickListener;

    /**
     * Outer receiver for new comments. returnCommentContent passes the inner widget's request and
     * bean on to it unchanged.
     */
    public interface CommentContentListener {
        void returnCommentContent(AddNewCommentRequest request, CommentBean bean);
    }


    public interface ClickGo2CommentLibrary {
        //去评语库
        void clickGo2CommentLibrary();

    }


    public ColorfulHomeworkClassCircleItemDetailWidget(Context context) {
        super(context);
        init(context);
    }


    public ColorfulHomeworkClassCircleItemDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorfulHomeworkClassCircleItemDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorfulHomeworkClassCircleItemDetailWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from every constructor. The inner widget must be found before any listener is set on
     * it.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.phcmn_widget_colorful_homework_item_detail, this);
        mColorfulHomeworkItemWidget = (ColorfulHomeworkClassCircleItemWidget) findViewById(R.id.colorful_homework_item_widget);
        mColorfulHomeworkItemWidget.setCanShowMoreComment(true);
        mColorfulHomeworkItemWidget.setAllCommentActionListener(this);
        mColorfulHomeworkItemWidget.setCommentContentListener(this);
        mColorfulHomeworkItemWidget.setClickGo2CommentLibrary(this);
        mColorfulHomeworkItemWidget.setClickCommentTypeListener(this);
        mColorfulHomeworkItemWidget.setOnClickListener(this);

        // Load more starts disabled, and setData turns it on only when more comments exist.
        // Over-scroll drag and bounce are off, so pulling up only acts when load more is enabled.
        setEnableLoadMore(false);
        setEnableOverScrollDrag(false);
        setEnableOverScrollBounce(false);
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载评论
                if (!mIsInitLoadMore) {
                    // Fetches only when no first fetch is pending, so pulling up during the
                    // setData fetch does not start a second request alongside it.
                    mColorfulHomeworkItemWidget.getCommentList();
                }
            }
        });
    }

    /**
     * 设置图片条目点击
     */
    public void setOnImageItemClickListener(ClassCircleImageContentWidget.OnItemClickListener listener) {
        mColorfulHomeworkItemWidget.setOnImageItemClickListener(listener);
    }

    /**
     * 设置整体条目点击
     */
    public void setOnItemClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setData(FragmentManager fragmentManager, ColorfulAndClassCircleItemModel classCircleItemModel) {
        // The work type is pushed down only here, so setWorkType must be called before setData for
        // it to take effect.
        mColorfulHomeworkItemWidget.setWorkType(mWorkType);
        mColorfulHomeworkItemWidget.setIsComeDetail(true);
        mColorfulHomeworkItemWidget.setData(fragmentManager, classCircleItemModel);

        // Queried only after the model has been handed to the inner widget.
        boolean isShowMoreComment = mColorfulHomeworkItemWidget.isShowViewMoreComment();

        //有更多评论时才开启底部上拉加载
        setEnableLoadMore(isShowMoreComment);

        //自动加载评论
        if (isShowMoreComment && !isLoading()) {
            // The flag is set before the fetch so that onGetCommentListStart, load more and "view
            // more" taps all see the request as busy. The block is skipped if the layout is
            // already loading.
            mIsInitLoadMore = true;
            mColorfulHomeworkItemWidget.getCommentList();
        }
    }


    public void setOperateListener(ColorfulHomeworkClassCircleItemWidget.OperateListener operateListener) {
        if (null == mColorfulHomeworkItemWidget) {
            return;
        }
        this.mColorfulHomeworkItemWidget.setOperateListener(operateListener);
    }

    public void pauseAudio() {
        if (null == mColorfulHomeworkItemWidget) {
            return;
        }
        mColorfulHomeworkItemWidget.pausePlayingAudio();
    }

    public void releaseAudio() {
        if (null == mColorfulHomeworkItemWidget) {
            return;
        }
        mColorfulHomeworkItemWidget.releaseAudio();
    }

    @Override
    public void onViewMoreCommentClicked() {
        // A tap is ignored while the footer is loading or the first fetch runs. Otherwise
        // autoLoadMore plays the footer animation and calls the load-more listener, which fetches
        // the comments.
        if (isLoading() || mIsInitLoadMore) {
            return;
        }

        autoLoadMore();
    }

    @Override
    public boolean onGetCommentListStart() {
        // Answers true while either the footer load or the first fetch is in progress.
        return isLoading() || mIsInitLoadMore;
    }

    @Override
    public void onGetCommentListReturned(List<CommentBean> commentBeans) {
        // Success and error both close the footer and clear the first-fetch flag, so later
        // pull-ups can fetch again.
        finishLoadMore();
        mIsInitLoadMore = false;
    }

    @Override
    public void onGetCommentListError(ApiException e) {
        finishLoadMore();
        mIsInitLoadMore = false;
    }

    @Override
    public void handleGetCommentListSuccess(int currCount, int pageSize, int total) {
        //控制底部继续加载
        boolean isLoadMore = (currCount >= pageSize) && total > currCount;
        // For example, currCount 20, pageSize 20 and total 45 keep paging on. A short page such as
        // currCount 15 with pageSize 20 turns it off, and so does currCount 40 with total 40.
        setEnableLoadMore(isLoadMore);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null == mColorfulHomeworkItemWidget) {
            return;
        }
        mColorfulHomeworkItemWidget.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void clickCancel() {

    }

    @Override
    public void returnCommentContent(AddNewCommentRequest request, CommentBean commentBean) {
        // Forwards only when a listener was set; otherwise the new comment is not passed on.
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(request, commentBean);
        }
    }

    @Override
    public void clickGo2CommentLibrary() {
        if (mClickGo2CommentLibrary != null) {
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
        }
    }

    @Override
    public void clickComment() {
        if (mClickCommentTypeListener != null) {
            mClickCommentTypeListener.clickComment();
        }
    }


    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }


    public void setWorkType(int workType) {
        mWorkType = workType;
    }

    @Override
    public void onClick(View v) {
        // Passes the inner widget's click to the listener from setOnItemClickListener, and does
        // nothing if none is set.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    public void setCommentContentListener(CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

    public void setClickCommentTypeListener(ColorfulHomeworkClassCircleItemWidget.ClickCommentTypeListener clickCommentTypeListener) {
        mClickCommentTypeListener = clickCommentTypeListener;
    }
}
