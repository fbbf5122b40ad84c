/*
 * Drives a RecyclerView of comments on a colorful homework, turning each CommentBean's type into a
 * text, image or audio row, optionally followed by one trailing "view more" row. Each inner holder
 * builds a label with colored name spans and wires its own click handlers. A tap on the user's own
 * comment, or a long press that passes a permission check, opens a popup anchored to the comment
 * with copy (text rows only) and delete. Other taps ask the host to open a reply dialog. Delete,
 * reply and view-more are only reported through CallBack, and the adapter never removes items
 * itself; one shared field tracks the playing audio row so a new play or stopPlayAudio can end it.
 */
package com.iflytek.icola.colorful_homework.adapter;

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
 * 彩色作业的评论列表适配器
 */
public class ColorfulHomeworkCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type constants returned by getItemViewType; their values differ from the
     * CommentBean.getType codes (bean type 2 becomes 3 here, bean type 3 becomes 2), and that
     * conversion happens only in getItemViewType.
     */
    private static final int ITEM_VIEW_TYPE_COMMENT_TEXT = 0;//为文本类型的评论
    private static final int ITEM_VIEW_TYPE_VIEW_MORE = 1;//查看更多评论
    private static final int ITEM_VIEW_TYPE_COMMENT_AUDIO = 3;//为语音类型的评论
    private static final int ITEM_VIEW_TYPE_COMMENT_IMAGE = 2;//为图片类型的评论
    /**
     * Held by reference exactly as passed in; every holder indexes it directly by adapter
     * position, so it must hold one entry per row except the view-more row.
     */
    private List<CommentBean> mCommentList;
    private boolean mIsShowViewMore;//是否显示查看更多
    private Context mContext;
    /**
     * Together with mRecordUserId and mRecordUserType, read only by the long-press delete checks
     * in the three comment holders.
     */
    private boolean mIsTeacher;//是否老师
    private String mRecordUserId;//记录人id
    private int mRecordUserType;//记录人类型
    private CallBack mCallBack;
    /**
     * The audio view last reported as playing, shared by all audio holders so that a new play
     * request, stopPlayAudio or the view-more click can end it; null until any audio is started.
     */
    private AudioPlayViewNoProgress mNowIsPlayAudioObject;
    /**
     * Threshold in milliseconds that splits the short and long audio layouts in
     * setLongOrShortAudioView.
     */
    private static final int ONE_MINUTE = 60 * 1000; // 1分钟

    /**
     * Stores the list reference and the permission inputs; nothing is copied or validated here.
     */
    public ColorfulHomeworkCommentAdapter(Context context, List<CommentBean> commentList,
                                          boolean isShowViewMore, boolean isTeacher,
                                          String recordUserId, int recordUserType) {
        mContext = context;
        mCommentList = commentList;
        mIsShowViewMore = isShowViewMore;
        mIsTeacher = isTeacher;
        mRecordUserId = recordUserId;
        mRecordUserType = recordUserType;
    }

    /**
     * Replaces the list only when CollectionUtil reports a difference (empty forms counted as
     * equal) and returns whether it did; no notify method is called, so a caller that gets true
     * still has to refresh the RecyclerView.
     */
    public boolean setCommentList(List<CommentBean> commentList) {
        if (CollectionUtil.isListEqualIgnoreEmpty(mCommentList, commentList)) {
            return false;
        }
        mCommentList = commentList;
        return true;
    }

    /**
     * Only flips the flag; getItemCount and getItemViewType read it on the next layout pass, so
     * the row appears or disappears only after the adapter is notified.
     */
    public void setShowViewMore(boolean isShowViewMore) {
        mIsShowViewMore = isShowViewMore;
    }

    @Override
    public int getItemViewType(int position) {
        // With view-more on, the last position is that row and never indexes mCommentList; e.g. 3
        // comments give a count of 4, and position 3 is view-more.
        int itemCount = getItemCount();
        if (mIsShowViewMore && position == itemCount - 1) {
            return ITEM_VIEW_TYPE_VIEW_MORE;
        }
        // Bean type 2 is audio and 3 is image; any other value falls back to a text row.
        int type = mCommentList.get(position).getType();
        if (type == 2) {
            return ITEM_VIEW_TYPE_COMMENT_AUDIO;
        } else if (type == 3) {
            return ITEM_VIEW_TYPE_COMMENT_IMAGE;
        }
        return ITEM_VIEW_TYPE_COMMENT_TEXT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type not matched by these branches, in practice ITEM_VIEW_TYPE_VIEW_MORE, gets
        // the view-more layout from the final return.
        if (viewType == ITEM_VIEW_TYPE_COMMENT_TEXT) {
            return new ColorfulHomeworkCommentAdapter.TextViewHolder(LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.phcmn_item_class_circle_comment_text, parent, false));
        } else if (viewType == ITEM_VIEW_TYPE_COMMENT_IMAGE) {
            return new ColorfulHomeworkCommentAdapter.ImageViewHolder(LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.phcmn_item_class_circle_comment_image, parent, false));
        } else if (viewType == ITEM_VIEW_TYPE_COMMENT_AUDIO) {
            return new ColorfulHomeworkCommentAdapter.AudioViewHolder(LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.phcmn_item_class_circle_comment_audio, parent, false));
        }
        return new ColorfulHomeworkCommentAdapter.ViewMoreCommentViewHolder(LayoutInflater
                .from(mContext)
                .inflate(R.layout.phcmn_item_class_circle_comment_view_more, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and the final else treats every other holder as the
        // view-more holder, matching the fallback in onCreateViewHolder.
        if (holder instanceof ColorfulHomeworkCommentAdapter.TextViewHolder) {
            ((ColorfulHomeworkCommentAdapter.TextViewHolder) holder).bindData(position);
        } else if (holder instanceof ColorfulHomeworkCommentAdapter.ImageViewHolder) {
            ((ColorfulHomeworkCommentAdapter.ImageViewHolder) holder).bindData(position);
        } else if (holder instanceof ColorfulHomeworkCommentAdapter.AudioViewHolder) {
            ((ColorfulHomeworkCommentAdapter.AudioViewHolder) holder).bindData(position);
        } else {
            ((ColorfulHomeworkCommentAdapter.ViewMoreCommentViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the trailing view-more row on top of the comment count.
        int viewMoreCount = mIsShowViewMore ? 1 : 0;
        return CollectionUtil.size(mCommentList) + viewMoreCount;
    }

    public void stopPlayAudio() {
        // Ends the tracked audio only while it is playing or still downloading; the reference is
        // kept, so later calls find it idle and do nothing.
        if (mNowIsPlayAudioObject != null && mNowIsPlayAudioObject.audioIsPlayOrAudioIsDownload()) {
            mNowIsPlayAudioObject.endPlay();
        }
    }

    /**
     * 显示删除和复制弹窗
     *
     * @param commentBean 当前评论
     * @param itemView    条目视图，其父布局用于加载弹窗布局
     * @param tvComment   用于定位弹窗并切换按下背景
     * @param showCopy    显示复制布局
     */
    private void showDeletePopupWindow(CommentBean commentBean, View itemView, View tvComment, boolean showCopy) {
        // 设置按下背景
        CommonUtils.setViewBackground(tvComment, R.drawable.bg_class_circle_comment_item_pressed);
        // 加载弹窗布局和控件
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.phcmn_layout_colorful_copy_and_delete_comment_popup, (ViewGroup) itemView.getParent(), false);
        // The size read from the inflated, unattached popup view is used both to size the
        // PopupWindow and to offset its position.
        int popWindowWidth = ViewUtils.getWidth(popupView);
        int popWindowHeight = ViewUtils.getHeight(popupView);

        // 获取评论控件的位置
        int[] location = new int[2];
        // Screen coordinates of the anchor's top-left corner. The popup is centered over the
        // anchor and lifted above it: x = left + (anchorWidth - popupWidth) / 2 and y = top -
        // popupHeight - dimen_12. E.g. with left 100, anchor width 300, popup width 200, top 800
        // and popup height 120, x = 150 and y = 680 minus the dimen_12 gap.
        tvComment.getLocationOnScreen(location);
        // 计算弹窗位置，尝试放到正中间
        int itemViewWidth = ViewUtils.getWidth(tvComment);
        // 创建弹窗
        final PopupWindow popupWindow = new PopupWindow(popupView, popWindowWidth, popWindowHeight);
        // Being outside-touchable and focusable, with a non-null transparent background, lets a
        // touch outside the popup dismiss it, which also restores the anchor background through
        // the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Restores the normal background however the popup closes, undoing the pressed background
        // set at the start of this method.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setViewBackground(tvComment, R.drawable.bg_class_circle_comment_item);
            }
        });

        // The copy row shows only when showCopy is true; text rows pass true, and image and audio
        // rows pass false.
        if (!showCopy) {
            popupView.findViewById(R.id.ll_copy_container).setVisibility(View.GONE);
        } else {
            popupView.findViewById(R.id.ll_copy_container).setVisibility(View.VISIBLE);
            // 设置复制点击事件
            popupView.findViewById(R.id.tv_pop_window_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first restores the anchor background before the comment content
                    // goes to the clipboard.
                    popupWindow.dismiss();
                    // 复制操作
                    TDevice.copyTextToBoard(mContext, commentBean.getContent());
                }
            });
        }


        // 设置删除点击事件
        popupView.findViewById(R.id.tv_pop_window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the confirmation dialog opens; the delete is reported
                // through onCommentDeleteClicked only after the positive button is pressed.
                popupWindow.dismiss();
                // 删除操作
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(mContext);
                CommonAlertDialog dialog = builder
                        .setTitle(R.string.warm_hint)
                        .setMessage(R.string.delete_comment)
                        .setNegativeText(R.string.cancel_text)
                        .setPositiveText(R.string.delete_str, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no registered callback, a confirmed delete has no effect.
                                if (mCallBack != null) {
                                    mCallBack.onCommentDeleteClicked(commentBean);
                                }
                            }
                        })
                        .build();
                dialog.show();
            }
        });

        // 显示弹窗
        popupWindow.showAtLocation(tvComment, Gravity.NO_GRAVITY, (int) (location[0] + (itemViewWidth - popWindowWidth) / 2f), location[1] - popWindowHeight - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12));
    }


    /**
     * Replaces the single listener; null silences the view-more, reply and delete events.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }


    /**
     * Events handed to the host; the adapter takes no action on its list in response to any of
     * them.
     */
    public interface CallBack {
        void onViewMoreCommentClicked();//点击查看更多评论
        void onShowAddCommentDialog(CommentBean item);//点击评论条目
        void onCommentDeleteClicked(CommentBean item);//点击删除条目
    }


    /**
     * 查看更多 ViewHolder
     */
    class ViewMoreCommentViewHolder extends RecyclerView.ViewHolder {
        final TextView tvViewMoreComment;

        ViewMoreCommentViewHolder(View view) {
            super(view);
            tvViewMoreComment = view.findViewById(R.id.tv_view_more_comment);
            // setFlags replaces all paint flags with just the underline flag, dropping
            // anti-aliasing, so anti-aliasing is turned back on in the next call; swapping the two
            // calls would lose it.
            tvViewMoreComment.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvViewMoreComment.getPaint().setAntiAlias(true);//抗锯齿
        }

        void bindData(int position) {
            // Reattached on every bind. Audio is stopped before the host is told, but only when a
            // callback is registered, so with no callback a click leaves audio playing.
            tvViewMoreComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        stopPlayAudio();
                        mCallBack.onViewMoreCommentClicked();
                    }
                }
            });
        }
    }

    /**
     * 音频评论的  ViewHolder
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {
        private TextView tvComment;
        private AudioPlayViewNoProgress mAudioPlayViewNoProgress;
        /**
         * Listeners read this field rather than a captured local, so they act on whichever comment
         * was bound to this holder last.
         */
        private CommentBean commentBean;

        AudioViewHolder(View view) {
            super(view);
            mAudioPlayViewNoProgress = view.findViewById(R.id.comment_audio);
            tvComment = view.findViewById(R.id.tv_comment);
        }

        void bindData(int position) {
            commentBean = mCommentList.get(position);
            String content = commentBean.getContent();
            // getAudioLength is multiplied by 1000, so it is taken as seconds and the view
            // receives milliseconds; e.g. 45 becomes 45000.
            mAudioPlayViewNoProgress.initData(commentBean.getAudioLength() * 1000, content);
            mAudioPlayViewNoProgress.setDeleteAudioPlayViewVisible(false);//设置是否可以看见删除布局
            // Each play/pause tap first ends the tracked audio if it is still playing or
            // downloading. This view is recorded only when it reports playing, so starting one
            // comment's audio stops the previous one.
            mAudioPlayViewNoProgress.setIPlayOrPauseClickListener(new AudioPlayViewNoProgress.IPlayOrPauseClickListener() {
                @Override
                public void onPlayOrPauseClicked(boolean isPlaying) {
                    //点击后，结束另一个音频的播放
                    if (mNowIsPlayAudioObject != null && mNowIsPlayAudioObject.audioIsPlayOrAudioIsDownload()) {
                        mNowIsPlayAudioObject.endPlay();
                    }
                    if (isPlaying) {
                        mNowIsPlayAudioObject = mAudioPlayViewNoProgress;
                    }
                }
            });

            // Chooses short or long layout dimensions from the same length in milliseconds.
            setLongOrShortAudioView(commentBean.getAudioLength() * 1000L);
            // 设置文本
            String displayName = commentBean.getDisplayName();
            // A parentId of zero or below marks a top-level comment, labeled with just the
            // author's name; a positive parentId marks a reply that also names the parent
            // comment's author.
            if (commentBean.getParentId() <= 0) {
                String str = mContext.getString(R.string.normal_comment_content_img_and_audio, displayName);
                SpannableString spannableString = new SpannableString(str);
                // The author's name is colored from index 0, which relies on the format string
                // starting with that name.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), 0, displayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            } else {
                String parentDisplayName = commentBean.getParentDisplayName();
                String str = mContext.getString(R.string.reply_comment_content_img_and_audio, displayName, parentDisplayName);
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), 0, displayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The parent name is taken to start at the author name length plus 4, which relies
                // on the reply format string putting exactly four characters between the two
                // names. E.g. author "Ann" (3 chars) gives a start of 7, and parent "Bob" is
                // colored over 7..10; changing the string resource shifts these offsets.
                int startIndex = displayName.length() + 4;
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), startIndex, startIndex + parentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }

            // Press handling sits on the comment container, not on the audio player view, and the
            // container is also the popup anchor.
            View vContainer = itemView.findViewById(R.id.v_comment_container);
            // 设置删除事件
            vContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The author may always delete. A teacher may also delete other people's
                    // comments when the teacher is the recorder or the record user type is 1;
                    // non-teachers can delete only their own comments.
                    String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isDelete = TextUtils.equals(accountId, commentBean.getUserId());
                    if (!isDelete && mIsTeacher) {//老师是记录人或记录人类型为1时，可删除他人的评论
                        if (TextUtils.equals(accountId, mRecordUserId)) {
                            isDelete = true;
                        } else {
                            if (mRecordUserType == 1) {
                                isDelete = true;
                            }
                        }
                    }
                    if (isDelete) {
                        // 弹窗逻辑
                        showDeletePopupWindow(commentBean, itemView, vContainer, false);
                    }
                    // Returns true even when no popup is shown, which consumes the long press so
                    // no tap is also delivered.
                    return true;
                }
            });
            vContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap by the author opens the same popup; anyone else, including a teacher
                    // who could delete by long press, gets the reply dialog through
                    // onShowAddCommentDialog.
                    String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isDelete = TextUtils.equals(accountId, commentBean.getUserId());
                    if (isDelete) {
                        // 弹窗逻辑
                        showDeletePopupWindow(commentBean, itemView, vContainer, false);
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onShowAddCommentDialog(commentBean);
                        }
                    }
                }

            });

        }

        void setLongOrShortAudioView(long audioLength) {
            Resources resources = mContext.getResources();
            // Lengths up to and including one minute use the smaller dimensions: 60000 ms is still
            // short, and 61000 ms is long.
            if (audioLength <= ONE_MINUTE) {
                mAudioPlayViewNoProgress.setLayoutWidth(resources.getDimensionPixelSize(R.dimen.dimen_210), resources.getDimensionPixelSize(R.dimen.dimen_200));//设置显示语音布局的宽度高度
            } else {
                mAudioPlayViewNoProgress.setLayoutWidth(resources.getDimensionPixelSize(R.dimen.dimen_470), resources.getDimensionPixelSize(R.dimen.dimen_460));//设置显示语音布局的宽度高度
            }
        }
    }

    /**
     * 图片评论的  ViewHolder
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private View vLlContainer;
        private TextView tvComment;
        private CommentBean commentBean;

        ImageViewHolder(View view) {
            super(view);
            vLlContainer = view.findViewById(R.id.ll_container);
            tvComment = view.findViewById(R.id.tv_comment);
        }

        void bindData(int position) {
            commentBean = mCommentList.get(position);
            String displayName = commentBean.getDisplayName();
            // Builds the same label as the audio holder; the image/audio format strings take only
            // names, with no content text.
            if (commentBean.getParentId() <= 0) {
                String str = mContext.getString(R.string.normal_comment_content_img_and_audio, displayName);
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), 0, displayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            } else {
                String parentDisplayName = commentBean.getParentDisplayName();
                String str = mContext.getString(R.string.reply_comment_content_img_and_audio, displayName, parentDisplayName);
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), 0, displayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                int startIndex = displayName.length() + 4;
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), startIndex, startIndex + parentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }
            // The comment content is passed to the preview as its single image entry, and playing
            // audio is stopped before the preview starts.
            final String imageContent = commentBean.getContent();
            vLlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayAudio();
                    ImagePreviewActivity.actionStart(mContext, new String[]{imageContent});
                }
            });

            // Image rows follow the same delete and reply rules as audio rows, also without the
            // copy option.
            View vContainer = itemView.findViewById(R.id.v_comment_container);
            // 设置删除事件
            vContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isDelete = TextUtils.equals(accountId, commentBean.getUserId());
                    if (!isDelete && mIsTeacher) {//老师是记录人或记录人类型为1时，可删除他人的评论
                        if (TextUtils.equals(accountId, mRecordUserId)) {
                            isDelete = true;
                        } else {
                            if (mRecordUserType == 1) {
                                isDelete = true;
                            }
                        }
                    }
                    if (isDelete) {
                        // 弹窗逻辑
                        showDeletePopupWindow(commentBean, itemView, vContainer, false);
                    }
                    return true;
                }
            });
            vContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isDelete = TextUtils.equals(accountId, commentBean.getUserId());
                    if (isDelete) {
                        // 弹窗逻辑
                        showDeletePopupWindow(commentBean, itemView, vContainer, false);
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onShowAddCommentDialog(commentBean);
                        }
                    }
                }

            });
        }
    }


    /**
     * 文本评论的  ViewHolder
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tvComment;
        private CommentBean commentBean;

        TextViewHolder(View view) {
            super(view);
            tvComment = view.findViewById(R.id.tv_comment);
        }

        void bindData(int position) {
            // The content goes into the format string after the names, so the colored spans at the
            // start do not depend on its length.
            commentBean = mCommentList.get(position);
            // 设置文本
            String displayName = commentBean.getDisplayName();
            String content = commentBean.getContent();
            if (commentBean.getParentId() <= 0) {
                String str = mContext.getString(R.string.normal_comment_content, displayName, content);
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), 0, displayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            } else {
                String parentDisplayName = commentBean.getParentDisplayName();
                String str = mContext.getString(R.string.reply_comment_content, displayName, parentDisplayName, content);
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), 0, displayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The same four-character offset rule applies to reply_comment_content, so that
                // string must keep its layout too.
                int startIndex = displayName.length() + 4;
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), startIndex, startIndex + parentDisplayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComment.setText(spannableString);
            }

            // 设置删除事件
            tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isDelete = TextUtils.equals(accountId, commentBean.getUserId());
                    if (!isDelete && mIsTeacher) {//老师是记录人或记录人类型为1时，可删除他人的评论
                        if (TextUtils.equals(accountId, mRecordUserId)) {
                            isDelete = true;
                        } else {
                            if (mRecordUserType == 1) {
                                isDelete = true;
                            }
                        }
                    }
                    if (isDelete) {
                        // 弹窗逻辑
                        showDeletePopupWindow(commentBean, itemView, tvComment, true);
                    }
                    return true;
                }
            });

            // A tap by the author opens the popup with copy available; anyone else triggers
            // onShowAddCommentDialog, when a callback is set.
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    boolean isDelete = TextUtils.equals(accountId, commentBean.getUserId());
                    if (isDelete) {
                        // 弹窗逻辑
                        showDeletePopupWindow(commentBean, itemView, tvComment, true);
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onShowAddCommentDialog(commentBean);
                        }
                    }
                }
            });
        }
    }
}
