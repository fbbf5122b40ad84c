/*
 * Binds each DataBean of a homework feed to a ColorfulHomeworkClassCircleItemWidget and
 * coordinates audio across rows by adapter position. When a row starts playing, the previously
 * playing row gets a pause payload. Data resets, onPause and onDestroy send pause or release
 * payloads, which the payload overload of onBindViewHolder turns into calls on that row's widget.
 * The adapter also acts as each widget's listener and forwards comment text and comment-library
 * clicks to listeners set from outside. It remembers the last clicked comment widget and row so
 * onActivityResult can route a result back to that row.
 */
package com.iflytek.icola.colorful_homework.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_common.widget.ClassCircleTextContentWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.speech.media.IAudioPlayViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:彩色作业和班级圈的adapter
 */
public class ColorfulHomeworkClassCircleAdapter extends RecyclerView.Adapter<ColorfulHomeworkClassCircleAdapter.ClassCircleViewHolder>
        implements ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener, ClassCircleTextContentWidget.ExpandOrCollapseClickListener, ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener, ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener, ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary {

    /**
     * Rows in display order. This is the list the caller passed in, not a copy, so addDataBeanList
     * appends into the caller's own list.
     */
    private List<BatchViewStuWorkResponse.DataBean> mDataBeanList;
    private static final String PAY_LOAD_RELEASE_AUDIO = "releaseAudio";
    private static final String PAY_LOAD_PAUSE_AUDIO = "pauseAudio";

    /**
     * Passed into every item model built in bindData. This class sets it to true on replacement,
     * on first load and on destroy, and never back to false.
     */
    private boolean mIsReset = false;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private String mHomeworkId;
    private String mCurrentUserId;
    private ColorfulHomeworkClassCircleItemWidget.OperateListener mOperateListener;
    /**
     * Adapter position of the row whose audio is playing, or -1 when none; it is the target of the
     * pause and release payloads.
     */
    private int mCurrentPlayAudioPosition = -1;
    private CallBack mCallBack;
    private boolean mCanJudgeStu;
    private boolean mIsShowNoMoreHint = false;
    private int mWorkType = 0;
    /**
     * The last comment widget and row reported by clickWidget, which onActivityResult relies on.
     * mPosition is 0 until the first click.
     */
    private ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkAddNewCommentWidgetNew;
    private ClickGo2CommentLibrary mClickGo2CommentLibrary;
    private ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;
    private int mPosition;
    /**
     * Each bound item widget is added once, checked by contains, so recycled holders do not create
     * duplicates.
     */
    private List<ColorfulHomeworkClassCircleItemWidget> colorfulHomeworkClassCircleItemWidgets;
    /**
     * The last player reported by onPlayOrPauseClicked; onDestroy releases it directly in addition
     * to sending the row payloads.
     */
    private IAudioPlayViewListener mAudioPlayView;

    /**
     * Pauses the playing row, if any, and then forgets it, so the next play on any row, including
     * the same one, is tracked as new.
     */
    public void onPause() {
        if (mCurrentPlayAudioPosition >= 0) {
            pauseCurrentPlay();
        }
        mCurrentPlayAudioPosition = -1;
    }

    public void onDestroy() {
        // Payload rebinds reach only rows that currently have a bound holder.
        notifyItemRangeChanged(0, getItemCount(), PAY_LOAD_RELEASE_AUDIO);
        this.mIsReset = true;
        mCurrentPlayAudioPosition = -1;
        if(mAudioPlayView!=null){
            mAudioPlayView.releaseAudio();
        }
    }

    private void pauseCurrentPlay() {
        notifyItemChanged(mCurrentPlayAudioPosition, PAY_LOAD_PAUSE_AUDIO);
    }

    /**
     * Does nothing when no row is tracked, so callers can call it unconditionally before clearing
     * the position.
     */
    private void stopCurrentPlay() {
        if(mCurrentPlayAudioPosition >=0)
            notifyItemChanged(mCurrentPlayAudioPosition, PAY_LOAD_RELEASE_AUDIO);
    }

    public List<BatchViewStuWorkResponse.DataBean> getDataBeanList() {
        return mDataBeanList;
    }

    public void setDataBeanList(List<BatchViewStuWorkResponse.DataBean> dataBeans, boolean isShow) {
        mIsShowNoMoreHint = isShow;
        // The hint flag is stored before this check, but an equal list returns without notifying.
        // A changed flag therefore only appears once rows rebind for some other reason.
        if (CollectionUtil.isListEqual(mDataBeanList, dataBeans)) {

            return;
        }
        mDataBeanList = dataBeans;
        // Full replacement: release the old playing row while its position still refers to it,
        // then forget that position and rebind everything.
        mIsReset = true;
        stopCurrentPlay();
        mCurrentPlayAudioPosition = -1;
        notifyDataSetChanged();
    }

    public void addDataBeanList(List<BatchViewStuWorkResponse.DataBean> dataBeans, boolean isShow) {

        // An empty or null batch returns before the hint flag is updated.
        if (CollectionUtil.isEmpty(dataBeans)) {

            return;
        }
        mIsShowNoMoreHint = isShow;

        // With no list yet, the batch is copied into a new ArrayList and handled like a full
        // reset.
        if (mDataBeanList == null) {
            mDataBeanList = new ArrayList<>();
            mDataBeanList.addAll(dataBeans);
            mIsReset = true;
            stopCurrentPlay();
            mCurrentPlayAudioPosition = -1;
            notifyDataSetChanged();
        } else {
            // Appends the batch and notifies only the new range. For example, 10 rows plus a batch
            // of 5 notifies an insert of 5 at position 10, leaving rows 0 to 9 and any playing
            // audio untouched.
            int start = mDataBeanList.size();
            mDataBeanList.addAll(dataBeans);
            notifyItemRangeInserted(start, dataBeans.size());
        }
    }

    public ColorfulHomeworkClassCircleAdapter(Context context, FragmentManager fragmentManager, String homework_id, String userId,  List<BatchViewStuWorkResponse.DataBean> dataBeans,
                                              boolean canJudgeStu, boolean isShow) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mHomeworkId = homework_id;
        mCurrentUserId = userId;
        mDataBeanList = dataBeans;
        mCanJudgeStu = canJudgeStu;
        mIsShowNoMoreHint = isShow;
        colorfulHomeworkClassCircleItemWidgets = new ArrayList<>();
    }

    public void setOperateListener(ColorfulHomeworkClassCircleItemWidget.OperateListener operateListener) {
        mOperateListener = operateListener;
    }

    private RecyclerView mRecyclerView;

    @Override
    public void onPlayOrPauseClicked(IAudioPlayViewListener audioPlayView, int position, boolean isPlay, long duration) {
        this.mAudioPlayView = audioPlayView;
        // A report from the row already tracked changes nothing beyond the stored player. This
        // includes a pause on that row, so the position stays set after it pauses.
        if (position == mCurrentPlayAudioPosition) {

            return;
        }
        // 播放录音的时候, 需要去掉正在播放的条目
        if (isPlay) {
            if (mCurrentPlayAudioPosition >= 0) {
                pauseCurrentPlay();
            }
            // Only play reports move the tracked position. For example, with row 2 playing,
            // playing row 5 sends row 2 a pause payload and tracks 5. A pause reported from some
            // other row is ignored.
            mCurrentPlayAudioPosition = position;
        }
    }

    @Override
    public void onExpandOrCollapseClicked(final int position, boolean isExpand) {
        // 展开
        if (isExpand) {

            return;
        }
        // Only a collapse is handled, and only when attached to a RecyclerView with a
        // LinearLayoutManager, because the check below needs its position queries.
        if (null == mRecyclerView) {

            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {

            return;
        }
        // Posted so the check runs after the collapse has been laid out. A fully visible row is
        // left alone; otherwise the list jumps to it. For example, collapsing row 7 while only
        // rows 3 to 6 are fully visible scrolls to 7.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (position >= firstVisibleItem && position <= lastVisibleItem) {

                    return;
                }
                mRecyclerView.scrollToPosition(position);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Used for scrolling and for finding the holder in onActivityResult; it stays null until
        // the adapter is attached.
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ClassCircleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassCircleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassCircleViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind, which the base class routes to the two-argument
        // overload. Otherwise only the first payload is checked, and any other value is ignored
        // without rebinding.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_PAUSE_AUDIO)) {
                holder.mClassCircleItemWidget.pausePlayingAudio();
            } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_RELEASE_AUDIO)) {
                holder.mClassCircleItemWidget.releaseAudio();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ClassCircleViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return null == mDataBeanList ? 0 : mDataBeanList.size();
    }

    public void setWorkType(int workType) {
        mWorkType = workType;
    }

    @Override
    public void clickCancel() {
        // ignore;
    }

    @Override
    public void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew colorfulHomeworkClassCircleItemWidget, final int position) {
        // Only records the widget and row; the comment flow picks them up again in
        // onActivityResult.
        mColorfulHomeworkAddNewCommentWidgetNew = colorfulHomeworkClassCircleItemWidget;
        mPosition = position;

    }

    @Override
    public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
        if(mCommentContentListener != null)
            mCommentContentListener.returnCommentContent(addNewCommentRequest,commentBean);
    }

    @Override
    public void clickGo2CommentLibrary() {
        if(mClickGo2CommentLibrary != null)
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the adapter is detached, or the stored row has no holder, for example because it has
        // scrolled off screen, the result is dropped.
        RecyclerView.ViewHolder viewHolder = mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(mPosition);
        if (viewHolder instanceof ClassCircleViewHolder) {
            ((ClassCircleViewHolder) viewHolder).mClassCircleItemWidget.onActivityResult(mColorfulHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
        }
    }

    /**
     * Comment-library clicks from any row are forwarded here, and are ignored when no listener is
     * set.
     */
    public interface ClickGo2CommentLibrary {

        void clickGo2CommentLibrary();
    }

    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    class ClassCircleViewHolder extends RecyclerView.ViewHolder {
        final ColorfulHomeworkClassCircleItemWidget mClassCircleItemWidget;
        final View noMoreHint;

        ClassCircleViewHolder(View itemView) {
            super(itemView);
            mClassCircleItemWidget = itemView.findViewById(R.id.class_circle_item_widget);
            noMoreHint = itemView.findViewById(R.id.no_more_hint);
            // Closes any open copy or select-all popup, then returns false so the widget still
            // handles the touch.
            mClassCircleItemWidget.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                    return false;
                }
            });
        }

        void bindData(int position) {
            // All listeners are re-wired on each bind because holders are recycled across rows.
            if (!colorfulHomeworkClassCircleItemWidgets.contains(mClassCircleItemWidget)) {
                colorfulHomeworkClassCircleItemWidgets.add(mClassCircleItemWidget);
            }
            final BatchViewStuWorkResponse.DataBean dataBean = mDataBeanList.get(position);
            mClassCircleItemWidget.setOperateListener(mOperateListener);
            mClassCircleItemWidget.setCommentContentListener(ColorfulHomeworkClassCircleAdapter.this);
            mClassCircleItemWidget.setClickWidgetNewListener(ColorfulHomeworkClassCircleAdapter.this);
            mClassCircleItemWidget.setClickGo2CommentLibrary(ColorfulHomeworkClassCircleAdapter.this);
            mClassCircleItemWidget.setAudioPlayViewListener(ColorfulHomeworkClassCircleAdapter.this);
            mClassCircleItemWidget.setExpandOrCollapseClickListener(ColorfulHomeworkClassCircleAdapter.this);
            mClassCircleItemWidget.setWorkType(mWorkType);
            // The widget gets 0 only for work type 105, and 3 for every other type.
            int hearVisibility = 3;
            if (mWorkType == 105) {
                hearVisibility = 0;
            }
            ColorfulAndClassCircleItemModel classCircleItemModel = new ColorfulAndClassCircleItemModel(mHomeworkId, position, mCurrentUserId, true, mCanJudgeStu, mIsReset, dataBean, hearVisibility);
            mClassCircleItemWidget.setData(mFragmentManager, classCircleItemModel);
            // Both this click handler and onViewMoreCommentClicked report the bean with a user
            // count of 0.
            mClassCircleItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCallBack) {
                        mCallBack.onItemClicked(dataBean, 0);
                    }
                }
            });
            // The callback writes fav, judgement and comment changes back into the shared bean, so
            // the model built on this row's next bind already reflects them without reloading.
            mClassCircleItemWidget.setCallback(new ColorfulHomeworkClassCircleItemWidget.Callback() {
                @Override
                public void onNewFavInfo(List<BatchViewStuWorkResponse.DataBean.FavBean> favInfo, boolean isSelfFav, int favNum) {
                    dataBean.setFav(favInfo);
                    dataBean.setSelfFav(isSelfFav);
                    dataBean.setFavnums(favNum);
                }

                @Override
                public void onNewJudgement(double judgeLevel, List<BatchViewStuWorkResponse.DataBean.CommentBean> judgeInfo) {
                    dataBean.setLevel(judgeLevel);
                    dataBean.setComment(judgeInfo);
                }

                @Override
                public void onViewMoreCommentClicked() {
                    if (null != mCallBack) {
                        mCallBack.onItemClicked(dataBean, 0);
                    }
                }

                @Override
                public void onNewCommentInfo(List<CommentBean> commentBeanList, int msgNums) {
                    dataBean.setDiscuss(commentBeanList);
                    dataBean.setCommentnum(msgNums);
                }
            });

            // The no-more hint shows only under the last row, and only when the adapter was told
            // to show it.
            boolean isLastItem = position == getItemCount()-1;
            noMoreHint.setVisibility(isLastItem && mIsShowNoMoreHint ? View.VISIBLE : View.GONE);

        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setCommentContentListener(ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

    /**
     * Both calls in this class pass 0 for userCount and the bean of the clicked row.
     */
    public interface CallBack {
        void onItemClicked(BatchViewStuWorkResponse.DataBean dataBean, int userCount);
    }
}
