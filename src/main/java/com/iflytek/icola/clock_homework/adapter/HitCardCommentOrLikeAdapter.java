/*
 * Displays a list of clock-in homework records in a RecyclerView, binding each record to a
 * HitCardCommentOrLikeItemWidget through a data model built from the record. At most one audio
 * clip is tracked as playing, keyed by record id. Pausing, releasing audio and toggling the "no
 * more" hint on the last row go through string payloads, so only that part of a row is refreshed
 * instead of the whole row. Widget events go back into the shown record or out to the outer
 * Callback, comment-content listener and comment-library listener. onActivityResult reaches the
 * widget at the position saved by the most recent clickWidget, so clickWidget must come first.
 */
package com.iflytek.icola.clock_homework.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.BaseClockHomeworkCardItemDataModel;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.FavBean;
import com.iflytek.icola.clock_homework.model.JudgementModel;
import com.iflytek.icola.clock_homework.model.SingleClockWorkRecord;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.widget.ClockHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.clock_homework.widget.HitCardCommentOrLikeItemWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.AudioBean;
import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_common.model.PictureBean;
import com.iflytek.icola.lib_common.model.VideoBean;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.speech.media.IAudioPlayViewListener;

import java.util.ArrayList;
import java.util.List;

public class HitCardCommentOrLikeAdapter extends RecyclerView.Adapter<HitCardCommentOrLikeAdapter.ClockHomeworkRecordViewHolder> implements HitCardCommentOrLikeItemWidget.ClickWidgetNewListener, ClockHomeworkAddNewCommentWidgetNew.CommentContentListener, ClockHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary {
    /**
     * Payload tags for partial rebinds; the payload onBindViewHolder compares the first payload's
     * toString() against these three values.
     */
    private static final String PAY_LOAD_PAUSE_AUDIO = "pauseAudio";
    private static final String PAY_LOAD_RELEASE_AUDIO = "releaseAudio";
    private static final String PAY_LOAD_SHOW_NO_MORE_HINT = "showNoMoreHint";
    private Context mContext;

    private String mWorkId;
    private boolean mIsTeacher = false;//是孩子还是老师
    /**
     * Set to true whenever the whole list is replaced and never set back to false here, so every
     * data model built after the first replacement carries true.
     */
    private boolean mIsReset = false;
    /**
     * Record id of the clip treated as playing; 0 means none, which is why record ids of 0 or less
     * are ignored by removeRecordItem.
     */
    private int mCurrentPlayAudioRecordId = 0;
    private RecyclerView mRecyclerView;
    private List<SingleClockWorkRecord> mRecordList;
    private boolean mIsShowNoMoreHint = false;
    private FragmentManager mFragmentManager;
    private int mPosition;//position of the item whose comment widget was clicked

    private ClockHomeworkAddNewCommentWidgetNew mClockHomeworkAddNewCommentWidgetNew;

    private ArrayMap<Integer, HitCardCommentOrLikeItemWidget> clockHomeworkClassCircleItemWidgets;//item widgets by adapter position

    /**
     * The records are copied into a list the adapter owns, so later changes to the caller's list
     * do not alter the rows; a null list leaves mRecordList null.
     */
    public HitCardCommentOrLikeAdapter(Context context, FragmentManager fragmentManager, List<SingleClockWorkRecord> recordList, String workId, boolean isTeacher, boolean isShowNoMoreHint) {
        mContext = context;
        mFragmentManager = fragmentManager;
        if (recordList != null) {
            if (mRecordList == null) {
                mRecordList = new ArrayList<>();
            }
            mRecordList.addAll(recordList);
        }
        mWorkId = workId;
        mIsTeacher = isTeacher;
        mIsShowNoMoreHint = isShowNoMoreHint;
        clockHomeworkClassCircleItemWidgets = new ArrayMap<>();
    }

    /**
     * If the new list counts as equal to the current one, only the hint flag may change, and just
     * the last row is refreshed with the hint payload; otherwise the current audio is released,
     * the list is replaced and every row is rebound.
     */
    public void setRecordList(List<SingleClockWorkRecord> recordList, boolean isShowNoMoreHint) {
        if (CollectionUtil.isListEqualIgnoreEmpty(mRecordList, recordList)) {
            if (mIsShowNoMoreHint != isShowNoMoreHint) {
                mIsShowNoMoreHint = isShowNoMoreHint;
                int itemCount = getItemCount();
                if (itemCount > 0) {
                    notifyItemChanged(itemCount - 1, PAY_LOAD_SHOW_NO_MORE_HINT);
                }
            }
            return;
        }
        mIsShowNoMoreHint = isShowNoMoreHint;
        mIsReset = true;
        // Must run before the list is replaced, because the playing row is found by searching the
        // current list for the playing record id.
        stopCurrentPlay();
        if (recordList != null) {
            if (mRecordList == null) {
                mRecordList = new ArrayList<>();
            } else {
                mRecordList.clear();
            }
            mRecordList.addAll(recordList);
        } else if (mRecordList != null) {
            // A null list drops the rows entirely rather than keeping an empty list.
            mRecordList = null;
        }
        mCurrentPlayAudioRecordId = 0;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of records; an empty page only updates the hint flag on the existing last
     * row. For example, with 10 rows and 5 new records, rows 10 to 14 are reported as inserted.
     */
    public void addRecordList(List<SingleClockWorkRecord> recordList, boolean isShowNoMoreHint) {
        if (CollectionUtil.isEmpty(recordList)) {
            if (mIsShowNoMoreHint != isShowNoMoreHint) {
                mIsShowNoMoreHint = isShowNoMoreHint;
                int itemCount = getItemCount();
                if (itemCount > 0) {
                    notifyItemChanged(itemCount - 1, PAY_LOAD_SHOW_NO_MORE_HINT);
                }
            }
            return;
        }
        mIsShowNoMoreHint = isShowNoMoreHint;
        // With no list yet, appending acts like a full replacement, including releasing audio and
        // marking reset.
        if (mRecordList == null) {
            mIsReset = true;
            stopCurrentPlay();
            mRecordList = new ArrayList<>();
            mRecordList.addAll(recordList);
            mCurrentPlayAudioRecordId = 0;
            notifyDataSetChanged();
        } else {
            int oldSize = mRecordList.size();
            mRecordList.addAll(recordList);
            notifyItemRangeInserted(oldSize, recordList.size());
        }
    }

    /**
     * Linear search by record id; the first match is removed. If that record's clip was playing,
     * it is released first so the row being removed is still in the list when its position is
     * looked up.
     */
    public void removeRecordItem(int recordId) {
        if (recordId <= 0) {
            return;
        }
        if (CollectionUtil.isEmpty(mRecordList)) {
            return;
        }
        int size = mRecordList.size();
        SingleClockWorkRecord singleClockWorkRecord;
        for (int i = 0; i < size; i++) {
            singleClockWorkRecord = mRecordList.get(i);
            if (singleClockWorkRecord.getRecordId() == recordId) {
                if (mCurrentPlayAudioRecordId == recordId) {
                    stopCurrentPlay();
                    mCurrentPlayAudioRecordId = 0;
                }
                mRecordList.remove(i);
                notifyItemRemoved(i);
                // When the removed row was the last one, the new last row must now show the hint;
                // for example, removing index 4 of 5 leaves size 4, so row 3 is refreshed.
                if (mIsShowNoMoreHint && i > 0 && i == mRecordList.size()) {
                    notifyItemChanged(i - 1, PAY_LOAD_SHOW_NO_MORE_HINT);
                }
                return;
            }
        }
    }

    /**
     * Pauses the playing row and forgets its id, so the next play click on any record, even the
     * same one, is not ignored.
     */
    public void onPause() {
        if (mCurrentPlayAudioRecordId != 0) {
            pauseCurrentPlay();
        }
        mCurrentPlayAudioRecordId = 0;
    }

    /**
     * A click on the record already tracked as playing is left to the widget itself. Playing a
     * different record first pauses the previous row through a payload, then records the new id; a
     * pause click on a record that is not tracked changes nothing.
     */
    private void doOnPlayOrPauseClickedWork(IAudioPlayViewListener audioPlayViewListener, int position, boolean isPlay, long jumpToPositionInMills, int recordId) {
        if (mCurrentPlayAudioRecordId == recordId) {
            return;
        }
        if (isPlay) {
            if (mCurrentPlayAudioRecordId != 0) {
                pauseCurrentPlay();
            }
            mCurrentPlayAudioRecordId = recordId;
        }
    }

    /**
     * Turns the playing record id into an adapter position by scanning the list; -1 means nothing
     * is playing or the record is no longer listed.
     */
    private int getCurrentPlayAudioPosition() {
        if (mCurrentPlayAudioRecordId == 0) {
            return -1;
        }
        int size = CollectionUtil.size(mRecordList);
        if (size == 0) {
            return -1;
        }
        for (int i = 0; i < size; i++) {
            if (mCurrentPlayAudioRecordId == mRecordList.get(i).getRecordId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only asks the row to pause, keeping its player, whereas stopCurrentPlay asks it to release.
     */
    private void pauseCurrentPlay() {
        int position = getCurrentPlayAudioPosition();
        if (position >= 0) {
            notifyItemChanged(position, PAY_LOAD_PAUSE_AUDIO);
        }
    }

    private void stopCurrentPlay() {
        int position = getCurrentPlayAudioPosition();
        if (position >= 0) {
            notifyItemChanged(position, PAY_LOAD_RELEASE_AUDIO);
        }
    }

    /**
     * Acts only on collapse. The scroll is posted so it runs after the collapsed row has been laid
     * out again, bringing that row back into view; layouts that are not a LinearLayoutManager are
     * left alone.
     */
    private void doOnExpandOrCollapseClickedWork(int position, boolean isExpand) {
        if (isExpand) {
            return;
        }
        final RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(position);
            }
        });
    }

    /**
     * Kept so collapse handling can scroll the list.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ClockHomeworkRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ClockHomeworkRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_adapter_hit_card_comment_or_like, viewGroup, false));
    }

    /**
     * An empty payload list falls through to the full bind. Otherwise only the first payload is
     * read, and a tag matching none of the three does nothing.
     */
    @Override
    public void onBindViewHolder(ClockHomeworkRecordViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_PAUSE_AUDIO)) {
            holder.clockHomeworkCardItemWidget.pauseAudio();
        } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_RELEASE_AUDIO)) {
            holder.clockHomeworkCardItemWidget.releaseAudio();
        } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_SHOW_NO_MORE_HINT)) {
            holder.showNoMoreHintOrNot(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ClockHomeworkRecordViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mRecordList);
    }

    /**
     * The teacher flag is applied once per holder, when it is created, since mIsTeacher is not
     * changed after construction.
     */
    class ClockHomeworkRecordViewHolder extends RecyclerView.ViewHolder {
        final HitCardCommentOrLikeItemWidget clockHomeworkCardItemWidget;
        final View noMoreHint;

        ClockHomeworkRecordViewHolder(View itemView) {
            super(itemView);
            clockHomeworkCardItemWidget = itemView.findViewById(R.id.clock_homework_card_item_widget);
            noMoreHint = itemView.findViewById(R.id.no_more_hint);
            clockHomeworkCardItemWidget.setIsTeacher(mIsTeacher);
        }

        /**
         * Registers the widget under its position so onActivityResult can find it. The callback
         * captures this record, so comments, likes and judgements reported by the widget are
         * written back into it and survive later rebinds.
         */
        void bindData(final int position) {
            clockHomeworkClassCircleItemWidgets.put(position, clockHomeworkCardItemWidget);
            final SingleClockWorkRecord item = mRecordList.get(position);
            clockHomeworkCardItemWidget.setCommentContentListener(HitCardCommentOrLikeAdapter.this);
            clockHomeworkCardItemWidget.setClickWidgetNewListener(HitCardCommentOrLikeAdapter.this);
            clockHomeworkCardItemWidget.setClickGo2CommentLibrary(HitCardCommentOrLikeAdapter.this);
            clockHomeworkCardItemWidget.setData(mFragmentManager, generateBaseClockHomeworkCardItemDataModel(item, position));
            clockHomeworkCardItemWidget.setCallback(new HitCardCommentOrLikeItemWidget.Callback() {


                @Override
                public void onPlayOrPauseClicked(IAudioPlayViewListener audioPlayViewListener, int position, boolean isPlay, long jumpToPositionInMills) {
                    doOnPlayOrPauseClickedWork(audioPlayViewListener, position, isPlay, jumpToPositionInMills, item.getRecordId());
                    if (mCallback != null) {
                        mCallback.onPlayOrPauseClicked(HitCardCommentOrLikeAdapter.this, audioPlayViewListener, position, isPlay, jumpToPositionInMills);
                    }
                }




                @Override
                public void onJudgeClicked(String zan, int isZaned, JudgementModel judgementModel) {
                    if (mCallback != null) {
                        mCallback.onJudgeClicked(zan, isZaned, judgementModel);
                    }
                }

                // Builds a fresh model from the record's current state, so the detail view sees
                // any comments written back by the callbacks below.
                @Override
                public void onViewMoreCommentClicked() {
                    if (mCallback != null) {
                        mCallback.onGo2RecordDetail(generateBaseClockHomeworkCardItemDataModel(item, position));
                    }
                }

                // Stored on the record so the next bind of this row rebuilds its model with the
                // updated comments rather than the loaded ones.
                @Override
                public void onNewCommentInfo(List<CommentBean> commentList, int commentCount) {
                    item.setCommentList(commentList);
                    item.setCommentCount(commentCount);
                }

                @Override
                public void onNewFavInfo(List<FavBean> favList) {
                    item.setFavList(favList);
                }

                @Override
                public void onNewJudgementModel(JudgementModel judgementModel) {//返回的判断对象
                    item.setScoreComment(judgementModel);
                }

                @Override
                public void onExpandOrCollapseClicked(int position, boolean isExpand) {
                    doOnExpandOrCollapseClickedWork(position, isExpand);
                }
            });

            showNoMoreHintOrNot(position);
        }

        /**
         * The hint shows only on the final row and only while the flag is set; for example, with 8
         * rows only position 7 can show it.
         */
        boolean showNoMoreHintOrNot(int position) {
            boolean isLastItem = position == getItemCount() - 1;
            boolean show = isLastItem && mIsShowNoMoreHint;
            noMoreHint.setVisibility(show ? View.VISIBLE : View.GONE);
            return show;
        }
    }

    //drop data to ClockHomeworkCardItemDataModel
    private BaseClockHomeworkCardItemDataModel generateBaseClockHomeworkCardItemDataModel(SingleClockWorkRecord item, int position) {
        SingleClockWorkRecord.RecordBean singleRecord = item.getRecord();

        String content = null;
        ClassCircleAudioItem classCircleAudioItem = null;
        List<ClassCircleImageItem> classCircleImageItemList = null;
        ClassCircleVideoItem classCircleVideoItem = null;
        if (singleRecord != null) {
            content = singleRecord.getContent();

            List<AudioBean> audioBeanList = singleRecord.getAudio();
            if (CollectionUtil.size(audioBeanList) >= 1) {
                AudioBean audioBean = audioBeanList.get(0);
                classCircleAudioItem = new ClassCircleAudioItem(audioBean.getTime(), audioBean.getUrl());
            }
            List<PictureBean> pictureBeanList = singleRecord.getPicture();
            if (!CollectionUtil.isEmpty(pictureBeanList)) {
                classCircleImageItemList = new ArrayList<>();
                for (PictureBean pictureBean : pictureBeanList) {
                    classCircleImageItemList.add(new ClassCircleImageItem(pictureBean.getW(), pictureBean.getH(), pictureBean.getThumbUrl(), pictureBean.getUrl()));
                }
            }
            List<VideoBean> videoBeanList = singleRecord.getVideo();
            if (CollectionUtil.size(videoBeanList) >= 1) {
                VideoBean videoBean = videoBeanList.get(0);
                classCircleVideoItem = new ClassCircleVideoItem(videoBean.getW(), videoBean.getH(), videoBean.getCoverUrl(), videoBean.getUrl());
            }
        }

        return new BaseClockHomeworkCardItemDataModel(item.getRecordId(), mWorkId, position, mIsReset, item.getHeadPic(),
                item.getUserId(), item.getUserType(), item.getDisplayName(), item.getHitTime(),
                content, classCircleAudioItem, classCircleImageItemList, classCircleVideoItem,
                item.getFavList(), item.getCommentCount(), item.getCommentList(), item.getScoreComment());
    }

    @Override
    public void clickWidget(ClockHomeworkAddNewCommentWidgetNew widget, int position) {
        mClockHomeworkAddNewCommentWidgetNew = widget;
        mPosition = position;
    }

    @Override
    public void clickCancel() {

    }

    /**
     * Passes a finished comment on to the listener set through setCommentContentListener, if any.
     */
    @Override
    public void returnCommentContent(SendCommentRequest content, CommentBean newComment) {
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(content, newComment);
        }
    }

    /**
     * Uses the position saved by clickWidget; if clickWidget was never called it stays 0 and the
     * first row's widget, if registered, receives the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HitCardCommentOrLikeItemWidget itemWidget = clockHomeworkClassCircleItemWidgets.get(mPosition);
        if (itemWidget != null) {
            itemWidget.onActivityResult(mClockHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
        }
    }

    /**
     * Implemented by the host to handle audio play clicks, like or judgement clicks, and opening a
     * record's detail view.
     */
    public interface Callback {
        void onPlayOrPauseClicked(HitCardCommentOrLikeAdapter classCircleListAdapter, final IAudioPlayViewListener audioPlayViewListener, final int position, boolean isPlay, long jumpToPositionInMills);

        void onJudgeClicked(final String zan, final int isZaned, final JudgementModel judgementModel);

        void onGo2RecordDetail(BaseClockHomeworkCardItemDataModel itemDataModel);
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Lets the host open the comment library when an item widget asks for it.
     */
    public interface ClickGo2CommentLibrary {
        void clickGo2CommentLibrary();
    }

    private ClickGo2CommentLibrary mClickGo2CommentLibrary;

    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    /**
     * Relays the item widget's request to the host listener, if one is set.
     */
    @Override
    public void clickGo2CommentLibrary() {
        if (mClickGo2CommentLibrary != null) {
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
        }
    }

    /**
     * Receives every comment produced by an item widget, relayed through returnCommentContent.
     */
    private ClockHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;

    public void setCommentContentListener(ClockHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }
}
