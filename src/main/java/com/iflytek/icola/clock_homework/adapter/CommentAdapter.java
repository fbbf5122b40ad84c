/*
 * A RecyclerView adapter shows the comments under a record, with one row kind each for text, image
 * and audio comments, plus an optional trailing "view more" row. getItemViewType picks the row
 * kind from the comment's type field and from mIsShowViewMore. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands each holder its position. Taps and long-presses
 * either open a delete popup, which leads to a confirm dialog, or report to the owner through
 * CallBack, which must be set with setCallBack. Audio rows share mNowIsPlayAudioObject so that
 * only the most recently started clip keeps playing.
 */
package com.iflytek.icola.clock_homework.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.ViewUtils;
import com.iflytek.speech.media.AudioPlayViewNoProgress;

import java.util.List;

/**
 * Each viewType constant is only an internal row id, and these ids differ from the values in
 * CommentBean.getType(); getItemViewType does the translation.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_VIEW_TYPE_COMMENT_IMAGE = 2;
    private static final int ITEM_VIEW_TYPE_COMMENT_AUDIO = 3;
    private static final int ITEM_VIEW_TYPE_COMMENT = 0;
    private static final int ITEM_VIEW_TYPE_VIEW_MORE = 1;
    /**
     * 一分钟，单位为毫秒
     */
    private static final int ONE_MINUTE = 60000;
    /**
     * Context used for inflation, string formatting, colors, dimensions and starting the image
     * preview.
     */
    private Context mContext;
    private List<CommentBean> mCommentList;
    private CallBack mCallBack;
    /**
     * When true, one extra footer row is appended after the last comment; see getItemCount and
     * getItemViewType.
     */
    private boolean mIsShowViewMore;
    private boolean mIsTeacher;//我是否是老师
    /**
     * The audio view that last reported a play click, across all audio holders, so a new play can
     * end the previous one and stopPlayAudio can end it from outside.
     */
    private AudioPlayViewNoProgress mNowIsPlayAudioObject;
    /**
     * Id of the record's owner; used with mRecordUserType only in the teacher branch of the
     * long-press delete check.
     */
    private String mRecordUserId;
    private int mRecordUserType;
    
    public CommentAdapter(Context context, List<CommentBean> commentList, boolean isViewMore, boolean isTeacher, String recordUserId, int recordUserType){
        mContext = context;
        mCommentList = commentList;
        mIsShowViewMore = isViewMore;
        mIsTeacher = isTeacher;
        mRecordUserId = recordUserId;
        mRecordUserType = recordUserType;
    }

    /**
     * Returns false and keeps the old list when CollectionUtil.isListEqualIgnoreEmpty judges the
     * two lists equal; otherwise swaps the reference and returns true. Nothing is notified here,
     * so a caller that gets true must refresh the RecyclerView itself.
     */
    public boolean setCommentList(List<CommentBean> commentList) {
        if (CollectionUtil.isListEqualIgnoreEmpty(mCommentList, commentList)) {
            return false;
        }
        mCommentList = commentList;
        return true;
    }

    /**
     * Changes getItemCount by one without notifying the RecyclerView, so the caller must refresh
     * afterwards.
     */
    public void setShowViewMore(boolean showViewMore) {
        this.mIsShowViewMore = showViewMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the footer position is one past the list's last
        // index and must never reach mCommentList.get. For example, 3 comments with the footer on
        // give 4 rows, and position 3 is the footer.
        int totalSize = getItemCount();
        if (mIsShowViewMore && position == totalSize - 1) {
            return ITEM_VIEW_TYPE_VIEW_MORE;
        } else {
            // Comment type 2 becomes the audio row and type 3 the image row; every other type,
            // text included, falls back to the plain text row.
            int type = mCommentList.get(position).getType();
            if(type == 2){
                return ITEM_VIEW_TYPE_COMMENT_AUDIO;// 语音
            }else if(type == 3){
                return ITEM_VIEW_TYPE_COMMENT_IMAGE;// 图片
            }
            return ITEM_VIEW_TYPE_COMMENT;// 文本
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type gets its own holder class, and any type that is not one of the three
        // comment types gets the view-more layout.
        if (viewType == ITEM_VIEW_TYPE_COMMENT) {// 文本
            View view = LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_comment_text, parent, false);
            return new CommentViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_COMMENT_IMAGE) {// 图片
            View view = LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_comment_image, parent, false);
            return new ImageViewHolder(view);
        }else if (viewType == ITEM_VIEW_TYPE_COMMENT_AUDIO) {// 语音
            View view = LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_comment_audio, parent, false);
            return new AudioViewHolder(view);
        }else {
            // view more
            View view = LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_comment_view_more, parent, false);
            return new ViewMoreCommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatch is on the holder's class, which onCreateViewHolder picked from the view type;
        // the last branch casts without checking, so it relies on the only other holder being
        // ViewMoreCommentViewHolder.
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder holder2 = (CommentViewHolder) holder;
            holder2.bindData(position);
        }else if(holder instanceof ImageViewHolder){
            ImageViewHolder holder2 = (ImageViewHolder) holder;
            holder2.bindData(position);
        }else if(holder instanceof AudioViewHolder){
            AudioViewHolder holder2 = (AudioViewHolder) holder;
            holder2.bindData(position);
        } else {
            ViewMoreCommentViewHolder holder2 = (ViewMoreCommentViewHolder) holder;
            holder2.bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the comment count plus one when the footer is shown.
        return CollectionUtil.size(mCommentList) + (mIsShowViewMore ? 1 : 0);
    }

    /**
     * Ends playback only when the tracked view reports that it is playing or downloading, so
     * calling this while idle, or before any clip was started, does nothing.
     */
    public void stopPlayAudio(){
        if(mNowIsPlayAudioObject != null){
            if(mNowIsPlayAudioObject.audioIsPlayOrAudioIsDownload()){// true为播放或正在下载  false为结束状态
                mNowIsPlayAudioObject.endPlay();
            }
        }
    }

    /**
     * Text comment row; the whole comment, author name included, sits in one TextView.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        final TextView tvComment;

        CommentViewHolder(View itemView) {
            super(itemView);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        /**
         * The comment is captured as a final local, so the listeners set below act on the comment
         * bound at this position until the holder is bound again and its listeners are replaced.
         */
        void bindData(final int position) {
            final CommentBean commentBean = mCommentList.get(position);
            final String commentDisplayName = commentBean.getDisplayName();
            final String commentContent = commentBean.getContent();
            if(commentBean.getParentId() <= 0){// 说明是一条评论；也就是parentId==0说明当前这条数据是主快，parentId > 0 是主快的追加评论
                // Top-level comment: the name-plus-content string gets the gray-blue color over
                // its first displayName.length() characters, so the formatted text must start with
                // the display name.
                String commentContentShow = mContext.getString(R.string.normal_comment_content, commentDisplayName, commentContent);
                SpannableString spannableString = new SpannableString(commentContentShow);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan1, 0, commentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }else{// 回复别人评论的评论
                String parentDisplayName = commentBean.getParentDisplayName();
                String commentContentShow = mContext.getString(R.string.reply_comment_content, commentDisplayName, parentDisplayName, commentContent);
                SpannableString spannableString = new SpannableString(commentContentShow);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan1, 0, commentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The reply's second span starts after the author name and the 4-character " 回复 "
                // separator. For example, author "Li" (2) gives lastPos 6, and parent "Wang" (4)
                // is colored over 6 to 10. This only lines up if the reply format puts those
                // pieces first in that order.
                int lastPos = commentDisplayName.length() + " 回复 ".length();
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan2, lastPos, parentDisplayName.length()+lastPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }

            // The long press offers delete for the user's own comment. A teacher also gets it when
            // they own the record or when mRecordUserType is 1. The method returns true whether or
            // not the popup opens, so the long press is always consumed and no click follows it.
            tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 如果点以及长按的都是自己的评论，弹删除
                    String myselfUploadUserId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isMyComment = TextUtils.equals(myselfUploadUserId, commentBean.getUserId());
                    if(!isMyComment && mIsTeacher){
                        isMyComment = TextUtils.equals(myselfUploadUserId, mRecordUserId) || mRecordUserType == 1;
                    }
                    if (isMyComment) {
                        showDeletePopupWindow(commentBean);
                    }
                    return true;
                }
            });

            // A plain tap on the user's own comment also opens the delete popup. Any other comment
            // asks the owner to open the reply dialog for it, with no teacher exception here.
            tvComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 如果点以及长按的都是自己的评论，弹删除
                    String myselfUploadUserId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    if (TextUtils.equals(myselfUploadUserId, commentBean.getUserId())) {
                        showDeletePopupWindow(commentBean);
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onShowAddCommentDialog(commentBean);
                        }
                    }
                }
            });
        }

        /**
         * A delete-only popup for text rows, separate from the outer copy-and-delete version. It
         * highlights the comment while shown and puts the popup centered above it.
         */
        private void showDeletePopupWindow(final CommentBean commentBean) {
            CommonUtils.setViewBackground(tvComment, R.drawable.bg_class_circle_comment_item_pressed);
            // Inflating against the RecyclerView, the item's parent, with attachToRoot false gives
            // the popup content layout params without adding it to the list.
            final View contentView = LayoutInflater.from(mContext).inflate(R.layout.phcmn_layout_delete_comment_popup,
                    (ViewGroup) itemView.getParent(), false);
            int measuredWidth = ViewUtils.getWidth(contentView);
            int measuredHeight = ViewUtils.getHeight(contentView);
            final int[] location = new int[2];
            tvComment.getLocationOnScreen(location);
            int commentWidth = ViewUtils.getWidth(tvComment);
            final PopupWindow popupWindow = new PopupWindow(contentView, measuredWidth, measuredHeight);
            // Focusable plus outside-touchable plus a non-null, transparent background lets a
            // touch outside the popup dismiss it, which in turn runs the dismiss listener.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // The pressed background set at the top is undone here on every dismissal path,
            // whether by delete tap or outside touch.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommonUtils.setViewBackground(tvComment, R.drawable.bg_class_circle_comment_item);
                }
            });
            // Here the whole popup content acts as the delete button. The popup closes first, then
            // a confirm dialog runs, and only its positive button reports the deletion. The
            // adapter never removes the row itself.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    CommonAlertDialog dialog = new CommonAlertDialog.Builder(mContext).
                            setTitle(R.string.warm_hint)
                            .setMessage(R.string.delete_comment)
                            .setNegativeText(R.string.cancel_text)
                            .setPositiveText(R.string.delete_str, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mCallBack != null) {
                                        mCallBack.onCommentDeleteClicked(commentBean);
                                    }
                                }
                            }).build();
                    dialog.show();
                }
            });

            // The popup is centered horizontally over the comment and placed above it with a
            // dimen_12 gap. For example, a comment at x=100 that is 300 wide, with a 120-wide
            // popup, gives x = 100 + (300 - 120) / 2 = 190. The y value is the comment's top minus
            // the popup height minus the gap.
            popupWindow.showAtLocation(tvComment, Gravity.NO_GRAVITY, (int) (location[0] + (commentWidth - measuredWidth) / 2f),
                    location[1] - measuredHeight - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12));
        }
    }

    /**
     * The footer row; it carries no comment data and only reports that the user asked for more
     * comments.
     */
    class ViewMoreCommentViewHolder extends RecyclerView.ViewHolder {

        final TextView tvViewMoreComment;

        ViewMoreCommentViewHolder(View itemView) {
            super(itemView);
            tvViewMoreComment = itemView.findViewById(R.id.tv_view_more_comment);
            // Paint.setFlags replaces every flag with underline alone, which is why anti-aliasing
            // is switched back on in the next line.
            tvViewMoreComment.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tvViewMoreComment.getPaint().setAntiAlias(true);
        }

        /**
         * The position is not used; only the click listener is set on each bind.
         */
        void bindData(final int position) {
            tvViewMoreComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onViewMoreCommentClicked();
                    }
                }
            });
        }
    }

    /**
     * Image comment row: a header line with the author names, where tapping the image area opens
     * the preview.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        final TextView tvComment;
        /**
         * The image area; taps on it open the full-screen preview rather than the delete/reply
         * logic on v_comment_container.
         */
        private View vLlContainer;

        ImageViewHolder(View itemView) {
            super(itemView);
            vLlContainer = itemView.findViewById(R.id.ll_container);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        void bindData(int position) {
            // This is stored in a holder field, not a final local, so the listeners below read
            // whatever comment was most recently bound to this holder at the moment they fire.
            commentBean = mCommentList.get(position);
            final String commentDisplayName = commentBean.getDisplayName();
            if(commentBean.getParentId() <= 0){// 说明是一条评论；也就是parentId==0说明当前这条数据是主快，parentId > 0 是主快的追加评论
                // Image and audio rows format only the names, without content, so the color spans
                // cover the same offsets as in the text row: the author from 0, and for replies
                // the parent name after the 4-character separator.
                String commentContentShow = mContext.getString(R.string.normal_comment_content_img_and_audio, commentDisplayName);
                SpannableString spannableString = new SpannableString(commentContentShow);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan1, 0, commentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }else{// 回复别人评论的评论
                String parentDisplayName = commentBean.getParentDisplayName();
                String commentContentShow = mContext.getString(R.string.reply_comment_content_img_and_audio, commentDisplayName, parentDisplayName);
                SpannableString spannableString = new SpannableString(commentContentShow);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan1, 0, commentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int lastPos = commentDisplayName.length() + " 回复 ".length();
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan2, lastPos, parentDisplayName.length()+lastPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }
            // For image comments the content is the picture address, passed as a one-element array
            // to the preview screen.
            final String commentContent = commentBean.getContent();// 图片链接
            vLlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any audio playing in the list is ended before the preview screen opens.
                    stopPlayAudio();
                    ImagePreviewActivity.actionStart(mContext, new String[]{commentContent});

                }
            });
            final View vContainer = itemView.findViewById(R.id.v_comment_container);
            // The delete/reply rules match the text row, but the popup comes from the outer
            // copy-and-delete method with the copy row hidden.
            vContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 如果点以及长按的都是自己的评论，弹删除
                    String myselfUploadUserId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isMyComment = TextUtils.equals(myselfUploadUserId, commentBean.getUserId());
                    if(!isMyComment && mIsTeacher){
                        isMyComment = TextUtils.equals(myselfUploadUserId, mRecordUserId) || mRecordUserType == 1;
                    }
                    if (isMyComment) {
                        showDeletePopupWindow(commentBean, ImageViewHolder.this.itemView, vContainer, false);
                    }
                    return true;
                }
            });
            vContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 如果点以及长按的都是自己的评论，弹删除
                    String myselfUploadUserId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    if(TextUtils.equals(myselfUploadUserId, commentBean.getUserId())){
                        showDeletePopupWindow(commentBean, ImageViewHolder.this.itemView, vContainer, false);
                    }else{
                        if (mCallBack != null) {
                            mCallBack.onShowAddCommentDialog(commentBean);
                        }
                    }

                }
            });
        }
        private CommentBean commentBean;
    }

    /**
     * Audio comment row: an AudioPlayViewNoProgress clip whose width depends on the clip length,
     * plus the header names.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {

        final TextView tvComment;
        /**
         * The view that the shared play tracking stores in mNowIsPlayAudioObject when this row
         * starts playing.
         */
        private AudioPlayViewNoProgress mAudioPlayViewNoProgress;

        AudioViewHolder(View itemView) {
            super(itemView);
            mAudioPlayViewNoProgress = (AudioPlayViewNoProgress) itemView.findViewById(R.id.comment_audio);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        void bindData(int position) {
            // Held in a field, as in ImageViewHolder, so the listeners use the latest bound
            // comment.
            commentBean = mCommentList.get(position);
            final String audioContent = commentBean.getContent();// 语音链接
            // 语音长度转毫秒
            mAudioPlayViewNoProgress.initData(commentBean.getAudioLength() * 1000, audioContent);
            // The delete control inside the audio view is hidden, because comments are deleted
            // through the popup instead.
            mAudioPlayViewNoProgress.setDeleteAudioPlayViewVisible(false);
            mAudioPlayViewNoProgress.setIPlayOrPauseClickListener(new AudioPlayViewNoProgress.IPlayOrPauseClickListener() {
                @Override
                public void onPlayOrPauseClicked(boolean isPlay) {
                    if(mNowIsPlayAudioObject != null){
                        if(mNowIsPlayAudioObject.audioIsPlayOrAudioIsDownload()){// true为播放或正在下载  false为结束状态
                            mNowIsPlayAudioObject.endPlay();
                        }
                    }
                    if(isPlay){
                        mNowIsPlayAudioObject = mAudioPlayViewNoProgress;
                    }
                }
            });
            // The clip width is picked from the same length in milliseconds; see
            // setLongOrShortAudioView.
            setLongOrShortAudioView(commentBean.getAudioLength() * 1000L);

            final String commentDisplayName = commentBean.getDisplayName();
            if(commentBean.getParentId() <= 0){// 说明是一条评论；也就是parentId==0说明当前这条数据是主快，parentId > 0 是主快的追加评论
                String commentContentShow = mContext.getString(R.string.normal_comment_content_img_and_audio, commentDisplayName);
                SpannableString spannableString = new SpannableString(commentContentShow);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan1, 0, commentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }else{// 回复别人评论的评论
                String parentDisplayName = commentBean.getParentDisplayName();
                String commentContentShow = mContext.getString(R.string.reply_comment_content_img_and_audio, commentDisplayName, parentDisplayName);
                SpannableString spannableString = new SpannableString(commentContentShow);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan1, 0, commentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int lastPos = commentDisplayName.length() + " 回复 ".length();
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_gray_blue));
                spannableString.setSpan(colorSpan2, lastPos, parentDisplayName.length()+lastPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }

            final View vContainer = itemView.findViewById(R.id.v_comment_container);
            // The same permission rules as the text row. The popup anchors on the comment
            // container and hides the copy row.
            vContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 如果点以及长按的都是自己的评论，弹删除
                    String myselfUploadUserId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isMyComment = TextUtils.equals(myselfUploadUserId, commentBean.getUserId());
                    if(!isMyComment && mIsTeacher){
                        isMyComment = TextUtils.equals(myselfUploadUserId, mRecordUserId) || mRecordUserType == 1;
                    }
                    if (isMyComment) {
                        showDeletePopupWindow(commentBean, AudioViewHolder.this.itemView, vContainer, false);
                    }
                    return true;
                }
            });
            vContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 如果点以及长按的都是自己的评论，弹删除
                    String myselfUploadUserId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    if(TextUtils.equals(myselfUploadUserId, commentBean.getUserId())){
                        showDeletePopupWindow(commentBean, AudioViewHolder.this.itemView, vContainer, false);
                    }else{
                        if (mCallBack != null) {
                            mCallBack.onShowAddCommentDialog(commentBean);
                        }
                    }
                }
            });
        }

        /**
         * Clips up to one minute get the 210/200 dimension pair, and longer ones get 470/460. For
         * example, 60000 ms is short, while 75 s (75000 ms) is long.
         */
        void setLongOrShortAudioView(long time) {// 设置长的还是短的
            Resources res = mContext.getResources();
            if ( time <= ONE_MINUTE) {
                mAudioPlayViewNoProgress.setLayoutWidth(res.getDimensionPixelSize(R.dimen.dimen_210), res.getDimensionPixelSize(R.dimen.dimen_200));
            } else {
                mAudioPlayViewNoProgress.setLayoutWidth(res.getDimensionPixelSize(R.dimen.dimen_470), res.getDimensionPixelSize(R.dimen.dimen_460));
            }
        }
        private CommentBean commentBean;
    }

    /**
     * Shared popup for image and audio rows. parentView is used only to find the RecyclerView to
     * inflate against, while tvComment is both the anchor and the view highlighted during display.
     * isCopy decides whether the copy action is shown; the shown callers all pass false.
     */
    private void showDeletePopupWindow(final CommentBean commentBean, View parentView, final View tvComment, boolean isCopy) {
        CommonUtils.setViewBackground(tvComment, R.drawable.bg_class_circle_comment_item_pressed);
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.phcmn_layout_colorful_copy_and_delete_comment_popup,
                (ViewGroup) parentView.getParent(), false);
        int measuredWidth = ViewUtils.getWidth(contentView);
        int measuredHeight = ViewUtils.getHeight(contentView);
        final int[] location = new int[2];
        tvComment.getLocationOnScreen(location);
        int commentWidth = ViewUtils.getWidth(tvComment);
        final PopupWindow popupWindow = new PopupWindow(contentView, measuredWidth, measuredHeight);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setViewBackground(tvComment, R.drawable.bg_class_circle_comment_item);
            }
        });
        // When isCopy is false, the copy container is gone and only delete remains. When it is
        // true, copy closes the popup and puts the comment's content text on the clipboard.
        if(!isCopy){
            contentView.findViewById(R.id.ll_copy_container).setVisibility(View.GONE);
        }else {
            contentView.findViewById(R.id.ll_copy_container).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_pop_window_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    TDevice.copyTextToBoard(mContext, commentBean.getContent());
                }
            });
        }
        // Unlike the text-row popup, only the delete label, not the whole content view, starts the
        // confirm-then-report flow.
        contentView.findViewById(R.id.tv_pop_window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CommonAlertDialog dialog = new CommonAlertDialog.Builder(mContext).
                        setTitle(R.string.warm_hint)
                        .setMessage(R.string.delete_comment)
                        .setNegativeText(R.string.cancel_text)
                        .setPositiveText(R.string.delete_str, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mCallBack != null) {
                                    mCallBack.onCommentDeleteClicked(commentBean);
                                }
                            }
                        }).build();
                dialog.show();
            }
        });

        // The placement arithmetic matches the text-row popup: centered over the anchor, with a
        // dimen_12 gap above it.
        popupWindow.showAtLocation(tvComment, Gravity.NO_GRAVITY, (int) (location[0] + (commentWidth - measuredWidth) / 2f),
                location[1] - measuredHeight - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12));
    }

    /**
     * Until a callback is set, the view-more, reply and delete actions are silently ignored,
     * because every call site checks for null.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Events passed to the screen that owns the list; the adapter only reports them and does not
     * change mCommentList itself.
     */
    public interface CallBack {

        void onViewMoreCommentClicked();

        /**
         * Called when a user taps someone else's comment, so the owner can open the reply input
         * for that comment.
         */
        void onShowAddCommentDialog(CommentBean commentBean);

        /**
         * Called only after the user confirms deletion in the dialog.
         */
        void onCommentDeleteClicked(CommentBean commentBean);

    }
}
