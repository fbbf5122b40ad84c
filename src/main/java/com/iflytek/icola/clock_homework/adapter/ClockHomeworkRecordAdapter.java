/*
 * Feeds a RecyclerView of clock-in homework records, one card widget per record, and tracks which
 * record's audio is playing. It uses that to pause or release another card when a new one starts,
 * the list is replaced or a record is removed. Each record is turned into a card data model that
 * carries its text, its first audio, all its pictures and its first video. Card events either
 * update adapter state (play tracking, scroll on collapse, write-back of comments, favourites and
 * judgements into the record) or are passed on to the host's Callback, comment-content and
 * comment-library listeners. Audio and the "no more" hint change through string payloads, which
 * trigger partial binds instead of full rebinds. onActivityResult depends on clickWidget having
 * run first, because that call records the comment widget and position that receive the result.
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
import com.iflytek.icola.clock_homework.widget.ClockHomeworkCardItemWidget;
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

public class ClockHomeworkRecordAdapter extends RecyclerView.Adapter<ClockHomeworkRecordAdapter.ClockHomeworkRecordViewHolder>
        implements ClockHomeworkCardItemWidget.ClickWidgetNewListener, ClockHomeworkAddNewCommentWidgetNew.CommentContentListener, ClockHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary {
    /**
     * Partial-bind payload that only pauses the card's audio, leaving the rest of the card as it
     * is.
     */
    private static final String PAY_LOAD_PAUSE_AUDIO = "pauseAudio";
    /**
     * Partial-bind payload that releases the card's audio; used when the list is replaced or the
     * playing record is removed.
     */
    private static final String PAY_LOAD_RELEASE_AUDIO = "releaseAudio";
    /**
     * Partial-bind payload that only re-evaluates whether the hint under the last row is shown.
     */
    private static final String PAY_LOAD_SHOW_NO_MORE_HINT = "showNoMoreHint";
    private Context mContext;
    private List<SingleClockWorkRecord> mRecordList;
    private RecyclerView mRecyclerView;
    private String mWorkId;
    private FragmentManager mFragmentManager;
    /**
     * Read only when a view holder is created, so each card widget gets the flag once, at
     * creation.
     */
    private boolean mIsTeacher = false;
    private Callback mCallback;
    /**
     * Becomes true the first time the whole list is replaced (or created from null) and is copied
     * into every data model built after that; nothing here sets it back to false.
     */
    private boolean mIsReset = false;
    /**
     * Record id of the card whose audio is tracked as playing, 0 when none; removeRecordItem
     * ignores ids <= 0, so 0 can serve as the empty value.
     */
    private int mCurrentPlayAudioRecordId = 0;
    private boolean mIsShowNoMoreHint = false;

    /**
     * Comment widget and position from the latest clickWidget call, read by onActivityResult to
     * route the result to the right card.
     */
    private ClockHomeworkAddNewCommentWidgetNew mClockHomeworkAddNewCommentWidgetNew;
    private int mPosition;
    /**
     * Position-to-widget map filled on every full bind; a recycled widget stays mapped under its
     * old positions until those positions are bound again.
     */
    private ArrayMap<Integer, ClockHomeworkCardItemWidget> clockHomeworkClassCircleItemWidgets;

    private ClockHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;
    private ClickGo2CommentLibrary mClickGo2CommentLibrary;

    /**
     * Copies the given records into a list owned by the adapter, so later changes to the caller's
     * list do not reach it; with a null list, mRecordList stays null.
     */
    public ClockHomeworkRecordAdapter(Context context, FragmentManager fragmentManager, List<SingleClockWorkRecord> recordList, String workId, boolean isTeacher, boolean isShowNoMoreHint) {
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

    public void setRecordList(List<SingleClockWorkRecord> recordList, boolean isShowNoMoreHint) {
        // An equal list keeps the current rows and audio; only a change of the hint flag triggers
        // a partial update of the last row.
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
        // Must run before the list is cleared, because the playing position is found by scanning
        // the current list.
        stopCurrentPlay();
        if (recordList != null) {
            if (mRecordList == null) {
                mRecordList = new ArrayList<>();
            } else {
                mRecordList.clear();
            }
            mRecordList.addAll(recordList);
        } else {
            if (mRecordList != null) {
                // A null argument drops the adapter's list entirely rather than keeping an empty
                // one.
                mRecordList = null;
            }
        }
        // Tracking is cleared after the release payload was queued for the old position.
        mCurrentPlayAudioRecordId = 0;
        notifyDataSetChanged();
    }

    public void addRecordList(List<SingleClockWorkRecord> records, boolean isShowNoMoreHint) {
        // An empty page adds no rows and only refreshes the hint on the last row when the flag
        // changed.
        if (CollectionUtil.isEmpty(records)) {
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
        // With no list yet, this behaves like a full replacement: it stops audio, marks the reset
        // and rebinds everything.
        if (mRecordList == null) {
            mIsReset = true;
            stopCurrentPlay();
            mRecordList = new ArrayList<>();
            mRecordList.addAll(records);
            mCurrentPlayAudioRecordId = 0;
            notifyDataSetChanged();
        } else {
            // Appends without touching existing rows; for example, 10 rows plus 5 new records
            // gives notifyItemRangeInserted(10, 5).
            int positionStart = mRecordList.size();
            mRecordList.addAll(records);
            notifyItemRangeInserted(positionStart, records.size());
        }
    }

    public void removeRecordItem(int id) {
        if (id <= 0) {
            return;
        }

        if (CollectionUtil.isEmpty(mRecordList)) {
            return;
        }

        int size = mRecordList.size();
        for (int i = 0; i < size; i++) {
            SingleClockWorkRecord audio = mRecordList.get(i);
            if (audio.getRecordId() == id) {
                // Audio is released before the row goes, while the scan can still find its
                // position.
                if (mCurrentPlayAudioRecordId == id) {
                    stopCurrentPlay();
                    mCurrentPlayAudioRecordId = 0;
                }

                mRecordList.remove(i);
                notifyItemRemoved(i);
                // When the removed row was the last one, the row before it becomes last and must
                // show the hint; for example, with 3 rows, removing index 2 leaves size 2, so row
                // 1 gets the hint payload.
                if (mIsShowNoMoreHint && i > 0 && i == mRecordList.size()) {
                    notifyItemChanged(i - 1, PAY_LOAD_SHOW_NO_MORE_HINT);
                }
                break;
            }
        }
    }

    /**
     * Pauses rather than releases, and forgets the id, so a later play click on the same card is
     * tracked again.
     */
    public void onPause() {
        if (mCurrentPlayAudioRecordId != 0) {
            pauseCurrentPlay();
        }
        mCurrentPlayAudioRecordId = 0;
    }

    /**
     * A click on the card already tracked changes nothing; a click on another card that has a
     * voice URL pauses the tracked card and tracks the new one, and a click without a URL leaves
     * tracking as it was.
     */
    private void doOnPlayOrPauseClickedWork(IAudioPlayViewListener listener, int playState, boolean isVoiceUrlExists, long playedTime, int recordId) {
        if (mCurrentPlayAudioRecordId == recordId) {
            return;
        }

        if (isVoiceUrlExists) {
            if (mCurrentPlayAudioRecordId != 0) {
                pauseCurrentPlay();
            }

            mCurrentPlayAudioRecordId = recordId;
        }
    }

    /**
     * Linear scan mapping the tracked record id to its adapter position; -1 when nothing is
     * tracked or the record is no longer in the list.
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
            SingleClockWorkRecord audio = mRecordList.get(i);
            if (mCurrentPlayAudioRecordId == audio.getRecordId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the pause payload to the tracked card if it is still in the list.
     */
    private void pauseCurrentPlay() {
        int position = getCurrentPlayAudioPosition();
        if (position >= 0) {
            notifyItemChanged(position, PAY_LOAD_PAUSE_AUDIO);
        }
    }

    /**
     * Same lookup as pauseCurrentPlay, but the card's audio is released instead of paused.
     */
    private void stopCurrentPlay() {
        int position = getCurrentPlayAudioPosition();
        if (position >= 0) {
            notifyItemChanged(position, PAY_LOAD_RELEASE_AUDIO);
        }
    }

    /**
     * 当条目收起来的时候，自动滚动到该条目
     */
    private void doOnExpandOrCollapseClickedWork(int position, boolean isExpand) {
        // Expanding keeps the scroll position; only a collapse scrolls the card back into view.
        if (isExpand) {
            return;
        }

        if (mRecyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Scrolling is done only for a LinearLayoutManager; other managers leave the view where it
        // is.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        // Posted, so the scroll runs after the current collapse has been handled; the value the
        // card reports as count is used as the target position.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(position);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so collapse handling can scroll the list.
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ClockHomeworkRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClockHomeworkRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_clock_homework_record, parent,
                false));
    }

    @Override
    public void onBindViewHolder(ClockHomeworkRecordViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads, the base class falls through to the two-argument bind, which does the
        // full bindData.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read; it selects pause, release or hint refresh, and any
            // other value leaves the card unchanged.
            if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_PAUSE_AUDIO)) {
                holder.clockHomeworkCardItemWidget.pauseAudio();
            } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_RELEASE_AUDIO)) {
                holder.clockHomeworkCardItemWidget.releaseAudio();
            } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_SHOW_NO_MORE_HINT)) {
                holder.showNoMoreHintOrNot(position);
            }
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

    @Override
    public void clickCancel() {
    }

    @Override
    public void clickGo2CommentLibrary() {
        if (mClickGo2CommentLibrary != null) {
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
        }
    }

    /**
     * Holds one card widget and the hint view shown below it.
     */
    class ClockHomeworkRecordViewHolder extends RecyclerView.ViewHolder {
        final ClockHomeworkCardItemWidget clockHomeworkCardItemWidget;
        final View noMoreHint;

        ClockHomeworkRecordViewHolder(View itemView) {
            super(itemView);
            clockHomeworkCardItemWidget = itemView.findViewById(R.id.clock_homework_card_item_widget);
            noMoreHint = itemView.findViewById(R.id.no_more_hint);
            // The teacher flag is applied once per holder, at creation, not on each bind.
            clockHomeworkCardItemWidget.setIsTeacher(mIsTeacher);
        }

        void bindData(final int position) {
            // Records which widget now shows this position, for onActivityResult.
            clockHomeworkClassCircleItemWidgets.put(position, clockHomeworkCardItemWidget);
            final SingleClockWorkRecord item = mRecordList.get(position);

            // The adapter is registered as the card's comment, comment-widget and comment-library
            // listener; it forwards each event or stores its state.
            clockHomeworkCardItemWidget.setCommentContentListener(ClockHomeworkRecordAdapter.this);
            clockHomeworkCardItemWidget.setClickWidgetNewListener(ClockHomeworkRecordAdapter.this);
            clockHomeworkCardItemWidget.setClickGo2CommentLibrary(ClockHomeworkRecordAdapter.this);

            clockHomeworkCardItemWidget.setData(mFragmentManager, generateBaseClockHomeworkCardItemDataModel(item, position));

            clockHomeworkCardItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        // A new model is built at click time, so it reflects the write-backs made
                        // to the record since binding.
                        mCallback.onGo2RecordDetail(generateBaseClockHomeworkCardItemDataModel(item, position));
                    }
                }
            });
            clockHomeworkCardItemWidget.setCallback(new ClockHomeworkCardItemWidget.Callback() {
                @Override
                public void onPlayOrPauseClicked(IAudioPlayViewListener audioView, final int playState, boolean isVoiceUrlExists, long playedTime) {
                    // Adapter tracking is updated before the host's callback hears of the click.
                    doOnPlayOrPauseClickedWork(audioView, playState, isVoiceUrlExists, playedTime, item.getRecordId());
                    if (mCallback != null) {
                        mCallback.onPlayOrPauseClicked(ClockHomeworkRecordAdapter.this, audioView, playState, isVoiceUrlExists, playedTime);
                    }
                }

                @Override
                public void onJudgeClicked(String recordId, int opType, JudgementModel judgementModel) {
                    if (mCallback != null) {
                        mCallback.onJudgeClicked(recordId, opType, judgementModel);
                    }
                }

                @Override
                public void onViewMoreCommentClicked() {
                    if (mCallback != null) {
                        mCallback.onGo2RecordDetail(generateBaseClockHomeworkCardItemDataModel(item, position));
                    }
                }

                @Override
                public void onNewCommentInfo(List<CommentBean> list, int count) {
                    // Write-backs into the record keep it in step with the card, so a rebind after
                    // scrolling shows the new comments, favourites and judgement.
                    item.setCommentList(list);
                    item.setCommentCount(count);
                }

                @Override
                public void onNewFavInfo(List<FavBean> list) {
                    item.setFavList(list);
                }

                @Override
                public void onNewJudgementModel(JudgementModel judgementModel) {
                    item.setScoreComment(judgementModel);
                }

                @Override
                public void onExpandOrCollapseClicked(int count, boolean isExpand) {
                    doOnExpandOrCollapseClickedWork(count, isExpand);
                }
            });
            showNoMoreHintOrNot(position);
        }

        boolean showNoMoreHintOrNot(int position) {
            // Visible only on the last row while the flag is set; with 5 rows and the flag on,
            // position 4 shows the hint and position 3 hides it.
            boolean showNoMoreHint = (position == getItemCount() - 1) && mIsShowNoMoreHint;
            noMoreHint.setVisibility(showNoMoreHint ? View.VISIBLE : View.GONE);
            return showNoMoreHint;
        }
    }

    /**
     * Host hooks for audio clicks, judgements and opening a record's detail view.
     */
    public interface Callback {
        void onPlayOrPauseClicked(ClockHomeworkRecordAdapter adapter, IAudioPlayViewListener audioView, int playState, boolean isVoiceUrlExists, long playedTime);

        void onJudgeClicked(String recordId, int opType, JudgementModel judgementModel);

        void onGo2RecordDetail(BaseClockHomeworkCardItemDataModel model);
    }

    /**
     * Missing record content gives null text and null media; otherwise only the first audio and
     * the first video are used, while every picture becomes an image item.
     */
    private BaseClockHomeworkCardItemDataModel generateBaseClockHomeworkCardItemDataModel(SingleClockWorkRecord bean, int currPosition) {
        SingleClockWorkRecord.RecordBean recordBean = bean.getRecord();
        String content = null;
        ClassCircleAudioItem audioItem = null;
        List<ClassCircleImageItem> classCircleImageItems = null;
        ClassCircleVideoItem classCircleVideoItem = null;
        if (recordBean != null) {
            content = recordBean.getContent();

            List<AudioBean> audioList = recordBean.getAudio();
            int audioCount = CollectionUtil.size(audioList);
            if (audioCount >= 1) {
                AudioBean audioBean = audioList.get(0);
                audioItem = new ClassCircleAudioItem(audioBean.getTime(), audioBean.getUrl());
            }

            List<PictureBean> pictureList = recordBean.getPicture();
            if (!CollectionUtil.isEmpty(pictureList)) {
                classCircleImageItems = new ArrayList<>();
                for (PictureBean pictureBean : pictureList) {
                    classCircleImageItems.add(new ClassCircleImageItem(pictureBean.getW(), pictureBean.getH(), pictureBean.getThumbUrl(), pictureBean.getUrl()));
                }
            }

            List<VideoBean> videoList = recordBean.getVideo();
            int videoCount = CollectionUtil.size(videoList);
            if (videoCount >= 1) {
                VideoBean videoBean = videoList.get(0);
                classCircleVideoItem = new ClassCircleVideoItem(videoBean.getW(), videoBean.getH(), videoBean.getCoverUrl(), videoBean.getUrl());
            }
        }

        // The model takes the list position and the current reset flag along with the record's
        // user, comment, favourite and judgement data.
        return new BaseClockHomeworkCardItemDataModel(bean.getRecordId(), mWorkId, currPosition, mIsReset, bean.getHeadPic(),
                bean.getUserId(), bean.getUserType(), bean.getDisplayName(), bean.getHitTime(),
                content, audioItem, classCircleImageItems, classCircleVideoItem, bean.getFavList(), bean.getCommentCount(),
                bean.getCommentList(), bean.getScoreComment());
    }

    @Override
    public void clickWidget(ClockHomeworkAddNewCommentWidgetNew clockHomeworkAddNewCommentWidgetNew, int position) {
        mClockHomeworkAddNewCommentWidgetNew = clockHomeworkAddNewCommentWidgetNew;
        mPosition = position;
    }

    @Override
    public void returnCommentContent(SendCommentRequest sendCommentRequest, CommentBean localCommentContent) {
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(sendCommentRequest, localCommentContent);
        }
    }

    /**
     * Uses the position from the latest clickWidget call, which is 0 if no widget has clicked yet;
     * if no widget is mapped there, the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ClockHomeworkCardItemWidget clockHomeworkCardItemWidget = clockHomeworkClassCircleItemWidgets.get(mPosition);
        if (clockHomeworkCardItemWidget != null) {
            clockHomeworkCardItemWidget.onActivityResult(mClockHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
        }
    }

    /**
     * Without a callback, clicks still update adapter state but nothing opens or is judged.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Target for the comment-library clicks forwarded by clickGo2CommentLibrary.
     */
    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    public interface ClickGo2CommentLibrary {
        // 点击前往评语库
        void clickGo2CommentLibrary();
    }

    /**
     * Receives each comment returned through returnCommentContent.
     */
    public void setCommentContentListener(ClockHomeworkAddNewCommentWidgetNew.CommentContentListener listener) {
        this.mCommentContentListener = listener;
    }
}
