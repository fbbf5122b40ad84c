/*
 * Shows one student's answer in a FlexibleAdapter list through a
 * ColorfulHomeworkClassCircleItemWidget, and acts as the view that AddNewCommentPresenter reports
 * to. bindViewHolder attaches this item's listeners to the widget. When the widget hands back a
 * comment request, text comments go straight to the presenter. Hand-drawn and audio comments first
 * upload the local file with CyxxUploadHelper and then submit the returned address. The
 * presenter's callbacks close the loading dialog, show a toast and post EventBus events built from
 * the request and reply target stored at submission. onActivityResult works only after a bind has
 * stored the row widget and a clickWidget call has stored the add-comment widget.
 */
package com.iflytek.icola.student.modules.ai_paper.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkDelCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.iview.IAddNewCommentView;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_common.widget.ClassCircleTextContentWidget;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.speech.media.IAudioPlayViewListener;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One list item. It also implements IAddNewCommentView, so the same object that binds the row
 * receives the results of the comment requests it starts.
 */
public class StudentAnsDetailItemHolder extends AbstractFlexibleItem<StudentAnsDetailItemHolder.ItemHolder> implements IAddNewCommentView {

    private static final String TAG = "StudentAnsDetailItemHolder";

    FragmentManager mFragmentManager;
    RecyclerView mRecyclerView;
    /**
     * Student work data. It supplies the widget model, the work type, the detail-page flag, and
     * the student id and showType used by the click callbacks.
     */
    BatchViewStuWorkResponse.DataBean dataBean;
    String mWorkId;
    /**
     * Kept so the asynchronous upload and presenter callbacks can read the work id, student id and
     * comment type of the request in flight.
     */
    private AddNewCommentRequest mAddNewCommentRequest;
    /**
     * The add-comment widget most recently reported by clickWidgetNewListener, and the target that
     * onActivityResult forwards to.
     */
    private ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkAddNewCommentWidgetNew;
    ColorfulHomeworkClassCircleItemWidget.ClickAiReportEvent clickAiReportEvent;
    /**
     * The row widget from the most recent bind. onActivityResult uses it.
     */
    ColorfulHomeworkClassCircleItemWidget classCircleItemWidget;
    /**
     * The comment being replied to, or null for a top-level comment. The success and error paths
     * use it to choose the reply fields, the error string and whether to post a delete event.
     */
    private CommentBean mCommentBean;
    /**
     * 评论网络框
     */
    AddNewCommentPresenter mAddNewCommentPresenter;
    /**
     * Play or pause taps only tell the outer listener to stop tip audio. The player, work type and
     * duration arguments are ignored.
     */
    ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener audioPlayViewListener = new ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener() {
        @Override
        public void onPlayOrPauseClicked(IAudioPlayViewListener interfaceAudioPlayView, int workType, boolean isEvaluationVoice, long duration) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onTipsAudioStop();
            }
        }
    };
    private OnItemClickListener mOnItemClickListener;
    ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary clickGo2CommentLibrary;
    ColorfulHomeworkClassCircleItemWidget.OperateListener operateListener;
    private Context context;

    /**
     * Only the core data is set here. Set the operate, comment-library and item-click listeners
     * before the row is bound, because bindViewHolder hands the widget whatever the fields hold at
     * that moment.
     */
    public StudentAnsDetailItemHolder(Context context, FragmentManager fragmentManager, BatchViewStuWorkResponse.DataBean dataBean, String workid, ColorfulHomeworkClassCircleItemWidget.ClickAiReportEvent clickAiReportEvent) {
        this.dataBean = dataBean;
        this.mFragmentManager = fragmentManager;
        this.mWorkId = workid;
        this.clickAiReportEvent = clickAiReportEvent;
        this.context = context;
    }

    public void setOperateListener(ColorfulHomeworkClassCircleItemWidget.OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    ClassCircleTextContentWidget.ExpandOrCollapseClickListener expandOrCollapseClickListener = new ClassCircleTextContentWidget.ExpandOrCollapseClickListener() {
        @Override
        public void onExpandOrCollapseClicked(int adapterPosition, boolean isExpand) {
            // Expanding needs no scrolling. Only a collapse can shrink the row so that it sits
            // outside the fully visible range.
            if (isExpand) {
                return;
            }
            if (mRecyclerView == null) return;
            final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) return;

            // Posted so that layout after the collapse finishes before visible positions are read.
            // Example: if item 5 collapses while positions 6 to 9 are fully visible, 5 < 6, so the
            // list scrolls to 5.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (adapterPosition < first || adapterPosition > last) {
                        mRecyclerView.scrollToPosition(adapterPosition);
                    }
                }
            });
        }
    };

    ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener = new ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener() {

        @Override
        public void returnCommentContent(final AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {

            // The presenter is created on first use, and again if the previous one has detached
            // from this view.
            if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
                mAddNewCommentPresenter = new AddNewCommentPresenter(StudentAnsDetailItemHolder.this);
            }
            // Stored before the null check, so a null request still replaces the previous request
            // and reply target.
            mAddNewCommentRequest = addNewCommentRequest;
            mCommentBean = commentBean;
            if (addNewCommentRequest == null) return;
            // Type 1 sends the content at once. Types 2 and 3 send a local file path that must be
            // uploaded first. Any other type starts no request.
            if (addNewCommentRequest.getCommentType() == 1) {//1文本
                mAddNewCommentPresenter.addNewComment(addNewCommentRequest, addNewCommentRequest.getContent());
            } else if ((addNewCommentRequest.getCommentType() == 3) || (addNewCommentRequest.getCommentType() == 2)) { //2手绘，3 音频
                uploadAudioOrImage(addNewCommentRequest);
            }
        }

        @Override
        public void clickCancel() {

        }
    };

    /**
     * Wraps the one local path into an upload for the current user. Success replaces the request
     * content with the first returned entry and then submits, passing an empty string where the
     * text path passes the content.
     */
    private void uploadAudioOrImage(final AddNewCommentRequest addNewCommentRequest) {
        List<String> files = new ArrayList<>();
        files.add(addNewCommentRequest.getContent());
        CyxxUploadB uploadBean = new CyxxUploadB(files, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(uploadBean, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onSuccess(List<String> list) {
                addNewCommentRequest.setContent(list.get(0));
                mAddNewCommentPresenter.addNewComment(addNewCommentRequest, "");
            }

            @Override
            public void onError(String s) {
                ((BaseMvpActivity) context).dismissDefaultLoadingDialog();
                ToastHelper.showCommonToast(context, s);
            }

            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
                // The loading dialog appears only when the context is a BaseMvpActivity. onError,
                // onAddNewCommentSuc and onAddNewCommentFai dismiss it.
                if (context instanceof BaseMvpActivity) {
                    ((BaseMvpActivity) context).showDefaultLoadingDialog(context.getResources().getString(R.string.add_comment_ing));
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onStateChange(String s) {

            }
        });
    }


    public void setClickGo2CommentLibrary(ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary clickGo2CommentLibrary) {
        this.clickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    @Override
    public int getLayoutRes() {
        // The layout must contain the class_circle_item_widget view that ItemHolder looks up.
        return R.layout.phcmn_answer_detail_item;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ItemHolder holder, int position, List payloads) {


        // Views are recycled, so every bind attaches all listeners again and sets new data. A
        // reused widget is left with no callbacks from an earlier item.
        holder.class_circle_item_widget.setAudioPlayViewListener(audioPlayViewListener);
        holder.class_circle_item_widget.setExpandOrCollapseClickListener(expandOrCollapseClickListener);
        holder.class_circle_item_widget.setCommentContentListener(commentContentListener);
        holder.class_circle_item_widget.setClickWidgetNewListener(clickWidgetNewListener);
        holder.class_circle_item_widget.setmClickAiReportEvent(clickAiReportEvent);
        holder.class_circle_item_widget.setCanShowMoreComment(dataBean.inDetailPage);
        holder.class_circle_item_widget.setOperateListener(operateListener);
        holder.class_circle_item_widget.setClickGo2CommentLibrary(clickGo2CommentLibrary);
        // The model is rebuilt on each bind from the work id, adapter position, current id and
        // dataBean. dataBean.isTeacher is passed in both of the two flag positions.
        ColorfulAndClassCircleItemModel colorfulAndClassCircleItemModel =
                new ColorfulAndClassCircleItemModel(mWorkId, position, dataBean.getCurrentId(), dataBean.isTeacher, dataBean.isTeacher, true, dataBean, 0);
        holder.class_circle_item_widget.setWorkType(dataBean.workType);
        holder.class_circle_item_widget.setData(mFragmentManager, colorfulAndClassCircleItemModel);
        // The comment list is fetched only when the widget reports that its view-more entry is
        // shown.
        if (holder.class_circle_item_widget.isShowViewMoreComment()) {
            holder.class_circle_item_widget.getCommentList(false);
        }
        holder.class_circle_item_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap and a view-more tap lead to the same callback, with showType 1 mapped
                // to true.
                if (mOnItemClickListener == null) {
                    return;
                }
                mOnItemClickListener.onItemClick(dataBean.getStudentid(), dataBean.showType == 1);
            }
        });
        holder.class_circle_item_widget.setOnClickMoreCommentListener(new ColorfulHomeworkClassCircleItemWidget.OnClickMoreCommentListener() {
            @Override
            public void onViewMoreCommentClicked() {
                if (mOnItemClickListener == null) {
                    return;
                }
                mOnItemClickListener.onItemClick(dataBean.getStudentid(), dataBean.showType == 1);
            }

        });
        // Only the last bound widget is kept. With several binds, onActivityResult reaches the
        // most recent one.
        classCircleItemWidget = holder.class_circle_item_widget;
    }

    ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener clickWidgetNewListener = new ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener() {
        @Override
        public void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkAddNewCommentWidgetNew, int adapterPosition) {
            // Records which add-comment widget was clicked so that a later activity result can be
            // routed to it. adapterPosition is not used.
            StudentAnsDetailItemHolder.this.mColorfulHomeworkAddNewCommentWidgetNew = mColorfulHomeworkAddNewCommentWidgetNew;
        }
    };

    @Override
    public ItemHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The RecyclerView is captured when the view is created. The collapse listener needs it to
        // read visible positions and scroll.
        mRecyclerView = adapter.getRecyclerView();
        return new ItemHolder(view);
    }

    /**
     * The host must forward its results here. Nothing is forwarded until the widget has reported a
     * clicked add-comment widget through clickWidget.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mColorfulHomeworkAddNewCommentWidgetNew != null) {
            classCircleItemWidget.onActivityResult(mColorfulHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ColorfulHomeworkClassCircleItemWidget class_circle_item_widget;

        public ItemHolder(View itemView) {
            super(itemView);
            class_circle_item_widget = itemView.findViewById(R.id.class_circle_item_widget);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for every object, including this item itself, so the adapter never treats
        // two items as equal.
        return false;
    }


    /**
     * The IView callbacks from here on have empty bodies. Dialogs and toasts are driven directly
     * through the stored context in the comment callbacks below.
     */
    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean cancelable, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void close() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void addDisposable(Disposable d) {

    }

    @Override
    public void onAddNewCommentStart() {

    }

    /**
     * A failed response first goes to handleSendCommentError. If that does not handle it, the
     * server message is shown. With no message, the add or reply error string is shown with the
     * code appended, for example the add-comment error string followed by the code when
     * mCommentBean is null.
     */
    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse response, String imagePath) {
        ((BaseMvpActivity) context).dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (!handleSendCommentError(code, msg)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(context, msg);
                } else {
                    ToastHelper.showCommonToast(context, context.getString(mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
                }
            }
        } else {
            IAccountService accountService = ServiceFactory.getInstance().getAccountService();

            // Defaults of 0 and empty strings mark a top-level comment. A reply copies the id,
            // user id and display name of the comment it answers.
            int replayedCommentId = 0;
            String replayedUserId = "";
            String replayedName = "";
            if (mCommentBean != null) {
                replayedCommentId = mCommentBean.getCommentId();
                replayedUserId = mCommentBean.getUserId();
                replayedName = mCommentBean.getDisplayName();
            }
            // The server's full path, when present, replaces the path handed to this callback as
            // the content of the new comment.
            String s = imagePath;
            String fullPath = response.getData().getFullPath();
            if (!StringUtils.isEmpty(fullPath)) {
                s = fullPath;
            }
            CommentBean commentBean = new CommentBean(response.getData().getCommentId(),
                    mAddNewCommentRequest.getCommentType(), 0, accountService.getAccountId(),
                    s,
                    replayedCommentId, replayedUserId,
                    replayedName,
                    accountService.isTeacher() ? getName(accountService.getDisplayName()) : accountService.getDisplayName()
            );
            // Other screens learn of the new comment through this event, keyed by the stored
            // request's work id and student id.
            EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(), commentBean));
            ToastHelper.showCommonToast(context, R.string.comment_suc, 2);
        }

    }

    /**
     * Appends the localized teacher word unless the name already contains it. For example, a name
     * without that word becomes the name followed by the word, and a name that already has it is
     * returned unchanged.
     */
    private String getName(String name) {
        String teacher = context.getString(R.string.teacher);
        if (name.contains(teacher))
            return name;
        return name + teacher;
    }

    /**
     * Returns true when the code was handled here, so the caller shows no further toast. Codes for
     * a missing or deleted comment post a delete event, and only when replying, since that event
     * needs the target's comment id. Codes for missing homework post HomeworkNoExistEvent. Both
     * cases then show the server message. Any other code returns false.
     */
    private boolean handleSendCommentError(int code, String msg) {
        boolean result = true;
        switch (code) {
            case AddNewCommentResponse.ERROR_NO_EXIST_COMMENT:
            case AddNewCommentResponse.ERROR_COMMENT_DELETED: {
                if (mCommentBean != null) {
                    EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),
                            mAddNewCommentRequest.getStudentId(), mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(context, msg);
            }
            break;
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_STU:
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_TEA: {
                EventBus.getDefault().post(new HomeworkNoExistEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId()));
                ToastHelper.showCommonToast(context, msg);
            }
            break;
            default: {
                result = false;
            }
            break;
        }
        return result;
    }

    @Override
    public void onAddNewCommentFai(ApiException e) {
        ((BaseMvpActivity) context).dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(context, e.getDisplayMessage(), 1);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * onItemClick receives the student id and whether the data's showType is 1. onTipsAudioStop
     * fires whenever the widget's audio play or pause is tapped.
     */
    public interface OnItemClickListener {

        void onItemClick(String studentId, boolean showType);

        void onTipsAudioStop();
    }
}
