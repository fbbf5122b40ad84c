/*
 * A vertical LinearLayout for composing one comment on a homework record, as text, a single
 * picture or a recorded audio clip. Only one kind of content is active at a time: the record and
 * picture callbacks set mCommentType and mCommentContent and hide the other inputs, and confirm
 * re-derives the type from which view is visible. Confirm does not send anything itself; it builds
 * a SendCommentRequest and hands it to CommentContentListener. setData must run before recording
 * or receiving events, because it supplies the FragmentManager, the ids and the draft cache. The
 * text draft is cached per record id on detach, restored in setData and cleared on
 * AddClockHomeworkCommentSuccessEvent, and the widget is registered with EventBus only while
 * attached.
 */
package com.iflytek.icola.clock_homework.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.clock_homework.event.AddClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.event.DelClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.event.DelRecordSuccessEvent;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.model.response.SendCommentResponse;
import com.iflytek.icola.clock_homework.presenter.SendCommentPresenter;
import com.iflytek.icola.clock_homework.sp.CommentInputCacheSp;
import com.iflytek.icola.clock_homework.sp.model.SingleCommentInputCache;
import com.iflytek.icola.colorful_homework.event.GetCommentLibraryEvent;
import com.iflytek.icola.colorful_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.MaxLengthFilter;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.record.RecordAudioBottomDialogFragment;
import com.iflytek.speech.media.AudioPlayViewNoProgress;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockHomeworkAddNewCommentWidgetNew extends LinearLayout implements ChoosePictureWidget.OnChoosePictureListener, View.OnClickListener {
    /**
     * Request code used when opening the app's permission settings screen from the camera-denied
     * dialog.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;
    /**
     * 10 × 60 × 1000 = 600,000 ms, the longest recording the record dialog is told to allow.
     */
    private static final long MAX_RECORD_LENGTH = 10 * 60 * 1000;
    /**
     * 60,000 ms is the boundary between the short and the long audio view in
     * setLongOrShortAudioView.
     */
    private static final int ONE_MINUTE = 60 * 1000;
    /**
     * Only one picture per comment; onPictureChanged reads just the first item's path.
     */
    private static final int MAX_CHOOSE_COUNT = 1;
    private static final int MAX_TEXT_LENGTH = 200;
    private Context mContext;

    private EditText mEtCommentContent;
    /**
     * 1 = text, 2 = audio, 3 = picture, as the inline comments mark; sent as the request's type.
     */
    private int mCommentType;
    /**
     * Length in whole seconds, from milliseconds by integer division: 90,500 ms becomes 90.
     */
    private long mAudioLength;

    private String mWorkId, mUserId;
    private int mRecordId;

    /**
     * Holds the audio file path, the picture path or the tail-trimmed text, depending on
     * mCommentType.
     */
    private String mCommentContent;
    /**
     * The comment being replied to; null means a direct comment, which is sent with parent id 0.
     */
    private CommentBean mCommentBean;
    private ClickGo2CommentLibrary mClickGo2CommentLibrary;
    private CommentContentListener mCommentContentListener;
    /**
     * Cap enforced by the MaxLengthFilter on the text box; reaching it shows a toast with this
     * number.
     */
    private static final int MAX_COMMENT_INPUT_LENGTH = 200;
    private CommentInputCacheSp mCommentInputCacheSp;
    /**
     * Needed to show the record dialog; stays null until setData is called.
     */
    private FragmentManager mFragmentManager;
    private ChoosePictureWidget mChoosePictureWidget;
    private LoadingDialog mLoadingDialog;
    private SendCommentPresenter mSendCommentPresenter;
    private int mSourceType;
    private AudioPlayViewNoProgress mAudioPlayViewNoProgress;
    private View mVImageContainer;
    private View mVAudioContainer;


    public ClockHomeworkAddNewCommentWidgetNew(Context context) {
        super(context);
        init(context);
    }

    public ClockHomeworkAddNewCommentWidgetNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClockHomeworkAddNewCommentWidgetNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockHomeworkAddNewCommentWidgetNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by every constructor: inflates the layout into this view, wires the click targets and
     * sets up the input filters.
     */
    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_class_circle_add_new_comment_new, this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        mEtCommentContent = (EditText) findViewById(R.id.et_comment_content);
        // InputFilters run in array order, so emoji are removed before the length filter counts
        // characters.
        mEtCommentContent.setFilters(new InputFilter[]{new EmojiFilter(),
                new MaxLengthFilter(mEtCommentContent, MAX_COMMENT_INPUT_LENGTH, new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
                    @Override
                    public void onReachMaxLength(int currentLength, int maxLength) {
                        ToastHelper.showCommonToast(mContext, getResources().getString(R.string.max_support_length_hint_str, maxLength));
                    }
                })
        });
        mChoosePictureWidget = (ChoosePictureWidget) findViewById(R.id.cpw_picture);
        mChoosePictureWidget.setOnChoosePictureListener(this);
        mChoosePictureWidget.setMaxChooseCount(MAX_CHOOSE_COUNT);
        mAudioPlayViewNoProgress = (AudioPlayViewNoProgress) findViewById(R.id.audio_play_view_judge);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mVImageContainer = findViewById(R.id.ll_container_image);
        mVImageContainer.setOnClickListener(this);
        mVAudioContainer = findViewById(R.id.ll_container_audio);
        mVAudioContainer.setOnClickListener(this);
        // Must run after mAudioPlayViewNoProgress has been looked up, since it installs the delete
        // listener on it.
        initAudioPlay();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_confirm) {
            clickSendComment();

        } else if (id == R.id.tv_cancel) {
            // The keyboard is hidden before the host is told, so it does not stay open after the
            // host closes the widget.
            TDevice.hideSoftKeyboard(this);
            if (mCommentContentListener != null) {
                mCommentContentListener.clickCancel();
            }

        } else if (id == R.id.go_2_comment_library) {
            if (mClickGo2CommentLibrary != null) {
                mClickGo2CommentLibrary.clickGo2CommentLibrary();
            }

        } else if (id == R.id.ll_container_image) {
            // Picture selection goes through the camera permission request first; the chooser
            // opens only once the permission is granted.
            getCameraPermission();

        } else if (id == R.id.ll_container_audio) {
            clickRecordAudio();

        } else {
            ToastHelper.showCommonToast(mContext, "id找不到...", Toast.LENGTH_LONG);
        }
    }

    private void initAudioPlay() {
        // Deleting the clip only restores the input controls; mCommentType and mCommentContent
        // keep their audio values, but clickSendComment re-derives the type from what is visible.
        mAudioPlayViewNoProgress.setDeleteAudioPlayViewClickListener(new AudioPlayViewNoProgress.IDeleteAudioPlayViewClickListener() {
            @Override
            public void onDeleteAudioPlayViewClicked(View deleteView, AudioPlayViewNoProgress audioPlayViewNoProgress) {
                setControlsStatus(false);
            }
        });
    }

    /**
     * 点击录音
     */
    private void clickRecordAudio() {
        // The listener switches the widget into audio mode with the finished recording's length
        // and file path.
        final RecordAudioBottomDialogFragment recordAudioBottomDialogFragment = RecordAudioBottomDialogFragment.newInstance(new RecordAudioBottomDialogFragment.IRecordCompleteListener() {
            @Override
            public void onRecordComplete(long timeLength, String audioPath) {
                // A zero or negative length leaves the widget unchanged.
                if (timeLength <= 0) {
                    return;
                }

                mCommentType = 2; // 音频评论
                // Stored in seconds for the request, while the view and width choice still use
                // milliseconds.
                mAudioLength = timeLength / 1000;
                mCommentContent = audioPath;
                setLongOrShortAudioView(timeLength);

                mAudioPlayViewNoProgress.initData(timeLength, audioPath);
                // Clears and hides the text box and hides both add buttons, so the clip is the
                // only content.
                setControlsStatus(true);

            }
        });

        recordAudioBottomDialogFragment.setRecordStartListener(new RecordAudioBottomDialogFragment.IRecordStartListener() {
            @Override
            public void onRecordStart() {
                // Once recording has started, the dialog can no longer be dismissed by an outside
                // touch or the back key.
                recordAudioBottomDialogFragment.getDialog().setCanceledOnTouchOutside(false);
                recordAudioBottomDialogFragment.getDialog().setCancelable(false);
            }
        });


        recordAudioBottomDialogFragment.setmMaxRecordLength(MAX_RECORD_LENGTH); // 录音最大时长。毫秒为单位
        // Depends on mFragmentManager from setData.
        recordAudioBottomDialogFragment.show(mFragmentManager, "RecordAudioBottomDialogFragment");
        // Posts StopPlayAudioEvent to its subscribers as the recorder opens.
        EventBus.getDefault().post(new StopPlayAudioEvent());
    }

    /**
     * 设置录完音频后的控件隐藏、显示
     */
    private void setControlsStatus(boolean b) {
        // true is the after-recording state; false shows the text box and both add buttons again,
        // but does not restore the cleared text.
        if (b) {//true：录音后的状态
            mAudioPlayViewNoProgress.setVisibility(View.VISIBLE);
            mEtCommentContent.setText("");
            mEtCommentContent.setVisibility(View.GONE);
            mVImageContainer.setVisibility(View.GONE);
            mVAudioContainer.setVisibility(View.GONE);
        } else {//false：开始录音前的状态
            mAudioPlayViewNoProgress.setVisibility(View.GONE);
            mEtCommentContent.setVisibility(View.VISIBLE);
            mVImageContainer.setVisibility(View.VISIBLE);
            mVAudioContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, 45,000 ms gets the dimen_210/dimen_200 size and 61,000 ms gets the
     * dimen_470/dimen_460 size.
     */
    protected void setLongOrShortAudioView(long timeLength) { //根据录音时长，显示短图或长图
        if (timeLength <= ONE_MINUTE) {
            mAudioPlayViewNoProgress.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_210), getResources().getDimensionPixelSize(R.dimen.dimen_200));
        } else {
            mAudioPlayViewNoProgress.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_470), getResources().getDimensionPixelSize(R.dimen.dimen_460));
        }
    }




    @Override
    protected void onDetachedFromWindow() {
        // Drops the presenter's link to this view when one exists, so it is not used after detach.
        if (mSendCommentPresenter != null) {
            mSendCommentPresenter.detachView();
            mSendCommentPresenter = null;
        }

        // Saves the draft before unregistering and hiding the keyboard; this runs on every detach.
        checkCacheCommentInput();
        TDevice.hideSoftKeyboard(this);
        // Pairs with the registration in onAttachedToWindow.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Binds the widget to one record and restores that record's cached text draft, if there is
     * one.
     */
    public void setData(String workId, int recordId, String userId, CommentBean commentBean,
                        FragmentManager fragmentManager, boolean isShowCommentLibrary) {
        mFragmentManager = fragmentManager;
        mWorkId = workId;
        mRecordId = recordId;
        mUserId = userId;
        mCommentBean = commentBean;

        if (commentBean == null) {
            mEtCommentContent.setHint(R.string.comment_by_me_direct);

        } else {
            // Reply hint formatted with the display name of the comment being answered.
            mEtCommentContent.setHint(mContext.getString(R.string.comment_by_me_reply_to_someone, commentBean.getDisplayName()));
        }

        // Created lazily; checkCacheCommentInput repeats this guard because it can run on detach
        // without setData.
        if (mCommentInputCacheSp == null) {
            mCommentInputCacheSp = new CommentInputCacheSp(mContext);
        }
        // Lookup is by record id; null means nothing is cached for it.
        SingleCommentInputCache singleCommentInputCache = mCommentInputCacheSp.getSingleCommentInputCache(mRecordId);

        if (singleCommentInputCache != null) {
            setCommentInput(singleCommentInputCache.getCommentInput());
        }

        // When the library is hidden, the button never gets a listener.
        if (!isShowCommentLibrary) {
            findViewById(R.id.go_2_comment_library).setVisibility(GONE);
        } else {
            findViewById(R.id.go_2_comment_library).setOnClickListener(this);
        }
    }

    /**
     * Empty input is ignored; otherwise the widget enters text mode with the cursor after the last
     * character.
     */
    private void setCommentInput(CharSequence commentInput) {
        if (TextUtils.isEmpty(commentInput)) {
            return;
        }

        mCommentType = 1; // 文字评论
        mEtCommentContent.setText(commentInput);
        mEtCommentContent.setSelection(commentInput.length());
    }

    public void showSoftKeyBoard() {
        TDevice.showSoftKeyboard(mEtCommentContent);
    }

    /**
     * Blank input is still written, replacing any earlier draft for the record with the blank
     * text, and the method returns false; otherwise tail whitespace is trimmed first ("good  "
     * becomes "good") and the cache's result is returned.
     */
    private boolean checkCacheCommentInput() {
        String commentInput = mEtCommentContent.getText().toString();
        if (TextUtils.isEmpty(commentInput.trim())) {
            if (mCommentInputCacheSp == null) {
                mCommentInputCacheSp = new CommentInputCacheSp(mContext);
            }
            mCommentInputCacheSp.addSingleCommentInputCache(new SingleCommentInputCache(mRecordId, commentInput));

            return false;
        }

        commentInput = StringUtils.trimTailWhiteSpace(commentInput);
        if (mCommentInputCacheSp == null) {
            mCommentInputCacheSp = new CommentInputCacheSp(mContext);
        }

        // 只保存文字
        return mCommentInputCacheSp.addSingleCommentInputCache(new SingleCommentInputCache(mRecordId, commentInput));
    }

    private void clickSendComment() {
        // Audio is checked first, then picture, then text; for the first two, mCommentContent was
        // already set by the record or picture callback.
        if (mAudioPlayViewNoProgress.getVisibility() == VISIBLE) {
            mCommentType = 2;
        } else if (mChoosePictureWidget.getVisibility() == VISIBLE) {
            mCommentType = 3;
        } else {
            // Whitespace-only text shows a toast and produces no request.
            mCommentContent = mEtCommentContent.getText().toString();
            if (TextUtils.isEmpty(mCommentContent.trim())) {
                ToastHelper.showCommonToast(mContext, R.string.comment_cannot_be_empty);
                return;
            }
            mCommentType = 1;
            // Reset so a length left by an earlier recording is not sent with a text comment.
            mAudioLength = 0;
            mCommentContent = StringUtils.trimTailWhiteSpace(mCommentContent);
        }

        addComment(mCommentContent);
    }

    private void addComment(String content) {
        // 0 marks a direct comment; otherwise the id of the comment being replied to.
        int parentId = mCommentBean == null ? 0 : mCommentBean.getCommentId();
        // Without a listener nothing happens on confirm.
        if (mCommentContentListener != null) {
            // The length is narrowed to int seconds; it stays far below int range under the
            // 600,000 ms cap.
            SendCommentRequest request = new SendCommentRequest(mWorkId, mRecordId, content, parentId, mCommentType, (int) mAudioLength);
            mCommentContentListener.returnCommentContent(request,mCommentBean);
        }
    }

    /**
     * Safe to call when the dialog was never built or is already hidden.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Built once on first use, not cancelable by the user; only the title changes between calls.
     */
    private void showLoadingDialog(CharSequence title) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }

        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    /**
     * Returns true for the two known codes and false, doing nothing, for any other; both known
     * cases post a removal event to subscribers and toast the server's message.
     */
    private boolean handleSendCommentError(int errorCode, String errorMsg) {
        boolean isHandled = true;
        switch (errorCode) {
            case SendCommentResponse.ERROR_CODE_REPLY_COMMENT_DELETED: // 评论已删除
                if (mCommentBean != null) {
                    // A removal event is posted only when this widget was replying to a comment.
                    EventBus.getDefault().post(new DelClockHomeworkCommentSuccessEvent(mWorkId, mRecordId, mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(mContext, errorMsg);
                break;
            case SendCommentResponse.ERROR_CODE_RECORD_NOT_EXIST:
                EventBus.getDefault().post(new DelRecordSuccessEvent(mWorkId, mRecordId, mUserId));
                ToastHelper.showCommonToast(mContext, errorMsg);
                break;

            default:
                isHandled = false;
                break;
        }
        return isHandled;
    }

    /**
     * Granted opens the picture chooser; always-denied shows a dialog that can lead to the
     * settings screen; a plain denial does nothing.
     */
    public void getCameraPermission() {
        AndPermission.with(mContext).runtime().permission(Manifest.permission.CAMERA).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                mChoosePictureWidget.showChoosePictureDialog();

            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                    CommonAlertDialog build = new CommonAlertDialog.Builder(mContext)
                            .setTitle(getResources().getString(R.string.dialog_hint_text))
                            .setMessage(getResources().getString(R.string.permission_camera_and_record))
                            .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(mContext, "请赋予相机权限", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the app's permission settings with the request code
                                    // defined above.
                                    AndPermission.with(mContext)
                                            .runtime()
                                            .setting()
                                            .start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                                }
                            })
                            .build();
                    build.show();
                }
            }
        }).start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser's own request codes are forwarded; any other result is ignored.
        if (requestCode == ChoosePictureWidget.REQUEST_CODE_TAKE_PHOTO
                || requestCode == ChoosePictureWidget.REQUEST_CODE_CHOOSE_FROM_ALBUM) {
            mChoosePictureWidget.onActivityResult_2(requestCode, resultCode, data);
        }
    }

    /**
     * A non-empty list switches to picture mode using the first item's path; an empty list clears
     * the picture and restores the text and add controls.
     */
    @Override
    public void onPictureChanged(List<ChoosePictureWidget.ImageItem> cover) {
        if (!CollectionUtil.isEmpty(cover)) {
            mCommentType = 3; // 图片评论
            // Always false at this point, since the enclosing check already ruled out an empty
            // list.
            if (CollectionUtil.isEmpty(cover)) {
                return;
            }
            mCommentContent = cover.get(0).getPath();
            mChoosePictureWidget.setVisibility(VISIBLE);
            mChoosePictureWidget.showPictureInfo(cover);
            mEtCommentContent.setText("");
            mEtCommentContent.setVisibility(GONE);
            mVAudioContainer.setVisibility(GONE);
            mVImageContainer.setVisibility(GONE);
        } else {
            mChoosePictureWidget.removePicList();
            mChoosePictureWidget.setVisibility(View.GONE);
            mEtCommentContent.setVisibility(View.VISIBLE);
            mVAudioContainer.setVisibility(VISIBLE);
            mVImageContainer.setVisibility(VISIBLE);
        }
    }

    public void setCommentContentListener(CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    /**
     * Lets the host open its comment library; results come back through GetCommentLibraryEvent.
     */
    public interface ClickGo2CommentLibrary {
        void clickGo2CommentLibrary();
    }

    /**
     * The host receives the built request plus the replied-to comment, or null, and does the
     * sending.
     */
    public interface CommentContentListener {
        void returnCommentContent(SendCommentRequest request,CommentBean mCommentBean);

        void clickCancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, so events reach the widget only when it is on
        // screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the draft for this record and the text box; this relies on the cache that setData
     * created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClockHomeworkCommentSuccessEvent(AddClockHomeworkCommentSuccessEvent event) {
        // 提交成功后，清空
        mCommentInputCacheSp.removeSingleCommentInputCache(mRecordId);
        mEtCommentContent.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCommentLibraryEvent(GetCommentLibraryEvent getCommentLibraryEvent) {
        // Empty library text is ignored.
        String content = getCommentLibraryEvent.getContent();
        if (StringUtils.isEmpty(content)) {
            return;
        }

        // In audio or picture mode, the widget switches back to text mode and drops the chosen
        // picture.
        if (mEtCommentContent.getVisibility() != VISIBLE) {
            mEtCommentContent.setVisibility(View.VISIBLE);
            mVImageContainer.setVisibility(VISIBLE);
            mVAudioContainer.setVisibility(VISIBLE);
            mAudioPlayViewNoProgress.setVisibility(GONE);
            mChoosePictureWidget.removePicList();
            mChoosePictureWidget.setVisibility(View.GONE);
        }
        // Replaces any text already typed rather than adding to it.
        mEtCommentContent.setText(content);
        // The cursor is placed at the end of the text as it stands after the input filters.
        mEtCommentContent.setSelection(mEtCommentContent.getText().length());
    }
}
