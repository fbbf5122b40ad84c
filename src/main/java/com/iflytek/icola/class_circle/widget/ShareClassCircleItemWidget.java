/*
 * A list-item view for a shared class-circle post that adds a like button, a comment button, a row
 * of liker names and a comment list on top of the inherited share content. setData stores the
 * post's likes and comments, chooses how the link preview reacts to taps, and then redraws the
 * like info, the comment list and the grey like/comment block. Liking, fetching comments and
 * deleting a comment go through presenters that call back into the view methods here. Successful
 * changes are broadcast on EventBus, and the subscriber methods, registered only while attached,
 * filter events by circle id before updating the local lists. Two optional callbacks let the host
 * screen take over comment entry, "view more" and paging results.
 */
package com.iflytek.icola.class_circle.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.class_circle.adapter.CommentAdapter;
import com.iflytek.icola.class_circle.event.AddClassCircleCommentSuccessEvent;
import com.iflytek.icola.class_circle.event.ClassCircleSetLikeSuccessEvent;
import com.iflytek.icola.class_circle.event.ClassCircleShareExamScoreEvent;
import com.iflytek.icola.class_circle.event.RemoveClassCircleCommentSuccessEvent;
import com.iflytek.icola.class_circle.event.RemoveClassCircleSuccessEvent;
import com.iflytek.icola.class_circle.iview.IGetClassCircleCommentsView;
import com.iflytek.icola.class_circle.iview.IRemoveCommentView;
import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleCommentsResponse;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.class_circle.model.response.RemoveCommentResponse;
import com.iflytek.icola.class_circle.presenter.GetClassCircleCommentsPresenter;
import com.iflytek.icola.class_circle.presenter.RemoveCommentPresenter;
import com.iflytek.icola.class_circle.sp.CommentInputCacheSp;
import com.iflytek.icola.class_circle.sp.model.SingleCommentInputCache;
import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.iview.ISetLikeView;
import com.iflytek.icola.lib_common.model.response.SetLikeResponse;
import com.iflytek.icola.lib_common.presenter.SetLikePresenter;
import com.iflytek.icola.lib_common.widget.ClassCircleFavorNamesWidget;
import com.iflytek.icola.lib_common.widget.UrlParseMessageView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own comment-adapter callback and as the view for three presenters; the generic
 * IView methods near the end are empty, so toasts and progress come only from the explicit
 * handlers.
 */
public class ShareClassCircleItemWidget extends NotificationShareClassCircleItemWidget implements CommentAdapter.CallBack, IRemoveCommentView, IGetClassCircleCommentsView, ISetLikeView {
    /**
     * Number of comments shown while the list is collapsed; the comment total must also exceed
     * this before "view more" can appear.
     */
    private static final int DEFAULT_COMMENT_SIZE = 5;
    /**
     * Comments requested per page, and also the cap on how many recent comment ids are sent with a
     * follow-up page request.
     */
    private static final int PAGE_SIZE = 50;

    private View mFavorNamesAndCommentContainer;
    private View mFavorCommentDivider;
    private View mNoMoreHint;
    private RecyclerView mRvComment;
    private ImageView mIvFavor;
    private TextView mTvFavor;
    private TextView mTvComment;
    private ClassCircleFavorNamesWidget mTvFavorNames;
    private View mTriangleWithLineContainer;

    /**
     * When false, the comment RecyclerView stays hidden and the adapter is never attached to it.
     */
    private boolean mShowCommentInfo;
    /**
     * When false and a ShareCallBack is set, comment-button taps go to the host instead of opening
     * the input dialog here.
     */
    private boolean mClickFromFragment;
    /**
     * When false, tapping comment only shows an information dialog and no input opens.
     */
    private boolean mHasOpen;
    /**
     * Recomputed in showFavInfo from whether the current account id is in mFavList; it decides
     * between a like and an unlike request and picks the icon.
     */
    private boolean mSelfFavor;
    /**
     * When true the whole mCommentList is shown, otherwise only its first DEFAULT_COMMENT_SIZE
     * entries.
     */
    private boolean mIsCanShowMoreComment = false;
    /**
     * Id of the comment being deleted, kept between the request and its result so both the success
     * path and the "not exist" path can post it in the removal event.
     */
    private int mRemoveCommentId;
    /**
     * Total reported by the server, which can be larger than the loaded list; compared with the
     * shown count to decide whether "view more" appears.
     */
    private int mCommentTotalNum;
    private int mSubType;
    /**
     * Next page index to request; 0 means a fresh load that replaces the list, and each successful
     * fetch increments it.
     */
    private int mPage = 0;
    /**
     * setData keeps the caller's list reference rather than a copy, so the adds and removes done
     * here change that same list.
     */
    private List<CommentBean> mCommentList;
    /**
     * Replaced wholesale by the list carried in a ClassCircleSetLikeSuccessEvent, and edited in
     * place after a like or unlike succeeds.
     */
    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mFavList;
    /**
     * The three presenters are created lazily on first use, and detached and nulled in
     * onDetachedFromWindow.
     */
    private RemoveCommentPresenter mRemoveCommentPresenter;
    private GetClassCircleCommentsPresenter mGetClassCircleCommentsPresenter;
    private FragmentManager mFragmentManager;
    private CommentInputCacheSp mCommentInputCacheSp;
    /**
     * Most recently shown comment-input dialog; dismissed when a comment is added or the circle is
     * removed.
     */
    private DialogFragment mClassCircleAddNewCommentDialogFragment;
    private SetLikePresenter mSetLikePresenter;
    /**
     * Built once on first use and reused for deleting, fetching and liking, with only its title
     * changing per request.
     */
    private LoadingDialog mLoadingDialog;

    private ShareCallBack mShareCallBack;
    private ShareCallBack2 mShareCallBack2;
    private CommentAdapter mCommentAdapter;

    public ShareClassCircleItemWidget(Context context) {
        super(context);
    }

    public ShareClassCircleItemWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareClassCircleItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShareClassCircleItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_widget_share_class_circle_item;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        setBackgroundColor(Color.WHITE);

        //防止itemView点击事件无效
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mIvFavor = findViewById(R.id.iv_favor);
        mTvFavor = findViewById(R.id.tv_favor);

        mTvComment = findViewById(R.id.tv_comment);

        mTriangleWithLineContainer = findViewById(R.id.triangle_with_line_container);
        mFavorNamesAndCommentContainer = findViewById(R.id.favor_names_and_comment_container);
        mTvFavorNames = findViewById(R.id.tv_favor_names);
        mFavorCommentDivider = findViewById(R.id.favor_comment_divider);
        mRvComment = findViewById(R.id.rv_comment);
        mNoMoreHint = findViewById(R.id.no_more_hint);

        findViewById(R.id.favor_icon_and_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether this adds or removes a like depends on mSelfFavor at the moment of the
                // tap.
                setLike();

                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });

        findViewById(R.id.comment_icon_and_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null argument means a new top-level comment rather than a reply to an existing
                // one.
                showCommentInput(null);

                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration here and unregistration in onDetachedFromWindow must stay paired, because
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();

        // Detaching drops each presenter's link to this view so late responses are not delivered
        // after detach; the lazy checks in setLike, getClassCircleComments and removeComment build
        // new ones on next use.
        if (mRemoveCommentPresenter != null) {
            mRemoveCommentPresenter.detachView();
            mRemoveCommentPresenter = null;
        }

        if (mGetClassCircleCommentsPresenter != null) {
            mGetClassCircleCommentsPresenter.detachView();
            mGetClassCircleCommentsPresenter = null;
        }

        if (mSetLikePresenter != null) {
            mSetLikePresenter.detachView();
            mSetLikePresenter = null;
        }

        EventBus.getDefault().unregister(this);

        super.onDetachedFromWindow();
    }

    public void setNoMoreHintVisible(boolean visible) {
        // Guards against a layout that lacks the hint view.
        if (mNoMoreHint != null) {
            mNoMoreHint.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    /**
     * @param mSubType  8:表示考试URL
     */
    public void setData(FragmentManager fragmentManager, final NotificationShareClassCircleDataModel notificationShareClassCircleDataModel,
                        int commentTotalNum, List<CommentBean> commentList,
                        List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> favList,
                        boolean hasOpen, boolean clickFromFragment, boolean showCommentInfo, int mSubType) {

        // Only the exam-score share type with a non-empty URL gets a custom click handler; every
        // other case restores default URL parsing, no callback and the default item click, so
        // settings left by an earlier setData call are reset.
        if (mSubType == CommonAppConst.ClassCircleItemType.SHARE_LINK_EXAMSCORE) {
            if (notificationShareClassCircleDataModel != null && !TextUtils.isEmpty(notificationShareClassCircleDataModel.getUrl())) {
                //重新设置点击事件
                mClassCircleUrlContentWidget.setNeedParseUrl(false);
                //默认分享标题
                mClassCircleUrlContentWidget.setDefaultTitle(notificationShareClassCircleDataModel.getPageTitle());
                // Default item click is turned off so the callback below is the only tap handler.
                mClassCircleUrlContentWidget.setUseDefaultItemClick(false);
                mClassCircleUrlContentWidget.setOnClickCallBack(new UrlParseMessageView.OnClickCallBack() {
                    @Override
                    public void clickDelete() {
                    }

                    // Teachers post type 0 with classId and gradeId read from the URL; students
                    // post type 1 with empty ids; both carry the URL and page title.
                    @Override
                    public void itemClick() {
                        //跳转分发
                        if (!TextUtils.isEmpty(notificationShareClassCircleDataModel.getPageTitle())) {
                            //区分身份
                            if (mIsTeacher) {
                                //老师跳转成绩报告
                                try {
                                    // In text like "…/#/page?classId=1&gradeId=2" the query sits
                                    // after the '#', in the URI fragment, where getQueryParameter
                                    // cannot see it; replacing "/#/" with "/" turns it into the
                                    // real query, giving "1" and "2".
                                    Uri uri = Uri.parse(notificationShareClassCircleDataModel.getUrl().replace("/#/", "/"));
                                    String classId = uri.getQueryParameter("classId");
                                    String gradeId = uri.getQueryParameter("gradeId");
                                    // Missing ids are only logged; the event below is still posted
                                    // with whatever values were read, possibly null.
                                    if (TextUtils.isEmpty(classId)|| TextUtils.isEmpty(gradeId)) {
                                        //携带的参数有异常
                                        MyLogUtil.e("ShareClassCircleItemWidget", "跳转成绩报告数据异常cid:"+classId+"--gid:"+gradeId);
                                    }
                                    // The event is posted for some other subscriber to act on;
                                    // this view opens nothing itself.
                                    ClassCircleShareExamScoreEvent classCircleShareExamScoreEvent = new ClassCircleShareExamScoreEvent(
                                            notificationShareClassCircleDataModel.getUrl(), 0,
                                            classId, gradeId, notificationShareClassCircleDataModel.getPageTitle());
                                    EventBus.getDefault().post(classCircleShareExamScoreEvent);
                                } catch (Exception e) {
                                    // Any exception from parsing or building the event is only
                                    // logged, so a bad URL makes the tap do nothing.
                                    MyLogUtil.e("解析url异常:" + (notificationShareClassCircleDataModel == null ? "notificationShareClassCircleDataModel为空" : notificationShareClassCircleDataModel.getUrl()));
                                }
                            } else {
                                //学生跳转考试
                                ClassCircleShareExamScoreEvent classCircleShareExamScoreEvent = new ClassCircleShareExamScoreEvent(
                                        notificationShareClassCircleDataModel.getUrl(), 1,
                                        "", "", notificationShareClassCircleDataModel.getPageTitle());
                                EventBus.getDefault().post(classCircleShareExamScoreEvent);
                            }
                        } else {
                            //没有传入参数，不应该进入
                            MyLogUtil.e("数据异常跳转链接参数:examName:"+(notificationShareClassCircleDataModel == null ? "" : notificationShareClassCircleDataModel.getPageTitle()));
                        }
                    }
                });
            } else {
                //参数丢失，默认解析链接
                mClassCircleUrlContentWidget.setNeedParseUrl(true);
                // Clearing the callback stops an earlier exam handler from still firing.
                mClassCircleUrlContentWidget.setOnClickCallBack(null);
                mClassCircleUrlContentWidget.setUseDefaultItemClick(true);
            }
        } else {
            //默认解析链接
            mClassCircleUrlContentWidget.setNeedParseUrl(true);
            mClassCircleUrlContentWidget.setOnClickCallBack(null);
            mClassCircleUrlContentWidget.setUseDefaultItemClick(true);
        }

        //初始化数据
        super.setData(notificationShareClassCircleDataModel);

        // These references are read later by the comment dialog, paging, liking and the event
        // handlers.
        mFragmentManager = fragmentManager;
        mCommentTotalNum = commentTotalNum;
        mCommentList = commentList;
        mFavList = favList;
        mHasOpen = hasOpen;
        mClickFromFragment = clickFromFragment;
        mShowCommentInfo = showCommentInfo;
        this.mSubType = mSubType;

        // Order matters only at the end: the visibility check reads both lists and the adapter
        // state after they have been refreshed.
        showFavInfo();

        setCommentTotalNumShowInfo();

        updateCommentAdapter();

        int commentCount = CollectionUtil.size(mCommentList);

        checkFavorNamesAndCommentViewVisibility();
    }

    /**
     * Builds the liker-name row in list order and sets mSelfFavor by matching each liker's user id
     * against the current account id; the icon and count colour then follow mSelfFavor. A null or
     * empty list leaves the user shown as not having liked.
     */
    private void showFavInfo() {
        int favCount = CollectionUtil.size(mFavList);

        // The reset is needed because the loop below can only set the flag to true.
        mSelfFavor = false;

        if (favCount > 0) {
            String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
            List<String> favNames = new ArrayList<>();
            for (GetClassCircleListResponse.DataBean.DataBeanX.StuBean bean : mFavList) {
                if (TextUtils.equals(accountId, bean.getUserid())) {
                    mSelfFavor = true;
                }

                // Every liker, the current user included, is added to the names shown.
                favNames.add(bean.getUsername());
            }

            //处理点赞花名册
            mTvFavorNames.setFavorNames(favNames);

            //处理显示点赞人数
            mTvFavor.setText(String.valueOf(favCount));
            mTvFavor.setVisibility(View.GONE);
        } else {
            mTvFavor.setVisibility(View.GONE);
        }

        if (mSelfFavor) {
            mIvFavor.setImageResource(R.drawable.icon_class_circle_favor);
            mTvFavor.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_striking_2));
        } else {
            mIvFavor.setImageResource(R.drawable.icon_class_circle_unfavor);
            mTvFavor.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_main_grey));
        }
    }

    private void setCommentTotalNumShowInfo() {
        if (mCommentTotalNum > 0) {
            mTvComment.setText(String.valueOf(mCommentTotalNum));
            mTvComment.setVisibility(View.GONE);
        } else {
            mTvComment.setVisibility(View.GONE);
        }
    }

    /**
     * Each part shows only when it has content: names when anyone liked, the list when there are
     * comments and mShowCommentInfo is set, and the divider only when both likes and comments
     * exist.
     */
    private void checkFavorNamesAndCommentViewVisibility() {
        int favCount = CollectionUtil.size(mFavList);
        int commentCount = CollectionUtil.size(mCommentList);

        //处理分隔线的显隐
        mTvFavorNames.setVisibility(favCount > 0 ? View.VISIBLE : View.GONE);
        mRvComment.setVisibility(commentCount > 0 && mShowCommentInfo ? View.VISIBLE : View.GONE);
        mFavorCommentDivider.setVisibility(favCount > 0 && commentCount > 0 ? View.VISIBLE : View.GONE);

        //处理底部灰色容器
        if (favCount > 0 || commentCount > 0) {
            mTriangleWithLineContainer.setVisibility(View.VISIBLE);
            mFavorNamesAndCommentContainer.setVisibility(View.VISIBLE);
        } else {
            mTriangleWithLineContainer.setVisibility(View.GONE);
            mFavorNamesAndCommentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Example: total 12 while collapsed showing 5 gives true; total 5 gives false whatever is
     * loaded; expanded with all 12 loaded gives false; expanded with 8 of 12 loaded gives true.
     */
    public boolean isShowViewMoreComment() {
        return mCommentTotalNum > DEFAULT_COMMENT_SIZE && mCommentTotalNum > CollectionUtil.size(getShowCommentList());
    }

    public boolean isCanShowMoreComment() {
        return mIsCanShowMoreComment;
    }

    public void setCanShowMoreComment(boolean canShowMoreComment) {
        mIsCanShowMoreComment = canShowMoreComment;
    }

    /**
     * Expanded, returns the stored list itself; collapsed, returns a new list of at most the first
     * five, e.g. 7 comments give the first 5, 3 give all 3, and a null list gives an empty list.
     */
    private List<CommentBean> getShowCommentList() {
        if (isCanShowMoreComment()) {
            return mCommentList;
        } else {
            List<CommentBean> list = new ArrayList<>();

            int size = CollectionUtil.size(mCommentList);
            // i and count always move together, so the loop simply stops after
            // DEFAULT_COMMENT_SIZE items.
            for (int i = 0, count = 0; i < size; i++, count++) {
                if (count < DEFAULT_COMMENT_SIZE) {
                    list.add(mCommentList.get(i));
                } else {
                    break;
                }
            }

            return list;
        }
    }

    private void setLike() {
        if (mSetLikePresenter == null || mSetLikePresenter.isDetached()) {
            mSetLikePresenter = new SetLikePresenter(this);
        }
        // The third argument is 0 to remove the current user's like and 1 to add one, chosen from
        // mSelfFavor.
        mSetLikePresenter.setLike(mCircleId, mUserId, mSelfFavor ? 0 : 1, 1);
    }

    /**
     * Loads the page at mPage; callers reset mPage to 0 first when they want a fresh load that
     * replaces the list.
     */
    public void getClassCircleComments() {
        if (mGetClassCircleCommentsPresenter == null || mGetClassCircleCommentsPresenter.isDetached()) {
            mGetClassCircleCommentsPresenter = new GetClassCircleCommentsPresenter(this);
        }

        mGetClassCircleCommentsPresenter.getClassCircleComments(mCircleId, mPage, PAGE_SIZE, getLatestCommentIdList());
    }

    /**
     * Returns null for the first page; otherwise the ids of up to PAGE_SIZE comments taken from
     * the end of the list backwards, e.g. ids [1,2,3] give [3,2,1]; an empty or null list gives an
     * empty list, not null.
     */
    private List<Integer> getLatestCommentIdList() {
        if (mPage == 0) {
            return null;
        }

        List<Integer> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mCommentList)) {
            int count =0;
            for (int i = mCommentList.size() - 1; i >= 0 ; i--) {
                list.add(mCommentList.get(i).getId());

                count++;
                if (count == PAGE_SIZE) {
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Three outcomes: an info dialog when commenting is closed, a hand-off to the host when the
     * tap did not come from a fragment, or a bottom input dialog, prefilled from any cached draft,
     * for a new comment or a reply.
     */
    private void showCommentInput(CommentBean replyToCommentBean) {
        if (!mHasOpen) {
            CommonAlertDialog dialog = new CommonAlertDialog.Builder(mContext)
                    .setTitle(R.string.comment_not_open_title)
                    .setMessage(R.string.comment_not_open_message)
                    .setShowNegativeBtn(false)
                    .setPositiveText(R.string.got_it_str, null).build();
            dialog.show();
            return;
        }

        // The host handles the tap, so no dialog is shown here.
        if (!mClickFromFragment && mShareCallBack != null) {
            mShareCallBack.onCommentButtonClicked();
            return;
        }

        final ClassCircleAddNewCommentWidget classCircleAddNewCommentWidget
                = new ClassCircleAddNewCommentWidget(mContext);
        classCircleAddNewCommentWidget.setData(mCircleId, replyToCommentBean);

        //评论未发布前输入框内容暂存
        if (mCommentInputCacheSp == null) {
            mCommentInputCacheSp = new CommentInputCacheSp(mContext);
        }
        // Drafts are cached per circle id, so a half-typed comment comes back when the dialog
        // reopens for the same post.
        SingleCommentInputCache singleCommentInputCache = mCommentInputCacheSp.getSingleCommentInputCache(mCircleId);
        if (singleCommentInputCache != null) {
            classCircleAddNewCommentWidget.setCommentInput(singleCommentInputCache.getCommentInput());
        }

        mClassCircleAddNewCommentDialogFragment = new BottomDialogFragment.Builder()
                .setView(classCircleAddNewCommentWidget)
                .setBackgroundDimEnabled(false)
                .build();
        // Needs the FragmentManager given to setData; the reference is kept so event handlers can
        // dismiss this dialog later.
        mClassCircleAddNewCommentDialogFragment.show(mFragmentManager, "ClassCircleAddNewCommentWidget_BottomDialogFragment");

        // The 200 ms delay gives the dialog time to be shown before the soft keyboard is requested
        // for its input.
        classCircleAddNewCommentWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                classCircleAddNewCommentWidget.showSoftKeyBoard();
            }
        }, 200);
    }

    @Override
    public void onViewMoreCommentClicked() {
        // Both callbacks are told, and either may be unset.
        if (mShareCallBack != null) {
            mShareCallBack.onViewMoreCommentClicked();
        }

        if (mShareCallBack2 != null) {
            mShareCallBack2.onViewMoreCommentClicked();
        }
    }

    @Override
    public void onCommentDeleteClicked(CommentBean commentBean) {
        // Kept in a field because the presenter's result callbacks carry no id and still need to
        // post which comment went away.
        mRemoveCommentId = commentBean.getId();

        removeComment();

        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }

    @Override
    public void onShowAddCommentDialog(CommentBean replyToCommentBean) {
        showCommentInput(replyToCommentBean);
    }

    private void removeComment() {
        if (mRemoveCommentPresenter == null || mRemoveCommentPresenter.isDetached()) {
            mRemoveCommentPresenter = new RemoveCommentPresenter(this);
        }

        mRemoveCommentPresenter.removeComment(String.valueOf(mRemoveCommentId));
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog(CharSequence title) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    @Override
    public void onRemoveCommentStart() {
        //显示ProgressDialog
        showLoadingDialog(mContext.getString(R.string.delete_comment_ing));
    }

    /**
     * Success edits no local list here; the posted event reaches
     * onRemoveClassCircleCommentSuccessEvent on this and every other registered view showing the
     * same circle, which removes the comment.
     */
    @Override
    public void onRemoveCommentReturned(RemoveCommentResponse removeCommentResponse) {
        dismissLoadingDialog();

        if (removeCommentResponse.isOK()) {
            EventBus.getDefault().post(new RemoveClassCircleCommentSuccessEvent(mCircleId, mRemoveCommentId));

            ToastHelper.showCommonToast(mContext, R.string.delete_success, 2);
        } else {
            int errorCode = removeCommentResponse.code;
            String errorMsg = removeCommentResponse.msg;

            // Special codes are handled first; otherwise the server message is toasted, or a
            // generic text followed by the numeric code when the message is empty.
            boolean handleRemoveCommentError = handleRemoveCommentError(errorCode, errorMsg);

            if (!handleRemoveCommentError) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastHelper.showCommonToast(mContext, errorMsg);
                } else {
                    ToastHelper.showCommonToast(mContext, mContext.getString(R.string.delete_comment_unknown_error) + errorCode);
                }
            }
        }
    }

    @Override
    public void onRemoveCommentError(ApiException e) {
        dismissLoadingDialog();

        // Network or API failures go through the same special-code check as server error
        // responses.
        boolean handleRemoveCommentError = handleRemoveCommentError(e.getCode(), e.getDisplayMessage());

        if (!handleRemoveCommentError) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    //处理删除评论相关特殊错误
    private boolean handleRemoveCommentError(int errorCode, String errorMsg) {
        boolean handleRemoveCommentError = false;

        //评论不存在
        if (errorCode == RemoveCommentResponse.ERROR_CODE_COMMENT_NOT_EXIST) {
            handleRemoveCommentError = true;

            //评论已删除的情况下相当于删除成功，重置数据
            EventBus.getDefault().post(new RemoveClassCircleCommentSuccessEvent(mCircleId, mRemoveCommentId));

            ToastHelper.showCommonToast(mContext, errorMsg);
        }

        return handleRemoveCommentError;
    }

    /**
     * Page 0 replaces the list, later pages append. Example: mPage 0 with 3 old comments and 50
     * fetched gives 50 comments and mPage 1; the next call with 50 fetched gives 100 and mPage 2.
     */
    private void onGetClassCircleCommentsSuccess(GetClassCircleCommentsResponse.DataBean data) {
        List<CommentBean> newCommentList = data.getData();

        mCommentTotalNum = data.getTotalCount();

        // Captured before the increment, because that line changes the value this decision depends
        // on.
        boolean isLoadingMore = mPage > 0;
        mPage++;

        // The list may be null when setData was given null.
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }

        int oldCommentCount = CollectionUtil.size(mCommentList);

        if (!isLoadingMore) {
            mCommentList.clear();
        }

        if (!CollectionUtil.isEmpty(newCommentList)) {
            mCommentList.addAll(newCommentList);
        }

        // Counts, adapter and visibility are refreshed only after the list holds the new data,
        // then the host callbacks are told.
        setCommentTotalNumShowInfo();

        updateCommentAdapter();

        checkFavorNamesAndCommentViewVisibility();

        if (mShareCallBack != null) {
            mShareCallBack.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }

        if (mShareCallBack2 != null) {
            // The second callback gets only numbers: loaded count, page size and server total.
            mShareCallBack2.handleGetClassCircleCommentsSuccess(CollectionUtil.size(mCommentList), PAGE_SIZE, mCommentTotalNum);
        }
    }

    /**
     * An existing adapter gets the current shown slice and "view more" flag and a full refresh;
     * otherwise one is created only once there is something to show, and attached only when
     * mShowCommentInfo is set.
     */
    private void updateCommentAdapter() {
        if (mCommentAdapter != null) {
            List<CommentBean> showCommentList =getShowCommentList();

            mCommentAdapter.setCommentList(showCommentList);
            mCommentAdapter.setShowViewMore(isShowViewMoreComment());
            mCommentAdapter.notifyDataSetChanged();
        } else {
            if (CollectionUtil.size(getShowCommentList()) > 0) {
                mCommentAdapter = new CommentAdapter(mContext, getShowCommentList(), isShowViewMoreComment(), mIsTeacher, mUserId);
                mCommentAdapter.setCallBack(this);
                if (mShowCommentInfo) {
                    mRvComment.setAdapter(mCommentAdapter);
                }
            }
        }
    }

    @Override
    public void onGetClassCircleCommentsStart() {
        // A host returning true takes over the loading indicator, so no dialog is shown here.
        if (mShareCallBack2 != null && mShareCallBack2.onGetClassCircleCommentsStart()) {
            return;
        }

        //显示ProgressDialog
        showLoadingDialog(mContext.getString(R.string.get_comment_ing));
    }

    @Override
    public void onGetClassCircleCommentsReturned(GetClassCircleCommentsResponse getClassCircleCommentsResponse) {
        // The host sees the raw response before the dialog closes and before the local list
        // changes.
        if (mShareCallBack2 != null) {
            mShareCallBack2.onGetClassCircleCommentsReturned(getClassCircleCommentsResponse);
        }

        dismissLoadingDialog();

        if (getClassCircleCommentsResponse.isOK()) {
            GetClassCircleCommentsResponse.DataBean data = getClassCircleCommentsResponse.getData();

            onGetClassCircleCommentsSuccess(data);
        } else {
            int code = getClassCircleCommentsResponse.code;
            String msg = getClassCircleCommentsResponse.msg;

            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                // Fallback toast with the response code when the server sends no message.
                ToastHelper.showCommonToast(mContext, "班级圈评论分页查询失败!" + code);
            }
        }
    }

    @Override
    public void onGetClassCircleCommentsError(ApiException e) {
        if (mShareCallBack2 != null) {
            mShareCallBack2.onGetClassCircleCommentsError(e);
        }

        dismissLoadingDialog();

        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    @Override
    public void onSetLikeStart() {
        //显示ProgressDialog
        showLoadingDialog(mContext.getString(mSelfFavor ? R.string.cancel_favor_ing : R.string.favor_ing));
    }

    @Override
    public void onSetLikeReturned(SetLikeResponse setLikeResponse) {
        dismissLoadingDialog();

        // Both isOK and isDataOk must hold before the like list is edited; any other outcome only
        // shows a toast.
        if (setLikeResponse.isOK()) {
            if (setLikeResponse.isDataOk()) {
                IAccountService accountService = ServiceFactory.getInstance().getAccountService();
                String accountId = accountService.getAccountId();
                // mSelfFavor still holds the state from before the request, so true here means the
                // request was an unlike.
                if (mSelfFavor) {
                    //取消点赞
                    if (!CollectionUtil.isEmpty(mFavList)) {
                        int size = mFavList.size();
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.equals(mFavList.get(i).getUserid(), accountId)) {
                                // Removes only the first entry matching the account id; the break
                                // also avoids indexing past the shrunken list.
                                mFavList.remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    //点赞
                    if (mFavList == null) {
                        mFavList = new ArrayList<>();
                    }

                    // The new entry carries the current account id, so the next showFavInfo scan
                    // recognises it as the user's own like.
                    mFavList.add(new GetClassCircleListResponse.DataBean.DataBeanX.StuBean(accountId, accountService.getDisplayName()));
                }

                // Flipped before the event is posted; the event handler then recomputes it from
                // the list anyway.
                mSelfFavor = !mSelfFavor;
                //刷新数据
                EventBus.getDefault().post(new ClassCircleSetLikeSuccessEvent(mCircleId, mFavList));
            } else {
                // The flag has not flipped on this path, so the message matches the action that
                // was attempted.
                ToastHelper.showCommonToast(getContext(), mContext.getString(mSelfFavor ? R.string.cancel_favor_fail : R.string.favor_fail));
            }
        } else {
            int code = setLikeResponse.code;
            String msg = setLikeResponse.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(getContext(), msg);
            } else {
                ToastHelper.showCommonToast(getContext(), mContext.getString(mSelfFavor ? R.string.cancel_favor_unknown_error : R.string.favor_unknown_error) + code);
            }
        }
    }

    @Override
    public void onSetLikeError(ApiException e) {
        dismissLoadingDialog();

        ToastHelper.showCommonToast(getContext(), e.getDisplayMessage());
    }

    /**
     * The generic view methods below are empty; the presenters' results are shown only through the
     * specific handlers above.
     */
    @Override
    public void showToast(int stringRes) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void showProgress(boolean b) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean b, String msg) {

    }

    @Override
    public void close() {

    }

    /**
     * 点赞完成后在班级圈页面点赞成功刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassCircleSetLikeSuccessEvent(ClassCircleSetLikeSuccessEvent classCircleSetLikeSuccessEvent) {
        // Events for other circles are ignored; for this circle the event's list is adopted as-is
        // and likes are redrawn.
        String circleId = classCircleSetLikeSuccessEvent.getCircleId();

        if (!TextUtils.equals(mCircleId, circleId)) {
            return;
        }

        mFavList = classCircleSetLikeSuccessEvent.getFavList();

        showFavInfo();

        checkFavorNamesAndCommentViewVisibility();

        if (mShareCallBack != null) {
            mShareCallBack.onNewFavInfo(mFavList);
        }
    }

    /**
     * 删除评论完成后在班级圈页面删除成功刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveClassCircleCommentSuccessEvent(RemoveClassCircleCommentSuccessEvent removeClassCircleCommentSuccessEvent) {
        // A null or empty list is skipped, so a removal event can leave mCommentTotalNum unchanged
        // when nothing is loaded.
        if (CollectionUtil.isEmpty(mCommentList)) {
            return;
        }

        String circleId = removeClassCircleCommentSuccessEvent.getCircleId();
        if (!TextUtils.equals(mCircleId, circleId)) {
            return;
        }

        int commentId = removeClassCircleCommentSuccessEvent.getCommentId();

        int size = mCommentList.size();
        for (int i = 0; i < size; i++) {
            if (commentId == mCommentList.get(i).getId()) {
                mCommentList.remove(i);

                // Computed after the list shrank but before the total drops. Example: 5 loaded,
                // total 7, collapsed: after removal 4 loaded, 7 > 5 and 7 > 4 gives true, the
                // total becomes 6, and 4 shown < 5 triggers a reload of page 0.
                boolean isShowViewMoreCommentBeforeReduce = isShowViewMoreComment();

                mCommentTotalNum--;

                updateCommentAdapter();

                if (isShowViewMoreCommentBeforeReduce) {
                    int lastCommentCount = CollectionUtil.size(getShowCommentList());

                    // Collapsed, reload when fewer than five remain shown; expanded, reload only
                    // when nothing is left to show.
                    if (!isCanShowMoreComment()) {
                        //没有全量显示，并且显示的评论条数小于默认评论条数，那么重新从网络加载数据
                        if (lastCommentCount < DEFAULT_COMMENT_SIZE) {
                            mPage = 0;
                            getClassCircleComments();
                        }
                    } else if (lastCommentCount <= 0) {
                        //全量显示，但已没有可显示的评论，那么重新从网络加载数据
                        mPage = 0;
                        getClassCircleComments();
                    }
                }

                setCommentTotalNumShowInfo();

                checkFavorNamesAndCommentViewVisibility();

                if (mShareCallBack != null) {
                    mShareCallBack.onNewCommentInfo(mCommentList, mCommentTotalNum);
                }

                // Only the first comment with the id is removed, and the break ends the loop
                // before the shifted indices are used.
                break;
            }
        }
    }

    /**
     * 删除班级圈完成后关闭评论弹框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveClassCircleSuccessEvent(RemoveClassCircleSuccessEvent removeClassCircleSuccessEvent) {
        // Only the dialog belonging to the removed circle is closed; the lists are not changed
        // here.
        String classCircleId = removeClassCircleSuccessEvent.getClassCircleId();

        if (!TextUtils.equals(mCircleId, classCircleId)) {
            return;
        }

        //关闭评论弹框
        if (mClassCircleAddNewCommentDialogFragment != null) {
            mClassCircleAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 增加评论完成后在班级圈页面发表成功刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClassCircleCommentSuccessEvent(AddClassCircleCommentSuccessEvent addClassCircleCommentSuccessEvent) {
        //关闭评论弹框
        if (mClassCircleAddNewCommentDialogFragment != null) {
            // Closed before the circle check, so any open comment dialog is dismissed whichever
            // circle received the comment.
            mClassCircleAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }

        String circleId = addClassCircleCommentSuccessEvent.getCircleId();

        if (!TextUtils.equals(mCircleId, circleId)) {
            return;
        }

        CommentBean commentBean = addClassCircleCommentSuccessEvent.getCommentBean();
        if (commentBean == null) {
            return;
        }

        // Without "view more" the whole comment set is loaded, so the new comment is appended;
        // otherwise only the total grows. Example: total 8 with 5 shown collapsed gives total 9
        // and an unchanged list.
        if (!isShowViewMoreComment()) {
            if (mCommentList == null) {
                mCommentList = new ArrayList<>();
            }
            mCommentList.add(commentBean);

            mCommentTotalNum++;

            //后续刷新
            if (mCommentAdapter != null) {
                updateCommentAdapter();
            } else {
                // The list now holds at least the new comment, so an adapter is built and attached
                // when comments are meant to be shown.
                mCommentAdapter = new CommentAdapter(mContext, getShowCommentList(), isShowViewMoreComment(), mIsTeacher, mUserId);
                mCommentAdapter.setCallBack(this);
                if (mShowCommentInfo) {
                    mRvComment.setAdapter(mCommentAdapter);
                }
            }
        } else {
            mCommentTotalNum++;
        }

        setCommentTotalNumShowInfo();

        checkFavorNamesAndCommentViewVisibility();

        if (mShareCallBack != null) {
            mShareCallBack.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }
    }

    /**
     * Set by the host; while set and mClickFromFragment is false, comment taps are routed to it.
     */
    public void setShareCallBack(ShareCallBack shareCallBack) {
        mShareCallBack = shareCallBack;
    }

    public void setShareCallBack2(ShareCallBack2 shareCallBack2) {
        mShareCallBack2 = shareCallBack2;
    }

    /**
     * Host hooks for comment entry, updated comment or like data, and the "view more" tap.
     */
    public interface ShareCallBack {
        void onCommentButtonClicked();

        void onNewCommentInfo(List<CommentBean> commentBeanList, int commentTotalNum);

        void onNewFavInfo(List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> favInfoList);

        void onViewMoreCommentClicked();
    }

    public interface ShareCallBack2 {
        /**
         * Return true to handle the loading indicator yourself and suppress the dialog here.
         */
        boolean onGetClassCircleCommentsStart();

        void onGetClassCircleCommentsReturned(GetClassCircleCommentsResponse getClassCircleCommentsResponse);

        void onGetClassCircleCommentsError(ApiException e);

        /**
         * Receives the loaded count, page size and server total after every successful fetch.
         */
        void handleGetClassCircleCommentsSuccess(int commentCount, int pageSize, int commentTotalNum);

        void onViewMoreCommentClicked();
    }
}
