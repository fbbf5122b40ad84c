/*
 * A comment-entry panel where the user writes one comment as text, one recorded audio clip or one
 * picture, then passes it to a listener as an AddNewCommentRequest. setData must run before any
 * interaction: it sets the work and student the comment belongs to, the optional comment being
 * replied to, the hint, any cached draft text, and the comment-library button. The three modes
 * exclude each other. setControlsStatus, onPictureChanged and the event handlers switch which
 * views are visible, and clickSendComment picks the comment type from whichever view is visible.
 * EventBus registration follows attach and detach, and detaching saves the current text to a draft
 * cache keyed by work and student.
 */
package com.iflytek.icola.colorful_homework.widget;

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

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.GetCommentLibraryEvent;
import com.iflytek.icola.colorful_homework.event.SingleCommentEvent;
import com.iflytek.icola.colorful_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.colorful_homework.model.SingleAddNewCommentInputCache;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.colorful_homework.sp.AddNewCommentInputCacheSp;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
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

/**
 * 缤纷作业点评输入界面
 */

public class ColorfulHomeworkAddNewCommentWidgetNew extends LinearLayout implements ChoosePictureWidget
        .OnChoosePictureListener,View.OnClickListener {

    /**
     * Given to the picture widget so at most one image can be chosen; onPictureChanged only ever
     * reads the first item.
     */
    private static final int MAX_CHOOSE_COUNT = 1;
    /**
     * Limit applied by MaxLengthFilter to the text box; reaching it shows a toast that includes
     * this number.
     */
    private static final int MAX_COMMENT_INPUT_LENGTH = 200;
    private static final int MAX_TEXT_LENGTH = 200;
    /**
     * Recording cap in milliseconds handed to the record dialog: 10 × 60 × 1000 = 600000.
     */
    private static final long MAX_RECORD_LENGTH = 10 * 60 * 1000;//十分钟

    private Context mContext;

    private EditText mEtCommentContent;
    private ChoosePictureWidget mChoosePictureWidget;
    private AudioPlayViewNoProgress mAudioPlayViewNoProgress;

    //点评类型  1文字 2语音 3照片
    private int mCommentType;
    /**
     * The comment being replied to; null means a direct comment, which picks the plain hint and
     * makes toCommentId 0 in addComment.
     */
    private CommentBean mCommentBean;
    private String mWorkId;
    private String mStudentId;
    private String mUserId;
    /**
     * Holds the text for type 1, the audio file path for type 2 or the image path for type 3;
     * sending uses whatever value was set last.
     */
    private String mCommentContent;
    /**
     * Whole seconds, from recordLength / 1000 with truncation; reset to 0 when a text comment is
     * sent and cast to int for the request.
     */
    private long mAudioLength;

    private int mSourceType;
    /**
     * Needed to show the recording dialog, so setData must have run before the audio container is
     * tapped.
     */
    private FragmentManager mFragmentManager;

    private CommentContentListener mCommentContentListener;
    private ClickGo2CommentLibrary mClickGo2CommentLibrary;
    private AddNewCommentInputCacheSp mCommentInputCacheSp;
    private AddNewCommentPresenter mAddNewCommentPresenter;
    /**
     * Request code used when the camera-denied dialog opens the app's permission settings screen.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;

    /**
     * Boundary in milliseconds (60000) between the short and long audio player widths.
     */
    private static final int ONE_MINUTE = 1 * 60 * 1000;//一分钟

    public ColorfulHomeworkAddNewCommentWidgetNew(Context context) {
        super(context);
        init(context);
    }

    public ColorfulHomeworkAddNewCommentWidgetNew(Context context, @Nullable AttributeSet
            attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorfulHomeworkAddNewCommentWidgetNew(Context context, @Nullable AttributeSet
            attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorfulHomeworkAddNewCommentWidgetNew(Context context, AttributeSet attrs, int
            defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    /**
     * Binds the panel to one work and student. If the cache holds a draft for that pair, non-empty
     * draft text is restored and the type becomes text. The comment-library button is hidden, or
     * wired to onClick, depending on canGo2CommentLibrary.
     */
    public void setData(String workId, String studentId, String userId,
                        CommentBean commentBean, int sourceType, FragmentManager fragmentManager, boolean canGo2CommentLibrary) {
        mFragmentManager = fragmentManager;
        mWorkId = workId;
        mStudentId = studentId;
        mUserId = userId;
        mCommentBean = commentBean;
        mSourceType = sourceType;
        if (mCommentBean == null) {
            mEtCommentContent.setHint(R.string.comment_by_me_direct);
        } else {
            mEtCommentContent.setHint(mContext.getString(R.string.comment_by_me_reply_to_someone, mCommentBean
                    .getDisplayName()));
        }

        // Created lazily because checkCacheCommentInput can also create it during detach.
        if (mCommentInputCacheSp == null) {
            mCommentInputCacheSp = new AddNewCommentInputCacheSp(mContext);
        }

        SingleAddNewCommentInputCache singleCommentInputCache = mCommentInputCacheSp
                .getSingleCommentInputCache(mWorkId, mStudentId);
        if (singleCommentInputCache != null) {
            setCommentInput(singleCommentInputCache.getCommentInput());
        }

        if(!canGo2CommentLibrary){
            findViewById(R.id.go_2_comment_library).setVisibility(GONE);
        }else{
            findViewById(R.id.go_2_comment_library).setOnClickListener(this);
        }
    }

    /**
     * Fills the text box from a SingleCommentEvent and forces text mode; an event that is null or
     * has empty content leaves the current input untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getComment(SingleCommentEvent event){
        if(event == null){
            return;
        }
        if(TextUtils.isEmpty(event.getContent()))
        {
            return;
        }
        // Hides the audio player and picture preview, but leaves the image and audio entry
        // containers and the picture list as they were.
        showTextContent(true);
        mCommentType = 1;
        mEtCommentContent.setText(event.getContent());
        mEtCommentContent.setSelection(mEtCommentContent.getText().length());
    }


    /**
     * Passing false does nothing; only the true branch changes visibility.
     */
    private void showTextContent(boolean isShow){
        if(isShow){
            mEtCommentContent.setVisibility(VISIBLE);
            mAudioPlayViewNoProgress.setVisibility(GONE);
            mChoosePictureWidget.setVisibility(GONE);
        }
    }

    /**
     * Called by every constructor. It inflates the layout into this view, installs the input
     * filters, and wires the click targets and the audio delete callback.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout
                .phcmn_widget_class_circle_add_new_comment_new, this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mEtCommentContent = (EditText) findViewById(R.id.et_comment_content);
        // The emoji filter runs before the length filter. Typing past 200 characters triggers the
        // toast with maxLength 200.
        mEtCommentContent.setFilters(new InputFilter[]{new EmojiFilter(), new
                MaxLengthFilter(mEtCommentContent, MAX_COMMENT_INPUT_LENGTH, new MaxLengthFilter
                        .OnInputLengthReachMaxLengthListener() {
                    @Override
                    public void onReachMaxLength(int currentLength, int maxLength) {
                        ToastHelper.showCommonToast(mContext, getResources().getString(R.string
                                .max_support_length_hint_str, maxLength));
                    }
                })});
        mChoosePictureWidget = (ChoosePictureWidget) findViewById(R.id.cpw_picture);
        mChoosePictureWidget.setOnChoosePictureListener(this);
        mChoosePictureWidget.setMaxChooseCount(MAX_CHOOSE_COUNT);
        mAudioPlayViewNoProgress = (AudioPlayViewNoProgress) findViewById(R.id.audio_play_view_judge);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // These containers are the buttons that start picture choosing and audio recording; they
        // are hidden while a picture or clip is attached.
        mVImageContainer = findViewById(R.id.ll_container_image);
        mVImageContainer.setOnClickListener(this);
        mVAudioContainer =  findViewById(R.id.ll_container_audio);
        mVAudioContainer.setOnClickListener(this);
        initAudioPlay();

    }

    /**
     * Routes taps by view id. go_2_comment_library only reaches here when setData enabled it, and
     * setClickGo2CommentLibrary must have been called by then.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            clickSendComment();
        } else if (id == R.id.tv_cancel) {
            // The keyboard is hidden before the listener is told, so cancelling never leaves it
            // open.
            TDevice.hideSoftKeyboard(this);
            if(mCommentContentListener != null){
                mCommentContentListener.clickCancel();
            }
        } else if (id == R.id.go_2_comment_library) {
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
        } else if (id == R.id.ll_container_image) {
            getCameraPermission();
        } else if (id == R.id.ll_container_audio) {
            clickRecordAudio();
        }
    }
    /**
     * Deleting the clip switches back to text mode. mCommentType and mCommentContent are left as
     * they were, but clickSendComment works out the type again from visibility.
     */
    private void initAudioPlay(){
        mAudioPlayViewNoProgress.setDeleteAudioPlayViewClickListener(new AudioPlayViewNoProgress.IDeleteAudioPlayViewClickListener() {
            @Override
            public void onDeleteAudioPlayViewClicked(View view, AudioPlayViewNoProgress audioPlayView) {
                setControlsStatus(false);
            }
        });
    }
    private View mVImageContainer;
    private View mVAudioContainer;

    /**
     * Opens the bottom recording dialog with the ten-minute cap, and tells other players to stop
     * first through StopPlayAudioEvent.
     */
    private void clickRecordAudio() {

        RecordAudioBottomDialogFragment recordAudioBottomDialogFragment = RecordAudioBottomDialogFragment.newInstance(new RecordAudioBottomDialogFragment.IRecordCompleteListener() {
            @Override
            public void onRecordComplete(long recordLength, String fileAbsolutePath) {
                // A zero or negative length means nothing usable was recorded, so the panel keeps
                // its current mode.
                if (recordLength <= 0) {
                    return;
                }
                mCommentType = 2;
                // Example: 95500 ms gives mAudioLength 95, and because it exceeds 60000 it gets
                // the long player layout.
                mAudioLength = recordLength / 1000;
                mCommentContent = fileAbsolutePath;
                setLongOrShortAudioView(recordLength);
                mAudioPlayViewNoProgress.initData(recordLength, fileAbsolutePath);
                ColorfulHomeworkAddNewCommentWidgetNew.this.setControlsStatus(true);
            }

        });

        recordAudioBottomDialogFragment.setRecordStartListener(new RecordAudioBottomDialogFragment.IRecordStartListener() {
            @Override
            public void onRecordStart() {
                // Once recording starts, the dialog can no longer be dismissed by an outside touch
                // or back press.
                recordAudioBottomDialogFragment.getDialog().setCanceledOnTouchOutside(false);
                recordAudioBottomDialogFragment.getDialog().setCancelable(false);
            }
        });

        recordAudioBottomDialogFragment.setmMaxRecordLength(MAX_RECORD_LENGTH);
        recordAudioBottomDialogFragment.show(mFragmentManager, "RecordAudioBottomDialogFragment");

        EventBus.getDefault().post(new StopPlayAudioEvent());
    }

    /**
     * The comparison is inclusive: exactly 60000 ms uses the short dimensions, and 60001 ms uses
     * the long ones.
     */
    protected void setLongOrShortAudioView(long recordLength){
        if(recordLength <= ONE_MINUTE){//短语音
            mAudioPlayViewNoProgress.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_210),
                    getResources().getDimensionPixelSize(R.dimen.dimen_200));
        }else {//长语音
            mAudioPlayViewNoProgress.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_470),
                    getResources().getDimensionPixelSize(R.dimen.dimen_460));
        }
    }
    /**
     * With a clip present, only the player is shown and the text is cleared, so neither sending
     * nor the draft cache picks up earlier text. Without a clip, text entry and both entry
     * containers come back.
     */
    private void setControlsStatus(boolean hasAudio){
        if(hasAudio){
            mAudioPlayViewNoProgress.setVisibility(VISIBLE);
            mEtCommentContent.setText("");
            mEtCommentContent.setVisibility(GONE);
            mVImageContainer.setVisibility(GONE);
            mVAudioContainer.setVisibility(GONE);
        }else {
            mAudioPlayViewNoProgress.setVisibility(GONE);
            mEtCommentContent.setVisibility(VISIBLE);
            mVImageContainer.setVisibility(VISIBLE);
            mVAudioContainer.setVisibility(VISIBLE);
        }
    }
    /**
     * The presenter is released first, then the draft is saved while the text box still holds
     * text, then the keyboard is hidden and EventBus unregistered before super runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mAddNewCommentPresenter != null) {
            mAddNewCommentPresenter.detachView();
            mAddNewCommentPresenter = null;
        }
        checkCacheCommentInput();
        TDevice.hideSoftKeyboard(this);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Empty input is ignored, so a blank cached draft never switches the mode or moves the cursor.
     */
    private void setCommentInput(CharSequence cs) {
        if (TextUtils.isEmpty(cs)) {
            return;
        }
        mCommentType = 1;
        mEtCommentContent.setText(cs);
        mEtCommentContent.setSelection(cs.length());
    }

    public void showSoftKeyBoard() {
        TDevice.showSoftKeyboard(mEtCommentContent);
    }

    /**
     * Always writes an entry for the current work and student. Whitespace-only text is stored
     * unchanged; other text first goes through trimTailWhiteSpace.
     */
    private void checkCacheCommentInput() {
        String content = mEtCommentContent.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            if (mCommentInputCacheSp == null) {
                mCommentInputCacheSp = new AddNewCommentInputCacheSp(mContext);
            }

            mCommentInputCacheSp.addSingleCommentInputCache(new SingleAddNewCommentInputCache(mWorkId,
                    mStudentId, content));
        } else {
            content = StringUtils.trimTailWhiteSpace(content);
            if (mCommentInputCacheSp == null) {
                mCommentInputCacheSp = new AddNewCommentInputCacheSp(mContext);
            }

            mCommentInputCacheSp.addSingleCommentInputCache(new SingleAddNewCommentInputCache(mWorkId,
                    mStudentId, content));
        }
    }


    /**
     * Chooses the type by visibility, checking audio before picture before text. Only the text
     * path checks for emptiness: whitespace-only input shows a toast and stops the send.
     */
    private void clickSendComment() {

        if(mAudioPlayViewNoProgress.getVisibility() == VISIBLE){
            mCommentType = 2;
        }else if(mChoosePictureWidget.getVisibility() == VISIBLE){
            mCommentType = 3;
        }else{
            mCommentContent = mEtCommentContent.getText().toString();
            if (TextUtils.isEmpty(mCommentContent.trim())) {
                ToastHelper.showCommonToast(mContext, R.string.comment_cannot_be_empty);
                return;
            }
            mCommentType = 1;
            // Clears any length left from an earlier recording so it is not sent with a text
            // comment.
            mAudioLength = 0;
            mCommentContent = StringUtils.trimTailWhiteSpace(mCommentContent);
        }
        addComment(mCommentContent);
    }

    /**
     * Builds the request but does not send it. Without a CommentContentListener nothing happens;
     * toCommentId stays 0 unless this is a reply.
     */
    private void addComment(String commentContent) {
        int toCommentId = 0;
        if (mCommentBean != null) {
            toCommentId = mCommentBean.getCommentId();
        }

        if (mCommentContentListener != null) {
            AddNewCommentRequest request = new AddNewCommentRequest(mWorkId, toCommentId,
                    commentContent, mSourceType, mStudentId, mCommentType, (int)mAudioLength);

            mCommentContentListener.returnCommentContent(request, mCommentBean);

        }
    }

    /**
     * Asks for the camera permission at runtime and opens the picture chooser only if it is
     * granted.
     */
    public void getCameraPermission(){
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mChoosePictureWidget.showChoosePictureDialog();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Camera permission is not allowed.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            CommonAlertDialog permisstionDialog = new CommonAlertDialog.Builder(mContext)
                                    .setTitle(ColorfulHomeworkAddNewCommentWidgetNew.this.getResources()
                                            .getString(R.string.dialog_hint_text))
                                    .setMessage(ColorfulHomeworkAddNewCommentWidgetNew.this.getResources().getString(R.string.permission_camera_and_record))
                                    .setNegativeText(ColorfulHomeworkAddNewCommentWidgetNew.this.getResources()
                                            .getString(R.string.dialog_cancel_text), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(mContext, "请赋予相机权限", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .setPositiveText(ColorfulHomeworkAddNewCommentWidgetNew.this.getResources()
                                            .getString(R.string.dialog_confirm_text), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the system settings screen for this app, since
                                            // the permission can no longer be requested in the
                                            // app.
                                            AndPermission.with(mContext)
                                                    .runtime()
                                                    .setting()
                                                    .start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                                        }
                                    }).build();
                            permisstionDialog.show();
                        }
                    }
                })
                .start();

    }

    /**
     * Passes only photo-capture and album results to the picture widget; other request codes are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes used by ChoosePictureWidget for camera and gallery
        if (requestCode == ChoosePictureWidget.REQUEST_CODE_TAKE_PHOTO || requestCode == ChoosePictureWidget.REQUEST_CODE_CHOOSE_FROM_ALBUM) {
            mChoosePictureWidget.onActivityResult_2(requestCode, resultCode, data);
        }
    }


    /**
     * A non-empty list switches to picture mode and keeps the first item's path as the content. An
     * empty list clears the picture list and restores text mode with both entry containers.
     */
    @Override
    public void onPictureChanged(List<ChoosePictureWidget.ImageItem> imageItems) {


        if (!CollectionUtil.isEmpty(imageItems)) {
            mCommentType = 3;
            if (CollectionUtil.isEmpty(imageItems)) {
                return;
            }

            mCommentContent = imageItems.get(0).getPath();
            mChoosePictureWidget.setVisibility(View.VISIBLE);
            mChoosePictureWidget.showPictureInfo(imageItems);

            mEtCommentContent.setText("");
            mEtCommentContent.setVisibility(GONE);
            mVAudioContainer.setVisibility(GONE);
            mVImageContainer.setVisibility(GONE);
        } else {
            mChoosePictureWidget.removePicList();
            mChoosePictureWidget.setVisibility(View.GONE);
            mEtCommentContent.setVisibility(VISIBLE);
            mVAudioContainer.setVisibility(VISIBLE);
            mVImageContainer.setVisibility(VISIBLE);
        }
   }

    /**
     * Registration pairs with the unregister in onDetachedFromWindow, so the subscriber methods
     * only receive events while the panel is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);

    }

    public void setCommentContentListener(CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary commentLibrary){
        mClickGo2CommentLibrary = commentLibrary;
    }

    /**
     * Removes the cached draft for the work and student named in the event, which may not be this
     * panel's pair, then clears the text. It relies on setData having created the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClockHomeworkCommentSuccessEvent(ColorfulHomeworkAddNewCommentSuccessEvent event) {
        mCommentInputCacheSp.removeSingleCommentInputCache(event.getWorkId(), event.getStuId());
        mEtCommentContent.setText("");
    }

    /**
     * If the text box is hidden, audio or picture mode is abandoned (the picture list is cleared)
     * before the library text replaces the contents. mCommentType is not changed here, but sending
     * reads the type from visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCommentLibraryEvent(GetCommentLibraryEvent event){
        String content = event.getContent();
        if(StringUtils.isEmpty(content)){
            return;
        }
        if(mEtCommentContent.getVisibility() != View.VISIBLE){
            mEtCommentContent.setVisibility(View.VISIBLE);
            mVImageContainer.setVisibility(View.VISIBLE);
            mVAudioContainer.setVisibility(View.VISIBLE);
            mAudioPlayViewNoProgress.setVisibility(View.GONE);
            mChoosePictureWidget.removePicList();
            mChoosePictureWidget.setVisibility(View.GONE);
        }
        mEtCommentContent.setText(content);
        mEtCommentContent.setSelection(mEtCommentContent.getText().length());
    }

    /**
     * Implemented by the host to open the comment library; its result comes back through
     * GetCommentLibraryEvent.
     */
    public interface ClickGo2CommentLibrary{
        void clickGo2CommentLibrary();//点击进入点评库界面
    }

    /**
     * Implemented by the host, which receives the finished request together with the reply target
     * and handles the cancel button.
     */
    public interface CommentContentListener {
        void returnCommentContent(AddNewCommentRequest request, CommentBean comment);

        void clickCancel();
    }


}
