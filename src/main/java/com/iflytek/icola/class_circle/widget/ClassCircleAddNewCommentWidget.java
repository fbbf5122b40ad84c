/*
 * Comment and reply input bar for one class circle. It filters typed text (emoji, 200-character
 * limit), sends the tail-trimmed text through AddCommentPresenter, and acts as that presenter's
 * view, showing a blocking loading dialog while the request runs. On success it clears the field,
 * drops the circle's saved draft and posts an AddClassCircleCommentSuccessEvent built locally from
 * the response. Known deletion error codes post removal events instead. On detach it releases the
 * presenter and writes the current text to the draft store keyed by circle id. setData must run
 * first so the circle id and reply target are set.
 */
package com.iflytek.icola.class_circle.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.class_circle.event.AddClassCircleCommentSuccessEvent;
import com.iflytek.icola.class_circle.event.RemoveClassCircleCommentSuccessEvent;
import com.iflytek.icola.class_circle.event.RemoveClassCircleSuccessEvent;
import com.iflytek.icola.class_circle.iview.IAddCommentView;
import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.class_circle.model.response.AddCommentResponse;
import com.iflytek.icola.class_circle.presenter.AddCommentPresenter;
import com.iflytek.icola.class_circle.sp.CommentInputCacheSp;
import com.iflytek.icola.class_circle.sp.model.SingleCommentInputCache;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.MaxLengthFilter;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class ClassCircleAddNewCommentWidget extends LinearLayout implements IAddCommentView {
    /**
     * Passed to MaxLengthFilter; hitting it shows a toast naming this limit.
     */
    private static final int MAX_COMMENT_INPUT_LENGTH = 200;

    private Context mContext;
    private EditText mEtCommentContent;
    private String mClassCircleId;
    private LoadingDialog mLoadingDialog;

    private AddCommentPresenter mAddCommentPresenter;
    /**
     * Null means a top-level comment on the circle; otherwise the comment being replied to, which
     * selects the hint, the loading and error strings, and the reply ids sent and posted.
     */
    private CommentBean mCommentBean;
    /**
     * Created lazily by whichever path first needs it: detach, or a successful send.
     */
    private CommentInputCacheSp mCommentInputCacheSp;

    public ClassCircleAddNewCommentWidget(Context context) {
        super(context);
        init(context);
    }

    public ClassCircleAddNewCommentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassCircleAddNewCommentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClassCircleAddNewCommentWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_class_circle_add_new_comment, this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mEtCommentContent = findViewById(R.id.et_comment_content);
        MaxLengthFilter.OnInputLengthReachMaxLengthListener onInputLengthReachMaxLengthListener = new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
            @Override
            public void onReachMaxLength(int inputLength, int maxLength) {
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.max_support_length_hint_str, maxLength));
            }
        };
        // Emoji filtering runs before the length filter, so removed emoji do not count toward the
        // limit.
        mEtCommentContent.setFilters(new InputFilter[]{new EmojiFilter(), new MaxLengthFilter(mEtCommentContent, MAX_COMMENT_INPUT_LENGTH, onInputLengthReachMaxLengthListener)});

        findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSendComment();
            }
        });
    }

    /**
     * The presenter is detached and nulled first so no result reaches this view after it leaves
     * the window; the draft is then saved and the dialog dismissed before the superclass handles
     * detachment.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mAddCommentPresenter != null) {
            mAddCommentPresenter.detachView();
            mAddCommentPresenter = null;
        }
        checkCacheCommentInput();
        dismissLoadingDialog();
        super.onDetachedFromWindow();
    }

    /**
     * Sets only the hint text; the input text is left as it is, and setCommentInput is the way to
     * restore a draft.
     */
    public void setData(String classCircleId, CommentBean commentBean) {
        mClassCircleId = classCircleId;
        mCommentBean = commentBean;

        if (mCommentBean == null) {
            mEtCommentContent.setHint(R.string.comment_by_me_direct);
        } else {
            String replyUsername = mCommentBean.getUsername();
            mEtCommentContent.setHint(mContext.getString(R.string.comment_by_me_reply_to_someone, replyUsername));
        }
    }

    /**
     * 设置输入的评论信息
     *
     * @param commentInput
     */
    public void setCommentInput(CharSequence commentInput) {
        // Null or empty input leaves the current text unchanged; otherwise the caret is placed
        // after the last character.
        if (TextUtils.isEmpty(commentInput)) {
            return;
        }
        mEtCommentContent.setText(commentInput);
        mEtCommentContent.setSelection(commentInput.length());
    }

    public void showSoftKeyBoard() {
        TDevice.showSoftKeyboard(mEtCommentContent);
    }

    /**
     * 隐藏输入框时检查评论区输入数据的缓存情况
     * return true:表示确实进行了缓存 缓存内容不为空字符串或null
     * return false:表示缓存了空字符串，并不是真正的缓存了内容
     */
    private boolean checkCacheCommentInput() {
        // Whitespace-only input is stored untrimmed and the store's result is ignored, so this
        // returns false. Other input goes through StringUtils.trimTailWhiteSpace and returns
        // whatever the store's add reports.
        String input = mEtCommentContent.getText().toString();
        boolean hasCached = false;
        if (TextUtils.isEmpty(input.trim())) {
            if (mCommentInputCacheSp == null) {
                mCommentInputCacheSp = new CommentInputCacheSp(mContext);
            }
            mCommentInputCacheSp.addSingleCommentInputCache(new SingleCommentInputCache(mClassCircleId, input));
        } else {
            String trimStr = StringUtils.trimTailWhiteSpace(input);
            if (mCommentInputCacheSp == null) {
                mCommentInputCacheSp = new CommentInputCacheSp(mContext);
            }
            hasCached = mCommentInputCacheSp.addSingleCommentInputCache(new SingleCommentInputCache(mClassCircleId, trimStr));
        }
        return hasCached;
    }

    /**
     * 点击事件评论点击事件，提交评论处理
     */
    private void clickSendComment() {
        String commentToAdd = mEtCommentContent.getText().toString();
        // Whitespace-only text is refused with a toast and no request is made.
        if (TextUtils.isEmpty(commentToAdd.trim())) {
            ToastHelper.showCommonToast(mContext, R.string.comment_cannot_be_empty);
            return;
        }

        String commentToAddWithTailTrimmed = StringUtils.trimTailWhiteSpace(commentToAdd);
        addComment(commentToAddWithTailTrimmed);
    }

    private void addComment(String content) {
        // A fresh presenter is made when none exists or the old one was detached, for example
        // after onDetachedFromWindow released it.
        if (mAddCommentPresenter == null || mAddCommentPresenter.isDetached()) {
            mAddCommentPresenter = new AddCommentPresenter(this);
        }

        // Empty string for a top-level comment; for a reply, the replied-to comment id turned into
        // a string.
        String reviewedClassCircleId = "";
        if (mCommentBean != null) {
            reviewedClassCircleId = String.valueOf(mCommentBean.getId());
        }

        mAddCommentPresenter.addComment(mClassCircleId, content, reviewedClassCircleId);
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog(CharSequence title) {
        // Built once as a non-cancelable dialog and reused, with only the title changing between
        // calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false).build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    /**
     * These base view callbacks do nothing here; progress and messages are driven by
     * onAddCommentStart, onAddCommentReturned and onAddCommentError instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean isCancelable) {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean isCancelable, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void showToast(int msgId) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void close() {

    }

    @Override
    public void onAddCommentStart() {
        showLoadingDialog(mContext.getString(mCommentBean == null ? R.string.add_comment_ing : R.string.reply_comment_ing));
    }

    @Override
    public void onAddCommentReturned(AddCommentResponse response, String content) {
        dismissLoadingDialog();

        // Deletion-related codes are handled first. Otherwise the server message is shown, or,
        // when it is empty, a fallback string with the numeric code appended, e.g. the fallback
        // text followed by 500.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            boolean handled = handleAddCommentError(code, msg);
            if (!handled) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(mContext, msg);
                } else {
                    ToastHelper.showCommonToast(mContext, mContext.getString(mCommentBean == null
                            ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
                }
            }
            return;
        }

        // Clearing the field before dropping the draft means a later detach saves an empty string
        // rather than the sent text.
        mEtCommentContent.getText().clear();

        // 评论发送成功移除对应的圈子id输入缓存
        if (mCommentInputCacheSp == null) {
            mCommentInputCacheSp = new CommentInputCacheSp(mContext);
        }
        mCommentInputCacheSp.removeSingleCommentInputCache(mClassCircleId);
        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        // These defaults (0 and empty strings) describe a top-level comment; a reply copies the
        // target comment's id, user id and name.
        int toReplyCommentId = 0;
        String replyUserId = "";
        String replyUsername = "";
        if (mCommentBean != null) {
            toReplyCommentId = mCommentBean.getId();
            replyUserId = mCommentBean.getUserid();
            replyUsername = mCommentBean.getUsername();
        }
        // The new comment is assembled from response.getData(), the current account, and the sent
        // content, and is broadcast so other screens can insert it without reloading.
        CommentBean commentAdded = new CommentBean(response.getData(), 1, 0, accountService.getAccountId(),
                content, toReplyCommentId, replyUserId, replyUsername, accountService.getDisplayName());
        EventBus.getDefault().post(new AddClassCircleCommentSuccessEvent(mClassCircleId, commentAdded));
    }

    @Override
    public void onAddCommentError(ApiException e) {
        dismissLoadingDialog();
        // Errors are routed through the same code handling as a non-OK response; anything
        // unhandled shows the exception's display message.
        boolean handled = handleAddCommentError(e.getCode(), e.getDisplayMessage());
        if (!handled) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    /**
     * Returns true only for the three deletion codes, after posting the matching removal event and
     * toasting msg. For a deleted reply target the removal event is posted only when replying, but
     * the toast always shows.
     */
    private boolean handleAddCommentError(int code, String msg) {
        boolean handled = true;
        if (code == AddCommentResponse.ERROR_CODE_REPLY_COMMENT_DELETED) {
            //回复或者评论的消息已经被删除本地更新
            if (mCommentBean != null) {
                EventBus.getDefault().post(new RemoveClassCircleCommentSuccessEvent(mClassCircleId, mCommentBean.getId()));
            }
            ToastHelper.showCommonToast(mContext, msg);
        } else if (code == AddCommentResponse.ERROR_CODE_SUBJECT_DELETED || code == AddCommentResponse.ERROR_CODE_CLASS_CIRCLE_NOT_EXIST) {
            EventBus.getDefault().post(new RemoveClassCircleSuccessEvent(mClassCircleId));
            ToastHelper.showCommonToast(mContext, msg);
        } else {
            handled = false;
        }
        return handled;
    }
}
