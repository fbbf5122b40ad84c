/*
 * Shows one clock-in record through a detail fragment and lets the user post text, audio or image
 * comments on it. The record either arrives whole in the launching intent or is fetched by work id
 * and record id and converted by parseData, and then bindView installs the fragment and header. A
 * text comment goes straight to SendCommentPresenter. Other comment types are uploaded first, and
 * the first uploaded URL becomes the comment content. Outcomes are sent to other screens as
 * EventBus events, and a matching delete event closes this screen with a result code that the
 * record list reads.
 */
package com.iflytek.icola.student.modules.clock_homework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.clock_homework.event.AddClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.event.DelRecordSuccessEvent;
import com.iflytek.icola.clock_homework.fragment.ClockHomeworkCardItemDetailFragment;
import com.iflytek.icola.clock_homework.iview.ISendCommentView;
import com.iflytek.icola.clock_homework.model.BaseClockHomeworkCardItemDataModel;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.SingleClockWorkRecord;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.model.response.SendCommentResponse;
import com.iflytek.icola.clock_homework.presenter.SendCommentPresenter;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.model.AudioBean;
import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_common.model.PictureBean;
import com.iflytek.icola.lib_common.model.VideoBean;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.HitWorkServiceManager;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockHomeworkCardItemDetailActivity extends StudentBaseMvpActivity implements ISendCommentView {


    /**
     * Keys for the two launch paths: startForResult sends a whole model, while start sends only a
     * work id and record id for fetching.
     */
    private static final String EXTRA_BASE_CLOCK_HOMEWORK_CARD_ITEM_DATA_MODEL = "baseClockHomeworkCardItemDataModel";
    private static final String EXTRA_WORK_ID = "extraWorkId";
    private static final String EXTRA_RECORD_ID = "extraRecordId";

    /**
     * Result contract read by BaseClockHomeworkRecordActivity: when this screen finishes after a
     * delete, it sets RESULT_CODE_DEL_RECORD_SUCCESS and puts the deleted flag under this key.
     */
    public static final String EXTRA_RESULT_HAS_DELETED = "hasDeleted";

    public static final int RESULT_CODE_DEL_RECORD_SUCCESS = 100;

    /**
     * Set from the intent or rebuilt by parseData; bindView and the delete-event filter both read
     * it, so it must be non-null before they run.
     */
    private BaseClockHomeworkCardItemDataModel mBaseClockHomeworkCardItemDataModel;

    private ClockHomeworkCardItemDetailFragment mClockHomeworkCardItemDetailFragment;

    /**
     * Used only on the fetch path; if the intent lacks them they stay null and 0.
     */
    private String mHwId;
    private int mRecordId;

    private InternalLoadingWidget mLoadingWidget;

    private static final int CHOOSE_PICTURE_TYPE_WORK_BACK = 0;
    private static final int CHOOSE_PICTURE_TYPE_DETAIL = 1;

    /**
     * -1 until clickComment sets it to CHOOSE_PICTURE_TYPE_DETAIL.
     */
    private int mChoosePictureType = -1;

    /**
     * Shared between the fragment callback, the upload listener and the presenter callbacks: the
     * request holds the pending comment, and the bean is the comment being replied to, or null for
     * a new comment.
     */
    private SendCommentPresenter mAddNewCommentPresenter;
    private CommentBean mCommentBean;
    private SendCommentRequest mAddNewCommentRequest;

    /**
     * Passes the whole model so no network fetch is needed; the caller receives the delete result
     * in onActivityResult.
     */
    public static void startForResult(Activity activity, BaseClockHomeworkCardItemDataModel model, int requestCode) {
        Intent intent = new Intent(activity, ClockHomeworkCardItemDetailActivity.class);
        intent.putExtra(EXTRA_BASE_CLOCK_HOMEWORK_CARD_ITEM_DATA_MODEL, model);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fire-and-forget launch with ids only; initView then fetches the record, and no result is
     * delivered to the caller.
     */
    public static void start(Context context, String hwId, int recordId) {
        Intent intent = new Intent(context, ClockHomeworkCardItemDetailActivity.class);
        intent.putExtra(EXTRA_WORK_ID, hwId);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_clock_homework_card_item_detail;
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any missing extra leaves its field null or 0, and initView picks the path from
            // whether the model is null.
            mBaseClockHomeworkCardItemDataModel = intent.getParcelableExtra(EXTRA_BASE_CLOCK_HOMEWORK_CARD_ITEM_DATA_MODEL);
            mHwId = intent.getStringExtra(EXTRA_WORK_ID);
            mRecordId = intent.getIntExtra(EXTRA_RECORD_ID, 0);
        }
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        mLoadingWidget = (InternalLoadingWidget) $(R.id.loading_widget);
        // The loading widget's retry action runs the fetch again after a failure.
        mLoadingWidget.setActionListener(() -> obtainData());
        if (mBaseClockHomeworkCardItemDataModel != null) {
            bindView();
        } else {
            // On the fetch path the right-hand header view stays hidden until bindView can compare
            // the record's owner with the current account.
            View vRight = mHeader.findViewById(R.id.v_right);
            if (vRight != null) {
                vRight.setVisibility(View.GONE);
            }

            obtainData();
        }
    }

    /**
     * Shows loading, requests the record and registers the request as a disposable, then on
     * success builds the model and binds it, or on failure shows the error status.
     */
    private void obtainData() {
        mLoadingWidget.showLoading();
        addDisposable(HitWorkServiceManager.getSingleRecordInfo(mHwId, mRecordId, new INetOut<SingleClockWorkRecord>() {
            @Override
            public void onSuccess(SingleClockWorkRecord singleClockWorkRecord) {
                parseData(singleClockWorkRecord);
                bindView();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A fixed title is set here because the owner's name, normally used in the title,
                // is unknown without data.
                mHeader.setTitle("打卡详情");
                mLoadingWidget.showStatus(code, msg);
            }
        }));
    }

    /**
     * Converts the server record into the card model: content text, only the first audio, every
     * picture, and only the first video. If the inner record bean is null, all of these stay null.
     */
    private void parseData(SingleClockWorkRecord record) {
        String content = null;
        ClassCircleAudioItem classCircleAudioItem = null;
        List<ClassCircleImageItem> classCircleImageItemList = null;
        ClassCircleVideoItem classCircleVideoItem = null;
        SingleClockWorkRecord.RecordBean recordBean = record.getRecord();
        if (recordBean != null) {
            content = recordBean.getContent();

            List<AudioBean> audioBeanList = recordBean.getAudio();
            if (CollectionUtil.size(audioBeanList) >= 1) {
                AudioBean audioBean = audioBeanList.get(0);
                classCircleAudioItem = new ClassCircleAudioItem(audioBean.getTime(), audioBean.getUrl());
            }

            List<PictureBean> pictureBeanList = recordBean.getPicture();
            if (!CollectionUtil.isEmpty(pictureBeanList)) {
                classCircleImageItemList = new ArrayList<>();
                for (PictureBean pictureBean : pictureBeanList) {
                    classCircleImageItemList.add(new ClassCircleImageItem(pictureBean.getW(), pictureBean.getH(), pictureBean.getThumbUrl(), pictureBean.getUrl()));
                }
            }

            List<VideoBean> videoBeanList = recordBean.getVideo();
            if (CollectionUtil.size(videoBeanList) >= 1) {
                VideoBean videoBean = videoBeanList.get(0);
                classCircleVideoItem = new ClassCircleVideoItem(videoBean.getW(), videoBean.getH(), videoBean.getCoverUrl(), videoBean.getUrl());
            }

        }

        // The work id comes from mHwId, the id the screen was started with, not from the response.
        mBaseClockHomeworkCardItemDataModel = new BaseClockHomeworkCardItemDataModel(
                record.getRecordId(), mHwId, 0, false,
                record.getHeadPic(), record.getUserId(), record.getUserType(), record.getDisplayName(), record.getHitTime(),
                content, classCircleAudioItem,
                classCircleImageItemList, classCircleVideoItem,
                record.getFavList(), record.getCommentCount(), record.getCommentList(), record.getScoreComment());
    }

    /**
     * Runs once the model exists, either straight from initView or after a successful fetch. It
     * hides loading, replaces the fragment container with a new detail fragment, and sets the
     * header title from the record owner's name.
     */
    private void bindView() {
        mLoadingWidget.hide();
        mClockHomeworkCardItemDetailFragment = ClockHomeworkCardItemDetailFragment.newInstance(mBaseClockHomeworkCardItemDataModel, false);
        mClockHomeworkCardItemDetailFragment.setOnClickCommentCallBack(new ClockHomeworkCardItemDetailFragment.ClickCommentCallBack() {
            @Override
            public void clickGo2CommentLibrary() {

            }

            @Override
            public void clickComment() {
                mChoosePictureType = CHOOSE_PICTURE_TYPE_DETAIL;
            }

            @Override
            public void returnCommentContent(SendCommentRequest request, CommentBean commentBean) {

                // Stored before the null-request check so that the loading text and reply fields
                // later know whether this is a reply.
                mCommentBean = commentBean;

                // Recreated when missing or detached, so a presenter detached earlier is never
                // reused.
                if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
                    mAddNewCommentPresenter = new SendCommentPresenter(ClockHomeworkCardItemDetailActivity.this);
                }
                if (request == null) {
                    return;
                }
                mAddNewCommentRequest = request;
                // 文本评论，直接上报
                if (mAddNewCommentRequest.getCommentType() == 1) {
                    mAddNewCommentPresenter.sendComment(
                            mAddNewCommentRequest.getWorkId(),
                            mAddNewCommentRequest.getRecordId(),
                            mAddNewCommentRequest.getContent(),
                            mAddNewCommentRequest.getParentId(),
                            1);
                } else if (mAddNewCommentRequest.getCommentType() == 3
                        || mAddNewCommentRequest.getCommentType() == 2) {
                    uploadAudioOrImage();
                }
            }
        });
        // commitAllowingStateLoss avoids the exception a normal commit throws after state is
        // saved, which matters because this can run from an async network callback.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, mClockHomeworkCardItemDetailFragment)
                .commitAllowingStateLoss();

        LeftIconRightTextHeader header = (LeftIconRightTextHeader) $(R.id.header);
        header.getTvTitle().setText(getString(R.string.clock_homework_detail_with_name,
                mBaseClockHomeworkCardItemDataModel.getUserName()));
        TextView tvRight = header.getTvRight();
        // The right header text is visible only when the record's user id equals the current
        // account id.
        if (TextUtils.equals(mBaseClockHomeworkCardItemDataModel.getUserId(), ServiceFactory.getInstance().getAccountService().getAccountId())) {
            tvRight.setTextColor(ContextCompat.getColor(this, R.color.color_font_emphasize_4));
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                // 做删除当前记录
                mClockHomeworkCardItemDetailFragment.doDeleteWork();
            }
        });
    }

    /**
     * Acts only on an event whose work id and record id both match this record, so deletes of
     * other records are ignored. It returns the deleted flag and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelRecordSuccessEvent(final DelRecordSuccessEvent delRecordSuccessEvent) {
        final String hwId = delRecordSuccessEvent.getWorkId();
        if (!TextUtils.equals(mBaseClockHomeworkCardItemDataModel.getWorkId(), hwId)) {
            return;
        }
        final int recordId = delRecordSuccessEvent.getRecordId();
        if (recordId != mBaseClockHomeworkCardItemDataModel.getRecordId()) {
            return;
        }

        Intent intent = new Intent();
        // The list screen shows its one-time notice only when this flag is false.
        intent.putExtra(EXTRA_RESULT_HAS_DELETED, delRecordSuccessEvent.isHasDeleted());
        setResult(RESULT_CODE_DEL_RECORD_SUCCESS, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照或相册选图的结果交给详情 fragment 处理
        if (requestCode == 4097 || requestCode == 4098) {
            // Null until bindView has run, for example while the fetch is still pending, so early
            // results are dropped.
            if (mClockHomeworkCardItemDetailFragment != null) {
                mClockHomeworkCardItemDetailFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 如果是图片或者语音,先上传到oss，再上报服务器
     */
    private void uploadAudioOrImage() {
        // The request's content holds what is uploaded. On success it is overwritten with the
        // first returned URL before the comment is sent with the request's original type; on
        // failure the loading dialog closes and a toast is shown.
        OSSUploadHelper ossUploadHelper = new OSSUploadHelper(_this());
        ossUploadHelper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {
                showDefaultLoadingDialog(ClockHomeworkCardItemDetailActivity.this.getResources().getString(com.iflytek.icola.common.R.string.add_comment_ing));
            }

            @Override
            public void onOSSUploadProcess(int progress) {
            }

            @Override
            public void onOSSUploadSuccess(List<String> urls) {
                // Assumes at least one URL; any extra URLs are ignored.
                mAddNewCommentRequest.setContent(urls.get(0));
                mAddNewCommentPresenter.sendComment(
                        mAddNewCommentRequest.getWorkId(),
                        mAddNewCommentRequest.getRecordId(),
                        mAddNewCommentRequest.getContent(),
                        mAddNewCommentRequest.getParentId(),
                        mAddNewCommentRequest.getCommentType());
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                dismissDefaultLoadingDialog();
                showToast(com.iflytek.icola.common.R.string.add_comment_unknown_error);
            }
        });

        ossUploadHelper.startUpload(mAddNewCommentRequest.getContent());

    }

    @Override
    public void onSendCommentStart() {
        // With no reply target the text says adding a comment; otherwise it says replying.
        showDefaultLoadingDialog(getString(mCommentBean == null ? com.iflytek.icola.common.R.string.add_comment_ing : com.iflytek.icola.common.R.string.reply_comment_ing));
    }

    @Override
    public void onSendCommentReturned(SendCommentResponse response, String ossResultUrl) {
        dismissDefaultLoadingDialog();
        if (response.isOK()) {

            CommentBean commentBean;
            IAccountService accountService = ServiceFactory.getInstance().getAccountService();
            // Reply fields stay 0 and empty strings for a new comment and are filled from
            // mCommentBean for a reply.
            int reId = 0;
            String reTkName = "";
            String reDisplayName = "";
            if (mCommentBean != null) {
                reId = mCommentBean.getCommentId();
                reTkName = mCommentBean.getUserId();
                reDisplayName = mCommentBean.getDisplayName();
            }
            // Uses the server's full path, or the uploaded URL when the server returns it empty.
            String content = response.getData().getFullPath();
            if (StringUtils.isEmpty(content)) {
                content = ossResultUrl;
            }

            // The local comment gets the server's comment id, the request's type, and the current
            // account's id and display name.
            commentBean = new CommentBean(response.getData().getCommentId(), mAddNewCommentRequest.getCommentType(),
                    0, accountService.getAccountId(), content,
                    reId, reTkName, reDisplayName, getName(accountService.getDisplayName()));

            // Other screens add the comment from this event instead of fetching it again.
            EventBus.getDefault().post(
                    new AddClockHomeworkCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),
                            mAddNewCommentRequest.getRecordId(), commentBean));

            ToastHelper.showCommonToast(_this(), com.iflytek.icola.common.R.string.comment_suc, 2);

        } else {
            int code = response.code;
            String msg = response.msg;
            // Codes handled below show their own toast. Other failures show the server message, or
            // a generic add or reply error with the code appended, for example code 500 gives that
            // text followed by 500.
            boolean handleSuc = handleSendCommentError(code, msg);
            if (!handleSuc) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(_this(), msg);
                } else {
                    ToastHelper.showCommonToast(_this(), getString(mCommentBean == null ? com.iflytek.icola.common.R.string.add_comment_unknown_error : com.iflytek.icola.common.R.string.reply_comment_unknown_error) + code);
                }
            }
        }

    }

    @Override
    public void onSendCommentError(ApiException error) {
        dismissDefaultLoadingDialog();
        int code = error.getCode();
        // Code -1129 shows the add_comment_forbbiden_talk message; every other API error shows the
        // generic add-comment error.
        if (code == -1129) {
            ToastHelper.showCommonToast(this, R.string.add_comment_forbbiden_talk, 1);
        } else {
            ToastHelper.showCommonToast(_this(), com.iflytek.icola.common.R.string.add_comment_unknown_error, 1);
        }
    }

    /**
     * Returns true when it has shown the server message itself. For -1138 and -1131 it also posts
     * a success event that carries the replied-to comment, and only when one exists. Any other
     * code returns false so the caller shows the fallback toast.
     */
    private boolean handleSendCommentError(int code, String message) {

        switch (code) {
            case -1138:
            case -1131:
                if (mCommentBean != null) {
                    EventBus.getDefault().post(
                            new AddClockHomeworkCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),
                                    mAddNewCommentRequest.getRecordId(), mCommentBean));
                }
                ToastHelper.showCommonToast(_this(), message);
                return true;
            case -2001:
            case -2002:
                ToastHelper.showCommonToast(_this(), message);
                return true;
            default:
                return false;
        }

    }

    /**
     * Returns the display name unchanged; it becomes the author name on the locally built comment.
     */
    private String getName(String displayName) {
        return displayName;
    }

}
