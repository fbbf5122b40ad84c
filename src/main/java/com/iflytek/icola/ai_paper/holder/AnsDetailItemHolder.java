/*
 * Shows one student's work entry as a list item by binding `dataBean` into a
 * `ColorfulHomeworkClassCircleItemWidget` and wiring that widget's listeners. It also acts as the
 * view for `AddNewCommentPresenter`. A comment request from the widget either goes straight to the
 * presenter (text) or is first uploaded to OSS (audio or image), and the uploaded URL becomes the
 * content. The presenter's result comes back to `onAddNewCommentSuc` or `onAddNewCommentFai`,
 * which read the request and the replied-to comment stored when the request arrived. They then
 * post EventBus events so other screens can update. `mRecyclerView` is captured in
 * `createViewHolder` and `classCircleItemWidget` in `bindViewHolder`; later callbacks and
 * `onActivityResult` depend on these.
 */
package com.iflytek.icola.ai_paper.holder;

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
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.speech.media.IAudioPlayViewListener;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class AnsDetailItemHolder extends AbstractFlexibleItem<AnsDetailItemHolder.ItemHolder> implements IAddNewCommentView {

    /**
     * Handed to the widget's `setData` on every bind.
     */
    FragmentManager mFragmentManager;
    /**
     * Supplies the ids, teacher flag, work type, `showType` and `inDetailPage` read during binding
     * and click handling.
     */
    BatchViewStuWorkResponse.DataBean dataBean;
    /**
     * Latest request received from the comment widget, kept so the result callbacks can read its
     * work id, student id and comment type.
     */
    private AddNewCommentRequest mAddNewCommentRequest;
    /**
     * The comment being replied to; null means the request is a new top-level comment rather than
     * a reply, which changes the reply fields and error texts.
     */
    private CommentBean mCommentBean;
    /**
     * Last add-comment widget the user clicked, needed to route `onActivityResult` back to it.
     */
    private ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkAddNewCommentWidgetNew;
    /**
     * Created lazily in `returnCommentContent` and recreated there whenever it is null or
     * detached.
     */
    AddNewCommentPresenter mAddNewCommentPresenter;

    private Context context;
    String mWorkId;






    /**
     * Stored only; it reaches the widget on the next `bindViewHolder`, so set it before the item
     * is bound.
     */
    public void setOperateListener(ColorfulHomeworkClassCircleItemWidget.OperateListener operateListener)
    {
        this.operateListener = operateListener;
    }




    /**
     * Uploads the local file named by the request's content, then sends the comment with the
     * uploaded URL in place of that path. A loading dialog opened at upload start is closed by the
     * failure callback here or by the presenter callbacks.
     */
    private void uploadAudioOrImage(final AddNewCommentRequest addNewCommentRequest) {
        OSSUploadHelper ossUploadHelper = new OSSUploadHelper(context);
        ossUploadHelper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {
                // The dialog is only shown when the context is a `BaseMvpActivity`.
                if (context instanceof BaseMvpActivity) {
                    ((BaseMvpActivity) context).showDefaultLoadingDialog(context.getResources().getString(R.string.add_comment_ing));
                }
            }

            @Override
            public void onOSSUploadProcess(int process) {
            }

            @Override
            public void onOSSUploadSuccess(List<String> urlList) {
                // Only the first returned URL is used as the comment content.
                addNewCommentRequest.setContent(urlList.get(0));
                // An empty full path is passed here; `onAddNewCommentSuc` takes the path from the
                // response when it has one.
                mAddNewCommentPresenter.addNewComment(addNewCommentRequest, "");
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                ((BaseMvpActivity) context).dismissDefaultLoadingDialog();
                ToastHelper.showCommonToast(context, e.getMessage());
            }
        });
        ossUploadHelper.startUpload(addNewCommentRequest.getContent());
    }

    public void setClickGo2CommentLibrary(ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary clickGo2CommentLibrary) {
        this.clickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary clickGo2CommentLibrary;
    /**
     * On any play or pause tap inside the widget, asks the item click listener to stop its tips
     * audio; the callback's arguments are ignored.
     */
    ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener audioPlayViewListener = new ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener() {
        @Override
        public void onPlayOrPauseClicked(final IAudioPlayViewListener listener, final int times, final boolean isPlaying, final long duration) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onTipsAudioStop();
            }
        }
    };


    ColorfulHomeworkClassCircleItemWidget.ClickAiReportEvent clickAiReportEvent;
    ColorfulHomeworkClassCircleItemWidget classCircleItemWidget;

    /**
     * The context is used for the OSS uploader, string lookups, toasts and the activity's loading
     * dialog.
     */
    public AnsDetailItemHolder(Context context, FragmentManager fragmentManager, BatchViewStuWorkResponse.DataBean dataBean, String mWorkId, ColorfulHomeworkClassCircleItemWidget.ClickAiReportEvent clickAiReportEvent) {
        this.dataBean = dataBean;
        this.mFragmentManager = fragmentManager;
        this.mWorkId = mWorkId;
        this.clickAiReportEvent = clickAiReportEvent;
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.phcmn_answer_detail_item;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ItemHolder holder, int position, List payloads) {
        // All listeners are set again on every bind because a recycled view holder may still carry
        // another item's listeners.
        holder.class_circle_item_widget.setAudioPlayViewListener(audioPlayViewListener);
        holder.class_circle_item_widget.setExpandOrCollapseClickListener(expandOrCollapseClickListener);
        holder.class_circle_item_widget.setCommentContentListener(commentContentListener);
        holder.class_circle_item_widget.setClickWidgetNewListener(clickWidgetNewListener);
        holder.class_circle_item_widget.setmClickAiReportEvent(clickAiReportEvent);
        holder.class_circle_item_widget.setCanShowMoreComment(dataBean.inDetailPage);
        holder.class_circle_item_widget.setOperateListener(operateListener);
        holder.class_circle_item_widget.setClickGo2CommentLibrary(clickGo2CommentLibrary);
        // A new model is built on each bind so the widget receives the current adapter position.
        final ColorfulAndClassCircleItemModel classCircleItemModel = new ColorfulAndClassCircleItemModel(mWorkId,
                position,
                dataBean.getCurrentId(),
                dataBean.isTeacher,
                dataBean.isTeacher,
                true,
                dataBean,
                0);
        holder.class_circle_item_widget.setWorkType(dataBean.workType);
        holder.class_circle_item_widget.setData(mFragmentManager,
                classCircleItemModel);

        // Loads the comment list only when the widget is in its view-more state.
        if(holder.class_circle_item_widget.isShowViewMoreComment())
        {
            holder.class_circle_item_widget.getCommentList(false);
        }


        // Both a tap on the item and a tap on view-more open the same student detail; `hasAnswer`
        // is true only when `showType` is 1.
        holder.class_circle_item_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mOnItemClickListener)
                    return;
                mOnItemClickListener.onItemClick(dataBean.getStudentid(),dataBean.showType == 1);
            }
        });
        holder.class_circle_item_widget.setOnClickMoreCommentListener(new ColorfulHomeworkClassCircleItemWidget.OnClickMoreCommentListener() {
            @Override
            public void onViewMoreCommentClicked() {
                if (null == mOnItemClickListener)
                    return;
                mOnItemClickListener.onItemClick(dataBean.getStudentid(),dataBean.showType == 1);

            }
        });

        // Remembered so `onActivityResult` can reach the widget that was bound most recently.
        this.classCircleItemWidget = holder.class_circle_item_widget;
    }

    ColorfulHomeworkClassCircleItemWidget.OperateListener operateListener;

    /**
     * When text is expanded, scrolls the list so the item can be seen. For example, if items 3 to
     * 6 are fully visible, expanding item 8 scrolls to 8, while expanding item 4 does nothing.
     * Collapsing never scrolls, and only a `LinearLayoutManager` is supported.
     */
    ClassCircleTextContentWidget.ExpandOrCollapseClickListener expandOrCollapseClickListener = new ClassCircleTextContentWidget.ExpandOrCollapseClickListener() {
        @Override
        public void onExpandOrCollapseClicked(final int position, boolean isCollapsed) {
            if (isCollapsed) {
                return;
            }
            if (null == mRecyclerView)
                return;
            final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            // The visible range is read inside a posted runnable, so it is measured when the queue
            // runs it, after the current click has been handled.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int startPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int endPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (position >= startPosition && position <= endPosition) {
                        return;
                    }
                    mRecyclerView.scrollToPosition(position);
                }
            });
        }
    };



    /**
     * Receives a finished comment from the add-comment widget. The request and reply target are
     * stored before the null check, so a null request clears the stored request.
     */
    ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener = new ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener() {
        @Override
        public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
            if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
                mAddNewCommentPresenter = new AddNewCommentPresenter(AnsDetailItemHolder.this);
            }
            mAddNewCommentRequest = addNewCommentRequest;
            mCommentBean = commentBean;
            if (addNewCommentRequest == null)
                return;
            // Type 1 is text and is sent at once, with its content also used as the full path.
            // Types 2 and 3 are uploaded first. Any other type is dropped without a message.
            if (addNewCommentRequest.getCommentType() == 1) {//执行文字的评论
                mAddNewCommentPresenter.addNewComment(addNewCommentRequest, addNewCommentRequest.getContent());
            } else if (addNewCommentRequest.getCommentType() == 3 || addNewCommentRequest.getCommentType() == 2) {//如果是音频或者图片的话就先上传到OSS上，然后再调用评论接口
                uploadAudioOrImage(addNewCommentRequest);
            }
        }

        @Override
        public void clickCancel() {

        }




    };


    /**
     * Records which add-comment widget was tapped; the position is not used.
     */
    ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener clickWidgetNewListener = new ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener() {
        @Override
        public void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew clickWidget, int position) {
            mColorfulHomeworkAddNewCommentWidgetNew = clickWidget;
        }
    };






    /**
     * The housekeeping methods below do nothing; user feedback goes through `ToastHelper` and the
     * activity's loading dialog instead.
     */
    @Override
    public void showToast(int msgRes) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean isCancelable) {

    }

    @Override
    public void showProgress(boolean isCancelable, String msg) {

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
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void onAddNewCommentStart() {

    }

    /**
     * Closes the loading dialog, then handles the server's verdict. On OK, it builds the new
     * `CommentBean` and broadcasts it. The reply fields are 0, "" and "" unless a reply target was
     * stored. The response's path overrides `fullPath` when it is non-empty. On a non-OK response,
     * known codes are handled first, and otherwise the server message or a fallback text is shown.
     */
    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse apiResponse, String fullPath) {
        ((BaseMvpActivity) context).dismissDefaultLoadingDialog();
        if (apiResponse.isOK()) {
            IAccountService accountService = ServiceFactory.getInstance().getAccountService();
            int replyId = 0;
            String replyPersonId = "";
            String replyName = "";
            if (mCommentBean != null) {
                replyId = mCommentBean.getCommentId();
                replyPersonId = mCommentBean.getUserId();
                replyName = mCommentBean.getDisplayName();

            }
            String filePath = apiResponse.getData().getFullPath();
            if (!StringUtils.isEmpty(filePath)) {
                fullPath = filePath;
            }
            String reviseName = accountService.getDisplayName();
            // Teachers' display names get the teacher suffix through `getName`.
            if (accountService.isTeacher()) {
                reviseName = getName(reviseName);
            }
            CommentBean commentBean = new CommentBean(apiResponse.getData().getCommentId(),
                    mAddNewCommentRequest.getCommentType(),
                    0,
                    accountService.getAccountId(),
                    fullPath,
                    replyId,
                    replyPersonId,
                    replyName, reviseName);

            EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(), commentBean));

            ToastHelper.showCommonToast(context, R.string.comment_suc, 2);
        } else {
            int code = apiResponse.code;
            String msg = apiResponse.msg;
            if (!handleSendCommentError(code, msg) ) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(context, msg);
                } else {
                    // With code 500 on a new comment, the toast reads the add-comment
                    // unknown-error text followed by "500"; on a reply, the reply-comment text is
                    // used instead.
                    int eventCode = mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error;
                    ToastHelper.showCommonToast(context, context.getString(eventCode) + code);
                }
            }
        }
    }

    /**
     * Appends the localized teacher word unless the name already contains it, so applying it twice
     * does not double the suffix.
     */
    private String getName(String name) {
        String teacher = context.getString(R.string.teacher);
        if (name.contains(teacher)) {
            return name;
        }
        return name + teacher;
    }

    /**
     * Returns true when the code was handled here, so the caller skips its own toast. Codes -2001
     * and -2002 announce that the homework no longer exists. Codes -1131 and -1138 announce
     * deletion of the replied-to comment, but only when this was a reply. Both groups show the
     * server message.
     */
    private boolean handleSendCommentError(int code, String msg) {
        boolean ret = false;
        switch(code)
        {
            case -2002:
            case -2001:
                EventBus.getDefault().post(new HomeworkNoExistEvent(mAddNewCommentRequest.getWorkId(),mAddNewCommentRequest.getStudentId()));
                ToastHelper.showCommonToast(context,msg);
                ret = true;
                break;
            case -1131:
            case -1138:
                if(null != mCommentBean)
                {
                    EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),mAddNewCommentRequest.getStudentId(),mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(context, msg);
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Closes the loading dialog and shows the exception's display message.
     */
    @Override
    public void onAddNewCommentFai(ApiException e) {
        ((BaseMvpActivity) context).dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(context, e.getDisplayMessage(), 1);
    }



    /**
     * Captured in `createViewHolder` and read by the expand listener, which does nothing while it
     * is null.
     */
    RecyclerView mRecyclerView;

    @Override
    public ItemHolder createViewHolder(View view, FlexibleAdapter adapter) {
        mRecyclerView = adapter.getRecyclerView();

        return new ItemHolder(view);
    }

    /**
     * Forwards an activity result to the last bound item widget, together with the last-clicked
     * add-comment widget. It does nothing until a comment widget has been clicked.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        if (null != mColorfulHomeworkAddNewCommentWidgetNew) {
            classCircleItemWidget.onActivityResult(mColorfulHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
        }
    }

    /**
     * Returns false for every argument, itself included, so no two instances compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ColorfulHomeworkClassCircleItemWidget class_circle_item_widget;

        public ItemHolder(View view) {
            super(view);
            class_circle_item_widget = (ColorfulHomeworkClassCircleItemWidget) view.findViewById(R.id.class_circle_item_widget);
        }
    }

    /**
     * Implemented by the host to open a student's detail and to stop tips audio when an item's
     * audio is played.
     */
    public interface OnItemClickListener
    {
        void onItemClick(String studentID,boolean hasAnswer);
        void onTipsAudioStop();
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
    }
}
