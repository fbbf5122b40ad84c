/*
 * Shows the comments of one class-circle post as RecyclerView rows, optionally followed by one
 * extra "view more" row counted after the last comment. Each comment row colours the commenter's
 * name, and for replies also the replied-to name, and wires tap and long-press handlers that
 * either open a delete popup or ask the host to open the add-comment dialog. The adapter never
 * edits its own list: viewing more, commenting and confirmed deletes all leave through the
 * CallBack given to setCallBack, and the caller pushes new data in through setCommentList and
 * setShowViewMore.
 */
package com.iflytek.icola.class_circle.adapter;

import android.content.Context;
import android.graphics.Color;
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

import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.ViewUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type ids returned by getItemViewType; onCreateViewHolder builds anything other than the
     * comment type as the view-more row.
     */
    private static final int ITEM_VIEW_TYPE_COMMENT = 0;
    private static final int ITEM_VIEW_TYPE_VIEW_MORE = 1;
    private Context mContext;
    private List<CommentBean> mCommentList;
    private boolean mIsShowViewMore;
    /**
     * With mCircleUserId, decides whether a long press on someone else's comment may still open
     * the delete popup: only when this flag is set and the signed-in account equals mCircleUserId.
     */
    private boolean mIsTeacher;
    private String mCircleUserId;
    private CallBack mCallBack;

    public CommentAdapter(Context context, List<CommentBean> commentList, boolean isShowViewMore, boolean isTeacher, String circleUserId) {
        mContext = context;
        mCommentList = commentList;
        mIsShowViewMore = isShowViewMore;
        mIsTeacher = isTeacher;
        mCircleUserId = circleUserId;
    }

    /**
     * Keeps the old list and returns false when CollectionUtil reports the two lists equal;
     * otherwise swaps in the new list and returns true. It does not notify the RecyclerView, so
     * the caller must refresh when it gets true.
     */
    public boolean setCommentList(List<CommentBean> commentList) {
        if (CollectionUtil.isListEqualIgnoreEmpty(mCommentList, commentList)) {
            return false;
        }
        mCommentList = commentList;
        return true;
    }

    /**
     * Only flips the flag; getItemCount and getItemViewType change at once, but the caller must
     * still notify the RecyclerView.
     */
    public void setShowViewMore(boolean showViewMore) {
        mIsShowViewMore = showViewMore;
    }

    @Override
    public int getItemViewType(int position) {
        // With three comments and the flag on, getItemCount is 4 and only position 3 is the
        // view-more row; positions 0 to 2 map straight into mCommentList.
        if (mIsShowViewMore && position == getItemCount() - 1) {
            return ITEM_VIEW_TYPE_VIEW_MORE;
        } else {
            return ITEM_VIEW_TYPE_COMMENT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_COMMENT:
                holder = new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_comment_text, parent, false));
                break;
            case ITEM_VIEW_TYPE_VIEW_MORE:
            // Unknown view types fall through to the view-more layout.
            default:
                holder = new ViewMoreCommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_comment_view_more, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a comment holder is assumed to be the view-more holder.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bindData(position);
        } else {
            ((ViewMoreCommentViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // The comment count, plus one for the view-more row when it is shown.
        int count = 0;
        count += CollectionUtil.size(mCommentList);
        if (mIsShowViewMore) {
            count++;
        }
        return count;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvComment;

        CommentViewHolder(View itemView) {
            super(itemView);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        void bindData(int position) {
            // Only comment rows reach here, and they all lie before the optional trailing row, so
            // the position is a valid index into mCommentList.
            final CommentBean commentBean = mCommentList.get(position);
            String strComment;
            SpannableString spannableString;
            String userName = commentBean.getUsername();
            String commentContent = commentBean.getContent();
            // A parentid of zero or less marks a top-level comment; anything greater is a reply
            // and also shows the name of the user replied to.
            if (commentBean.getParentid() <= 0) {
                strComment = mContext.getString(R.string.normal_comment_content, userName, commentContent);
                spannableString = new SpannableString(strComment);
                // Colours the first userName.length() characters, which relies on the format
                // string starting with the user name.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                String parentUserName = commentBean.getParentusername();
                strComment = mContext.getString(R.string.reply_comment_content, userName, parentUserName, commentContent);
                spannableString = new SpannableString(strComment);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Relies on the reply format putting exactly four characters between the two
                // names: for a user name of length 3, the parent name is coloured from index 7 for
                // parentUserName.length() characters.
                int replyStartIndex = userName.length() + 4;
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_gray_blue)), replyStartIndex, replyStartIndex + parentUserName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvComment.setText(spannableString);
            // Listeners are set anew on every bind because holders are recycled; each one captures
            // the comment now at this position.
            tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean isShowPopup = false;
                    String accountId = ServiceFactory.getInstance()
                            .getAccountService()
                            .getAccountId();
                    // The comment's own author always gets the popup; anyone else gets it only as
                    // a teacher whose account id equals mCircleUserId.
                    if (TextUtils.equals(accountId, commentBean.getUserid())) {
                        isShowPopup = true;
                    } else if (mIsTeacher && TextUtils.equals(accountId, mCircleUserId)) {
                        isShowPopup = true;
                    }
                    if (isShowPopup) {
                        showDeletePopupWindow(commentBean);
                    }
                    // Returns true even when no popup opens, so the long press is consumed and the
                    // click listener below does not also fire.
                    return true;
                }
            });
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
                    // A tap on one's own comment opens the delete popup; a tap on anyone else's
                    // hands this comment to the host to open the add-comment dialog.
                    if (TextUtils.equals(accountId, commentBean.getUserid())) {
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
         * Highlights the comment, shows a small popup just above it and, when the popup is tapped,
         * asks for confirmation before reporting the delete through the callback. The pressed
         * background set here is undone only by the dismiss listener.
         */
        private void showDeletePopupWindow(final CommentBean commentBean) {
            CommonUtils.setViewBackground(tvComment, R.drawable.bg_class_circle_comment_item_pressed);
            // The RecyclerView is passed as parent only for layout parameters; attachToRoot is
            // false because the PopupWindow hosts the view.
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.phcmn_layout_delete_comment_popup, (ViewGroup) itemView.getParent(), false);
            int popupWidth = ViewUtils.getWidth(popupView);
            int popupHeight = ViewUtils.getHeight(popupView);
            int[] attachedViewLocation = new int[2];
            tvComment.getLocationOnScreen(attachedViewLocation);
            int attachedViewWidth = ViewUtils.getWidth(tvComment);
            final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Together with outside-touchable and focusable, a background lets a touch outside the
            // popup or the back key dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommonUtils.setViewBackground(tvComment, R.drawable.bg_class_circle_comment_item);
                }
            });
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first restores the normal background before the confirmation
                    // dialog appears; cancelling that dialog does nothing further.
                    popupWindow.dismiss();
                    new CommonAlertDialog.Builder(mContext)
                            .setTitle(R.string.warm_hint)
                            .setMessage(R.string.delete_comment)
                            .setNegativeText(R.string.cancel_text)
                            .setPositiveText(R.string.delete_str, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mCallBack != null) {
                                        mCallBack.onCommentDeleteClicked(commentBean);
                                    }
                                }
                            })
                            .build()
                            .show();
                }
            });
            // Center the popup horizontally above the comment
            int xPos = (int) (attachedViewLocation[0] + (attachedViewWidth - popupWidth) / 2.0f);
            // Places the popup's bottom edge dimen_12 pixels above the comment's top.
            // Horizontally, a comment at x 100 with width 400 and a popup 200 wide gives xPos 100
            // + (400 - 200) / 2 = 200.
            int yPos = attachedViewLocation[1] - popupHeight - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12);
            popupWindow.showAtLocation(tvComment, Gravity.NO_GRAVITY, xPos, yPos);
        }

    }

    class ViewMoreCommentViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvViewMoreComment;

        ViewMoreCommentViewHolder(View itemView) {
            super(itemView);
            tvViewMoreComment = itemView.findViewById(R.id.tv_view_more_comment);
            // setFlags replaces every paint flag with the underline flag, so anti-aliasing has to
            // be switched back on right after.
            tvViewMoreComment.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvViewMoreComment.getPaint().setAntiAlias(true);
        }

        void bindData(int position) {
            // The row carries no data; binding only routes its click to the callback.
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

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Host hooks for the three user actions; every call site checks for a null callback, so an
     * adapter without one ignores these actions.
     */
    public interface CallBack {
        void onViewMoreCommentClicked();

        void onShowAddCommentDialog(CommentBean commentBean);

        void onCommentDeleteClicked(CommentBean commentBean);
    }

}
