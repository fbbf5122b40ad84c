/*
 * Provides the bottom comment bar for a clock-homework record: an input passed through EmojiFilter
 * and limited to 200 characters, and a send button that posts a direct comment or a reply. setData
 * must run first, since it sets the ids, the reply target and the hint, and restores the record's
 * saved draft. Sending goes through SendCommentPresenter, which calls back onSendCommentStart,
 * onSendCommentReturned or onSendCommentError. On success the field is cleared, the draft dropped
 * and an EventBus event posted with the new comment, while two known error codes post delete
 * events. On detach the presenter is released and the current text is saved as the record's draft.
 */
package com.iflytek.icola.clock_homework.widget;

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

import com.iflytek.icola.clock_homework.event.AddClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.event.DelClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.event.DelRecordSuccessEvent;
import com.iflytek.icola.clock_homework.iview.ISendCommentView;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.response.SendCommentResponse;
import com.iflytek.icola.clock_homework.presenter.SendCommentPresenter;
import com.iflytek.icola.clock_homework.sp.CommentInputCacheSp;
import com.iflytek.icola.clock_homework.sp.model.SingleCommentInputCache;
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

/**
 * 底部输入框添加评论框
 */
public class ClockHomeworkAddNewCommentWidget extends LinearLayout implements ISendCommentView {

	private static final int MAX_COMMENT_INPUT_LENGTH = 200;

	private Context mContext;

	private EditText mEtCommentContent;

	/**
	 * Set by setData. mRecordId also keys the draft cache and stays 0 until setData runs.
	 */
	private String mWorkId;
	private int mRecordId;
	private String mUserId;
	/**
	 * Null for a direct comment; otherwise it is the comment being replied to, whose id goes to
	 * the server and whose display name fills the hint.
	 */
	private CommentBean mCommentBean;

	private SendCommentPresenter mSendCommentPresenter;

	private LoadingDialog mLoadingDialog;

	/**
	 * Created lazily by whichever of setData, draft saving or the success path runs first.
	 */
	private CommentInputCacheSp mCommentInputCacheSp;

	public ClockHomeworkAddNewCommentWidget(Context context) {
		super(context);
		init(context);
	}

	public ClockHomeworkAddNewCommentWidget(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClockHomeworkAddNewCommentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ClockHomeworkAddNewCommentWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		LayoutInflater.from(context).inflate(R.layout.phcmn_widget_class_circle_add_new_comment, this);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		mEtCommentContent = (EditText) findViewById(R.id.et_comment_content);
		InputFilter[] filterList;
		// Android applies input filters in array order, each on the previous one's output, so the
		// length limit counts the text left after EmojiFilter.
		filterList = new InputFilter[]{new EmojiFilter(),
				new MaxLengthFilter(mEtCommentContent, MAX_COMMENT_INPUT_LENGTH, new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
					@Override
					public void onReachMaxLength(int maxLength, int oriMaxLength) {
						// The toast shows the limit value the filter reports.
						ToastHelper.showCommonToast(mContext, getResources().getString(R.string.max_support_length_hint_str, oriMaxLength));
					}
				})
		};
		mEtCommentContent.setFilters(filterList);
		findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSendComment();
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		// The presenter is detached and dropped so it no longer calls into this view; addComment
		// creates a new one if the widget sends again.
		if (mSendCommentPresenter != null) {
			mSendCommentPresenter.detachView();
			mSendCommentPresenter = null;
		}
		dismissLoadingDialog();
		// The draft is saved on every detach, including after a successful send, when the field
		// has already been cleared.
		checkCacheCommentInput();
		super.onDetachedFromWindow();
	}

	/**
	 * 设置数据
	 *
	 * @param commentBean null表示直接评论，非null表示回复评论
	 */
	public void setData(String workId, int recordId, String userId, CommentBean commentBean) {
		mWorkId = workId;
		mRecordId = recordId;
		mUserId = userId;
		mCommentBean = commentBean;
		if (mCommentBean == null) {
			mEtCommentContent.setHint(R.string.comment_by_me_direct);
		} else {
			mEtCommentContent.setHint(mContext.getString(R.string.comment_by_me_reply_to_someone, mCommentBean.getDisplayName()));
		}
		// 回显未发送内容
		if (mCommentInputCacheSp == null) {
			mCommentInputCacheSp = new CommentInputCacheSp(mContext);
		}
		// Ids of zero or less never match a stored draft, so nothing is restored for them.
		SingleCommentInputCache singleCommentInputCache = mCommentInputCacheSp.getSingleCommentInputCache(mRecordId);
		if (singleCommentInputCache != null) {
			setCommentInput(singleCommentInputCache.getCommentInput());
		}
	}

	private void setCommentInput(CharSequence commentInput) {
		// An empty draft leaves the field and its hint as they are.
		if (TextUtils.isEmpty(commentInput)) {
			return;
		}
		mEtCommentContent.setText(commentInput);
		// 光标定位到文本末尾
		mEtCommentContent.setSelection(commentInput.length());
	}

	public void showSoftKeyBoard() {
		TDevice.showSoftKeyboard(mEtCommentContent);  // 弹出键盘
	}

	private boolean checkCacheCommentInput() {
		String commentInput = mEtCommentContent.getText().toString();
		// Blank text is still written, replacing any earlier draft for this record, but the method
		// reports false.
		if (TextUtils.isEmpty(commentInput.trim())) {
			if (mCommentInputCacheSp == null) {
				mCommentInputCacheSp = new CommentInputCacheSp(mContext);
			}
			mCommentInputCacheSp.addSingleCommentInputCache(new SingleCommentInputCache(mRecordId, commentInput));
			return false;
		}
		// Non-blank text is stored after StringUtils.trimTailWhiteSpace, and the result is whether
		// the draft document was committed.
		commentInput = StringUtils.trimTailWhiteSpace(commentInput);
		if (mCommentInputCacheSp == null) {
			mCommentInputCacheSp = new CommentInputCacheSp(mContext);
		}
		return mCommentInputCacheSp.addSingleCommentInputCache(new SingleCommentInputCache(mRecordId, commentInput));
	}

	private void clickSendComment() {
		String content = mEtCommentContent.getText().toString();
		// Whitespace-only input is rejected with a toast and never reaches the presenter.
		if (TextUtils.isEmpty(content.trim())) {
			ToastHelper.showCommonToast(mContext, R.string.comment_cannot_be_empty);
			return;
		}

		addComment(StringUtils.trimTailWhiteSpace(content));
	}

	private void addComment(String commentContent) {
		// A presenter is created before the first send, after onDetachedFromWindow dropped it, or
		// when the existing one reports itself detached.
		if (mSendCommentPresenter == null || mSendCommentPresenter.isDetached()) {
			mSendCommentPresenter = new SendCommentPresenter(this);
		}

		// 0 is sent as the reply id for a direct comment.
		int replyCommentId = 0;
		if (mCommentBean != null) {
			replyCommentId = mCommentBean.getCommentId();
		}
		mSendCommentPresenter.sendComment(mWorkId, mRecordId, commentContent, replyCommentId);
	}

	private void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	private void showLoadingDialog(CharSequence title) {
		if (mLoadingDialog == null) {
			// Built once and reused. It cannot be cancelled by touch or back, so it stays until
			// dismissLoadingDialog runs.
			mLoadingDialog = new LoadingDialog.Builder(getContext())
					.setCanceledOnTouchOutside(false)
					.setCancelable(false)
					.build();
		}

		mLoadingDialog.setTitle(title);
		mLoadingDialog.show();
	}

	/**
	 * The generic view callbacks are left empty; this widget reports progress and errors only
	 * through the send-specific callbacks below.
	 */
	@Override
	public void showToast(int messageCode) {

	}

	@Override
	public void showToast(String messageBody) {

	}

	@Override
	public void showLongToast(String messageBody) {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void showProgress(boolean cancelable) {

	}

	@Override
	public void showProgress(boolean cancelable, String text) {

	}

	@Override
	public void showProgress(String text) {

	}

	@Override
	public void close() {

	}

	@Override
	public void addPresenter(BasePresenter presenter) {

	}

	@Override
	public void addDisposable(Disposable disposable) {

	}

	@Override
	public void onSendCommentStart() {
		// The loading text depends on whether this is a reply.
		CharSequence loadingText = mContext.getString(mCommentBean == null ? R.string.add_comment_ing : R.string.reply_comment_ing);
		showLoadingDialog(loadingText);
	}

	@Override
	public void onSendCommentReturned(SendCommentResponse response, String commentContent) {
		dismissLoadingDialog();
		if (!response.isOK()) {
			int code = response.code;
			String msg = response.msg;

			// Known codes get their own handling. Any other failure shows the server message, or,
			// when that is empty, a generic text followed by the code; for example, code 500
			// appends 500.
			boolean isHandled = handleSendCommentError(code, msg);

			if (!isHandled) {
				if (!TextUtils.isEmpty(msg)) {
					ToastHelper.showCommonToast(mContext, msg);
				} else {
					ToastHelper.showCommonToast(mContext, mContext.getString(mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
				}
			}
			return;
		}

		// Clearing the field before the detach-time save keeps the sent text from coming back as a
		// draft.
		mEtCommentContent.getText().clear();

		if (mCommentInputCacheSp == null) {
			mCommentInputCacheSp = new CommentInputCacheSp(mContext);
		}
		// The record's draft is removed once the server has accepted the comment.
		mCommentInputCacheSp.removeSingleCommentInputCache(mRecordId);
		IAccountService accountService = ServiceFactory.getInstance().getAccountService();
		int replyCommentId = 0;
		String replyUserId = "";
		String replyDisplayName = "";
		if (mCommentBean != null) {
			replyCommentId = mCommentBean.getCommentId();
			replyUserId = mCommentBean.getUserId();
			replyDisplayName = mCommentBean.getDisplayName();
		}
		// The local copy uses the comment id returned by the server, the current account's id and
		// display name, and 0 and empty reply fields for a direct comment.
		CommentBean commentBean = new CommentBean(response.getData().getCommentId(), 1, 0,
				accountService.getAccountId(), commentContent,
				replyCommentId, replyUserId, replyDisplayName, accountService.getDisplayName());

		// 通知更新UI
		EventBus.getDefault().post(new AddClockHomeworkCommentSuccessEvent(mWorkId, mRecordId, commentBean));
	}

	@Override
	public void onSendCommentError(ApiException ex) {
		dismissLoadingDialog();
		int code = ex.getCode();
		String message = ex.getDisplayMessage();
		// The text stays in the field on error, so it is saved as a draft on detach.
		boolean isHandled = handleSendCommentError(code, message);
		if (!isHandled) {
			ToastHelper.showCommonToast(mContext, ex.getDisplayMessage());
		}
	}

	/**
	 * Returns true only for the two codes handled here, each of which shows the message and posts
	 * an event about what no longer exists; on false the callers show their own toast.
	 */
	private boolean handleSendCommentError(int code, String errorMessage) {
		boolean isHandled = false;
		switch (code) {
			case SendCommentResponse.ERROR_CODE_REPLY_COMMENT_DELETED:
				// 更新UI
				if (mCommentBean != null) {
					// Only a reply has a target comment to report as deleted; the toast is shown
					// either way.
					EventBus.getDefault().post(new DelClockHomeworkCommentSuccessEvent(mWorkId, mRecordId, mCommentBean.getCommentId()));
				}
				ToastHelper.showCommonToast(mContext, errorMessage);
				isHandled = true;
				break;
			// The event carries mUserId with the work and record ids to identify the record that
			// no longer exists.
			case SendCommentResponse.ERROR_CODE_RECORD_NOT_EXIST:
				// 更新UI，删除这条记录，更新list
				EventBus.getDefault().post(new DelRecordSuccessEvent(mWorkId, mRecordId, mUserId));
				ToastHelper.showCommonToast(mContext, errorMessage);
				isHandled = true;
				break;
		}
		return isHandled;
	}
	
}
