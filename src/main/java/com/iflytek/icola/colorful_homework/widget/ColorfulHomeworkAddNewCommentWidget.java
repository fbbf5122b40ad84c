/*
 * Provides a comment input bar for one piece of work and one student; it sends either a new
 * comment or a reply, depending on whether a CommentBean was given. setData must run first,
 * because its work id and student id are used for the request, the draft key and the events.
 * Sending trims the text and passes it to AddNewCommentPresenter. The presenter calls back into
 * this view to show or dismiss a loading dialog and to report the result. On success the input and
 * its draft are cleared and a success event with a locally built CommentBean is posted on
 * EventBus. Known error codes are turned into delete or no-exist events. Detaching the view
 * releases the presenter and stores the current text as a draft.
 */
package com.iflytek.icola.colorful_homework.widget;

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

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkDelCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.iview.IAddNewCommentView;
import com.iflytek.icola.colorful_homework.model.SingleAddNewCommentInputCache;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.colorful_homework.sp.AddNewCommentInputCacheSp;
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

public class ColorfulHomeworkAddNewCommentWidget extends LinearLayout implements IAddNewCommentView {
	/**
	 * Input longer than this is stopped by MaxLengthFilter, which also fires the toast below
	 * showing the limit.
	 */
	private static final int MAX_COMMENT_INPUT_LENGTH = 200;
	private String mWorkId;
	private String mStudentId;
	private String mUserId;
	private CommentBean mCommentBean; // 赋值则为回复评论，不赋值则为新增评论
	private int mSourceType;

	private EditText mEtCommentContent;
	private Context mContext;
	/**
	 * Created lazily by whichever of setData, checkCacheCommentInput or onAddNewCommentSuc needs
	 * it first.
	 */
	private AddNewCommentInputCacheSp mCommentInputCacheSp;

	private LoadingDialog mLoadingDialog;
	private AddNewCommentPresenter mAddNewCommentPresenter;

	public ColorfulHomeworkAddNewCommentWidget(Context context) {
		super(context);
		init(context);
	}

	public ColorfulHomeworkAddNewCommentWidget(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ColorfulHomeworkAddNewCommentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ColorfulHomeworkAddNewCommentWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Inflated into this layout, so the findViewById calls below find the child views.
		LayoutInflater.from(context).inflate(R.layout.phcmn_widget_class_circle_add_new_comment, this);

		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		mEtCommentContent = (EditText) findViewById(R.id.et_comment_content);
		// Each edit passes the emoji filter and then the length filter.
		mEtCommentContent.setFilters(new InputFilter[]{
			new EmojiFilter(),
			new MaxLengthFilter(mEtCommentContent,
				MAX_COMMENT_INPUT_LENGTH, new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
				@Override
				public void onReachMaxLength(int curInputLength, int maxInputLength) {
					ToastHelper.showCommonToast(mContext, getResources().getString(R.string.max_support_length_hint_str, maxInputLength));
				}
			})
		});
		findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSendComment();
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		// The presenter is detached and nulled; addComment builds a new one if the view is used
		// again.
		if (mAddNewCommentPresenter != null) {
			mAddNewCommentPresenter.detachView();
			mAddNewCommentPresenter = null;
		}
		dismissLoadingDialog();
		// Each detach stores the current text as the draft for this work and student, even when it
		// is blank.
		checkCacheCommentInput();
		super.onDetachedFromWindow();
	}

	public void setData(String workId, String studentId, String userId, CommentBean commentBean, int sourceType) {
		mWorkId = workId;
		mStudentId = studentId;
		mUserId = userId;
		mCommentBean = commentBean;
		mSourceType = sourceType;

		// The hint differs for a new comment and a reply, where it names the replied comment's
		// display name.
		if (commentBean == null) {
			mEtCommentContent.setHint(R.string.comment_by_me_direct);
		} else {
			mEtCommentContent.setHint(mContext.getString(R.string.comment_by_me_reply_to_someone, commentBean.getDisplayName()));
		}

		if (mCommentInputCacheSp == null) {
			mCommentInputCacheSp = new AddNewCommentInputCacheSp(mContext);
		}

		// Drafts are keyed only by work id and student id, so a new comment and a reply on the
		// same pair share one draft.
		SingleAddNewCommentInputCache singleCommentInputCache =
			mCommentInputCacheSp.getSingleCommentInputCache(workId, studentId);
		if (singleCommentInputCache != null) {
			setCommentInput(singleCommentInputCache.getCommentInput());
		}
	}

	private void setCommentInput(CharSequence commentInput) {
		// An empty draft leaves the field untouched; otherwise the cursor is placed at the end of
		// the restored text.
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
	 * Blank or whitespace-only text is stored untrimmed and false is returned. Any other text goes
	 * through trimTailWhiteSpace, and the result of the save is returned.
	 */
	private boolean checkCacheCommentInput() {
		String contentStr = mEtCommentContent.getText().toString();
		if (TextUtils.isEmpty(contentStr.trim())) {
			if (mCommentInputCacheSp == null) {
				mCommentInputCacheSp = new AddNewCommentInputCacheSp(mContext);
			}
			mCommentInputCacheSp.addSingleCommentInputCache(
				new SingleAddNewCommentInputCache(mWorkId, mStudentId, contentStr));
			return false;
		} else {
			contentStr = StringUtils.trimTailWhiteSpace(contentStr);
			if (mCommentInputCacheSp == null) {
				mCommentInputCacheSp = new AddNewCommentInputCacheSp(mContext);
			}
			return mCommentInputCacheSp.addSingleCommentInputCache(
				new SingleAddNewCommentInputCache(mWorkId, mStudentId, contentStr));
		}
	}

	private void clickSendComment() {
		String contentStr = mEtCommentContent.getText().toString();
		// Text that is only whitespace, such as "   ", is rejected with a toast and never sent.
		if (TextUtils.isEmpty(contentStr.trim())) {
			ToastHelper.showCommonToast(mContext, R.string.comment_cannot_be_empty);
		} else {
			contentStr = StringUtils.trimTailWhiteSpace(contentStr);
			addComment(contentStr);
		}
	}

	private void addComment(String contentStr) {
		// A new presenter is made when none exists or the old one reports it is detached.
		if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
			mAddNewCommentPresenter = new AddNewCommentPresenter(this);
		}
		// The value sent is 0 for a new comment, or the replied comment's id for a reply.
		int commentType;
		if (mCommentBean == null) {
			commentType = 0;
		}else{
			commentType = mCommentBean.getCommentId();
		}
		mAddNewCommentPresenter.addNewComment(mWorkId, mStudentId, commentType, mSourceType, contentStr);
	}

	private void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	private void showLoadingDialog(CharSequence tip) {
		// The dialog is built once, cannot be cancelled by the user, and is reused with a new
		// title on each send.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog.Builder(getContext())
				.setCanceledOnTouchOutside(false)
				.setCancelable(false)
				.build();
		}
		mLoadingDialog.setTitle(tip);
		mLoadingDialog.show();
	}

	@Override
	public void onAddNewCommentStart() {
		String tip = mContext.getString(mCommentBean == null ? R.string.add_comment_ing : R.string.reply_comment_ing);
		showLoadingDialog(tip);
	}

	@Override
	public void onAddNewCommentSuc(AddNewCommentResponse addNewCommentResponse, String contentStr) {
		dismissLoadingDialog();

		// Only a response whose isOK() is true counts as a posted comment; any other response goes
		// to the error handling below.
		if (addNewCommentResponse.isOK()) {
			mEtCommentContent.getText().clear();
			if (mCommentInputCacheSp == null) {
				mCommentInputCacheSp = new AddNewCommentInputCacheSp(mContext);
			}
			// The stored draft is removed once the comment is accepted.
			mCommentInputCacheSp.removeSingleCommentInputCache(mWorkId, mStudentId);

			IAccountService accountService = ServiceFactory.getInstance().getAccountService();

			String userId = "";
			int relateId = 0;
			String nickName = "";
			// A new comment leaves relateId at 0 and the name fields empty; a reply fills them
			// from the replied comment.
			if (mCommentBean != null) {
				relateId = mCommentBean.getCommentId();
				userId = mCommentBean.getUserId();
				nickName = mCommentBean.getDisplayName();
			}
			// The comment is built from the id returned by the server and the current account, so
			// listeners receive the posted comment.
			CommentBean commentBean = new CommentBean(
				addNewCommentResponse.getData().getCommentId(),
				1,
				0,
				accountService.getAccountId(),
				contentStr,
				relateId,
				userId,
				nickName,
				accountService.getDisplayName());
			//发布评论成功，发布event
			EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mWorkId, mStudentId, commentBean));

		} else {
			int code = addNewCommentResponse.code;
			String msg = addNewCommentResponse.msg;
			// Codes known to handleSendCommentError produce their own toast. Otherwise the server
			// message is shown, or the generic text followed by the code, so code 500 shows that
			// text plus "500".
			if (!handleSendCommentError(code, msg)) {
				if (!TextUtils.isEmpty(msg)) {
					ToastHelper.showCommonToast(mContext, msg);
				} else {
					ToastHelper.showCommonToast(mContext,
						mContext.getString(mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
				}
			}
		}
	}

	@Override
	public void onAddNewCommentFai(ApiException e) {
		dismissLoadingDialog();
		// Failures use the same code handling; the exception's display message is shown only for
		// codes that are not handled.
		if (!handleSendCommentError(e.getCode(), e.getDisplayMessage())) {
			ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
		}
	}

	private boolean handleSendCommentError(int code, String msg) {
		// Returns true when a known code was handled by posting an event and showing msg. Returns
		// false for any other code, leaving the toast to the caller.
		boolean needBreak = true;
		switch (code) {
			// 评论不存在
			case AddNewCommentResponse.ERROR_NO_EXIST_COMMENT:
			case AddNewCommentResponse.ERROR_COMMENT_DELETED: {
				// For a reply to a comment that no longer exists, a delete event for that comment
				// id is posted so listeners can drop it.
				if (mCommentBean != null) {
					//发布删除回复评论的event
					EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mWorkId, mStudentId, mCommentBean.getCommentId()));
				}
				ToastHelper.showCommonToast(mContext, msg);
				break;
			}
			//班级圈作业不存在
			case AddNewCommentResponse.ERROR_NO_EXIST_BY_TEA: {
				//班级圈作业已删除，发布event
				EventBus.getDefault().post(new HomeworkNoExistEvent(mWorkId, mStudentId));
				ToastHelper.showCommonToast(mContext, msg);
				break;
			}
			// The student-side missing-work code is handled exactly like the teacher-side one.
			case AddNewCommentResponse.ERROR_NO_EXIST_BY_STU: {
				//班级圈作业已删除，发布event
				EventBus.getDefault().post(new HomeworkNoExistEvent(mWorkId, mStudentId));
				ToastHelper.showCommonToast(mContext, msg);
				break;
			}
			default: {
				needBreak = false;
				break;
			}
		}
		return needBreak;
	}

	/**
	 * The remaining view methods are left empty; progress and messages go through the widget's own
	 * LoadingDialog and ToastHelper instead.
	 */
	@Override
	public void addPresenter(BasePresenter presenter) {

	}

	@Override
	public void addDisposable(Disposable disposable) {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showProgress(boolean show) {

	}

	@Override
	public void showProgress(String message) {

	}

	@Override
	public void showProgress(boolean show, String message) {

	}

	@Override
	public void showToast(String msg) {

	}

	@Override
	public void showLongToast(String msg) {

	}

	@Override
	public void showToast(int msgid) {

	}

	@Override
	public void close() {

	}
}
