/*
 * Feeds a RecyclerView with class-circle posts, choosing one of four item layouts (or a
 * placeholder) from each post's type and turning each response bean into the data model its widget
 * expects. Widget callbacks return to the adapter, which forwards clicks and deletes to an outer
 * CallBack and tracks which post's audio is playing by circle ID. Playback is paused or released
 * by sending partial-update payloads to that post's row, found by searching the list for the ID.
 * The list, play ID, reset flag and no-more-hint flag are shared by every holder, so list changes
 * stop or pause audio before positions are notified.
 */
package com.iflytek.icola.class_circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.class_circle.event.ClassCircleUnknownTypeTipEvent;
import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.class_circle.model.MaterialClassCircleDataModel;
import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.PeriodicalClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.class_circle.widget.BaseClassCircleItemWidget;
import com.iflytek.icola.class_circle.widget.MaterialClassCircleItemWidget;
import com.iflytek.icola.class_circle.widget.NotificationClassCircleItemWidget;
import com.iflytek.icola.class_circle.widget.NotificationShareClassCircleItemWidget;
import com.iflytek.icola.class_circle.widget.PeriodicalClassCircleItemWidget;
import com.iflytek.icola.class_circle.widget.ShareClassCircleItemWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleMaterialItem;
import com.iflytek.icola.lib_common.model.ClassCirclePeriodicalItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.speech.media.IAudioPlayViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级圈
 */
public class ClassCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Payload sent with notifyItemChanged to make a row pause its audio while keeping it; the
     * partial bind compares the first payload's toString against it.
     */
    private static final String PAY_LOAD_PAUSE_AUDIO = "pauseAudio";
    /**
     * Payload that makes a row release its audio player, sent when the list is replaced or the
     * playing post is removed.
     */
    private static final String PAY_LOAD_RELEASE_AUDIO = "releaseAudio";

    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * Adapter-owned copy of the posts; it may be null, which getItemCount reports as zero items.
     */
    private List<GetClassCircleListResponse.DataBean.DataBeanX> mClassCircleList;
    private CallBack mCallBack;
    private boolean mIsTeacher;
    /**
     * Set true by a full replacement of the list and passed into every data model built
     * afterwards.
     */
    private boolean mIsReset = false;
    private boolean mIsShowNoMoreHint; // 是否在列表末尾显示"没有更多"提示
    private RecyclerView mRecyclerView;
    /**
     * Circle ID, not position, so the playing post can still be found after rows above it are
     * inserted or removed; null means nothing is recorded as playing.
     */
    private String mCurrentPlayAudioCircleId = null; //正在播放的音频的圈ID

    /**
     * 构造函数
     *
     * @param context         Context对象
     * @param fragmentManager FragmentManager对象
     */
    public ClassCircleAdapter(Context context, FragmentManager fragmentManager, List<GetClassCircleListResponse.DataBean.DataBeanX> classCircleList, boolean isTeacher, boolean isShowNoMoreHint) {
        // The incoming list's elements are copied into a fresh list, so later changes to the
        // caller's list do not change what the adapter shows; a null list leaves the adapter
        // empty.
        mContext = context;
        mFragmentManager = fragmentManager;
        if (classCircleList != null) {
            if (mClassCircleList == null) {
                mClassCircleList = new ArrayList<>();
            }
            mClassCircleList.addAll(classCircleList);
        }
        mIsTeacher = isTeacher;
        mIsShowNoMoreHint = isShowNoMoreHint;
    }

    /**
     * 设置班级圈列表
     *
     * @param classCircleList 班级圈列表
     */
    public void setClassCircleList(List<GetClassCircleListResponse.DataBean.DataBeanX> classCircleList, boolean isShowNoMoreHint) {
        // When CollectionUtil.isListEqualIgnoreEmpty judges the current and new lists equal, the
        // method returns before anything changes, so playback goes on and the hint flag passed in
        // is not applied.
        if (CollectionUtil.isListEqualIgnoreEmpty(mClassCircleList, classCircleList)) {
            return;
        }
        mIsShowNoMoreHint = isShowNoMoreHint;
        mIsReset = true;
        // Must run before the list is replaced, because the position of the playing post is looked
        // up in the old list; after clearing, the search would return -1 and no release payload
        // would be sent.
        stopCurrentPlay();
        if (classCircleList != null) {
            if (mClassCircleList == null) {
                mClassCircleList = new ArrayList<>();
            } else {
                mClassCircleList.clear();
            }
            mClassCircleList.addAll(classCircleList);
        } else {
            if (mClassCircleList != null) {
                // A null input drops the list entirely rather than clearing it, so getItemCount
                // returns zero.
                mClassCircleList = null;
            }
        }
        // Cleared after the release payload was queued, since stopCurrentPlay needs the old ID to
        // find the row.
        mCurrentPlayAudioCircleId = null;
        notifyDataSetChanged();
    }

    /**
     * 添加班级圈列表（像翻页追加数据的情况下使用）
     *
     * @param classCircleList 班级圈列表
     */
    public void addClassCircleList(List<GetClassCircleListResponse.DataBean.DataBeanX> classCircleList, boolean isShowNoMoreHint) {
        // A null or empty page changes nothing, not even the hint flag.
        if (CollectionUtil.isEmpty(classCircleList)) {
            return;
        }
        mIsShowNoMoreHint = isShowNoMoreHint;
        // With no list yet, appending acts like a full reset: reset flag set, audio stopped, whole
        // data set notified.
        if (mClassCircleList == null) {
            mIsReset = true;
            stopCurrentPlay();
            mClassCircleList = new ArrayList<>();
            mClassCircleList.addAll(classCircleList);
            mCurrentPlayAudioCircleId = null;
            notifyDataSetChanged();
        } else {
            // Existing rows keep their positions, so only the new range is announced; for example
            // 20 existing posts plus a page of 10 notifies insertion at 20 with count 10.
            int previousDataSize = mClassCircleList.size();
            mClassCircleList.addAll(classCircleList);
            notifyItemRangeInserted(previousDataSize, classCircleList.size());
        }
    }

    /**
     * 删除指定圈ID的班级圈Item
     *
     * @param circleId 圈ID
     */
    public void removeClassCircleItem(String circleId) {
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        if (CollectionUtil.isEmpty(mClassCircleList)) {
            return;
        }
        // Only the first post with a matching ID is removed; the break after removal also keeps
        // the loop from reading past the shortened list.
        int size = mClassCircleList.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.equals(mClassCircleList.get(i).getCircleId(), circleId)) {
                continue;
            }
            // Release is sent while the post is still in the list, since the lookup of its
            // position depends on finding its ID there.
            if (TextUtils.equals(mCurrentPlayAudioCircleId, circleId)) {
                stopCurrentPlay();
                mCurrentPlayAudioCircleId = null;
            }
            mClassCircleList.remove(i);
            // Only the removed row is notified, so rows below shift without a full rebind.
            notifyItemRemoved(i);
            break;
        }
    }

    /**
     * 页面暂停时调用
     */
    public void onPause() {
        // Sends the pause payload to the playing row, then forgets the ID, so the next play on any
        // post is treated as a new post starting.
        if (!TextUtils.isEmpty(mCurrentPlayAudioCircleId)) {
            pauseCurrentPlay();
        }
        mCurrentPlayAudioCircleId = null;
    }

    /**
     * Called from the notification and share widgets' play/pause callbacks with the circle ID
     * captured at bind time; it only maintains the adapter's record of the playing post.
     */
    private void doOnPlayOrPauseClickedWork(IAudioPlayViewListener iAudioPlayViewListener, int position, boolean isPlay, long duration, String circleId) {
        // Events from the post already recorded as playing change nothing, so pausing it leaves
        // its ID recorded.
        if (TextUtils.equals(mCurrentPlayAudioCircleId, circleId)) {
            return;
        }
        // Starting a different post pauses the previous one first. Example: post A at position 3
        // is playing and B is played; position 3 gets the pause payload, then B's ID is recorded.
        // A pause event from a post not recorded does nothing.
        if (isPlay) {
            if (!TextUtils.isEmpty(mCurrentPlayAudioCircleId)) {
                pauseCurrentPlay();
            }
            mCurrentPlayAudioCircleId = circleId;
        }
    }

    /**
     * Linear search for the recorded circle ID; returns -1 when no ID is recorded, the list is
     * null or empty, or no post has that ID.
     */
    private int getCurrentPlayAudioPosition() {
        if (TextUtils.isEmpty(mCurrentPlayAudioCircleId)) {
            return -1;
        }
        int currentPlayAudioPosition = -1;
        int size = CollectionUtil.size(mClassCircleList);
        if (size == 0) {
            return -1;
        }
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(mCurrentPlayAudioCircleId, mClassCircleList.get(i).getCircleId())) {
                currentPlayAudioPosition = i;
                break;
            }
        }
        return currentPlayAudioPosition;
    }

    /**
     * Nothing is sent when the playing post is no longer in the list; the row receives the payload
     * through the partial onBindViewHolder.
     */
    private void pauseCurrentPlay() {
        int currentPlayAudioPosition = getCurrentPlayAudioPosition();
        if (currentPlayAudioPosition >= 0) {
            notifyItemChanged(currentPlayAudioPosition, PAY_LOAD_PAUSE_AUDIO);
        }
    }

    /**
     * Same lookup as pauseCurrentPlay but sends the release payload, used where the row's data is
     * about to go away.
     */
    private void stopCurrentPlay() {
        int currentPlayAudioPosition = getCurrentPlayAudioPosition();
        if (currentPlayAudioPosition >= 0) {
            notifyItemChanged(currentPlayAudioPosition, PAY_LOAD_RELEASE_AUDIO);
        }
    }

    /**
     * Only a collapse moves the list: expanding returns at once, while collapsing scrolls back to
     * the item so the user is not left below a post that just shrank.
     */
    private void doOnExpandOrCollapseClickedWork(final int position, boolean isExpended) {
        if (isExpended) {
            return;
        }
        // mRecyclerView is set only once the adapter is attached, so collapses before attachment
        // are ignored.
        if (mRecyclerView == null) {
            return;
        }
        // 布局不是"LinearLayout"
        if (!(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Posted to the RecyclerView's queue, so the scroll runs after the current click handling
        // returns instead of inside it.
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
        // Kept so collapse handling can reach the layout manager and scroll.
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The post's type field is used directly as the view type, so the values checked in
        // onCreateViewHolder must match the server's type codes.
        return mClassCircleList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known type inflates its own layout; the holder constructor then finds the widget in
        // it by ID.
        if (viewType == CommonAppConst.ClassCircleType.NOTIFICATION) {
            return new NotificationClassCircleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_notification, parent, false));
        } else if (viewType == CommonAppConst.ClassCircleType.SHARE) {
            return new ShareClassCircleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_share, parent, false));
        } else if (viewType == CommonAppConst.ClassCircleType.MATERIAL) {
            return new MaterialClassCircleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_material, parent, false));
        } else if (viewType == CommonAppConst.ClassCircleType.PERIODICAL) {
            return new PeriodicalClassCircleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_periodical, parent, false));
        } else {
            // Any other type posts ClassCircleUnknownTypeTipEvent on the default EventBus and gets
            // a placeholder row that the full bind never fills. The event is posted each time such
            // a holder is created, not on each bind.
            EventBus.getDefault().post(new ClassCircleUnknownTypeTipEvent());
            return new UnknownTypeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_unknown, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the base class forwards to the two-argument onBindViewHolder, giving a
        // full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read; if RecyclerView merges several, the others are
            // ignored.
            if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_PAUSE_AUDIO)) {
                // Only notification and share rows have audio; other holders ignore both payloads.
                if (holder instanceof NotificationClassCircleViewHolder) {
                    ((NotificationClassCircleViewHolder) holder).notificationClassCircleItemWidget.pausePlayingContentAudio();
                } else if (holder instanceof ShareClassCircleViewHolder) {
                    ((ShareClassCircleViewHolder) holder).shareClassCircleItemWidget.pausePlayingContentAudio();
                }
            } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_RELEASE_AUDIO)) {
                // Release frees the widget's player rather than just pausing it.
                if (holder instanceof NotificationClassCircleViewHolder) {
                    ((NotificationClassCircleViewHolder) holder).notificationClassCircleItemWidget.releaseAudio();
                } else if (holder instanceof ShareClassCircleViewHolder) {
                    ((ShareClassCircleViewHolder) holder).shareClassCircleItemWidget.releaseAudio();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders match no branch and are left as inflated.
        if (holder instanceof NotificationClassCircleViewHolder) {
            ((NotificationClassCircleViewHolder) holder).bindData(position);
        } else if (holder instanceof ShareClassCircleViewHolder) {
            ((ShareClassCircleViewHolder) holder).bindData(position);
        } else if (holder instanceof MaterialClassCircleViewHolder) {
            ((MaterialClassCircleViewHolder) holder).bindData(position);
        } else if (holder instanceof PeriodicalClassCircleViewHolder) {
            ((PeriodicalClassCircleViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mClassCircleList);
    }

    class NotificationClassCircleViewHolder extends RecyclerView.ViewHolder {
        final NotificationClassCircleItemWidget notificationClassCircleItemWidget;

        /**
         * The teacher flag is applied once at creation, since mIsTeacher is fixed by the
         * constructor.
         */
        NotificationClassCircleViewHolder(View itemView) {
            super(itemView);
            notificationClassCircleItemWidget = itemView.findViewById(R.id.notification_class_circle_item_widget);
            notificationClassCircleItemWidget.setIsTeacher(mIsTeacher);
        }

        void bindData(final int position) {
            // The bean and position are captured by the listeners created below, so clicks report
            // the values from this bind.
            final GetClassCircleListResponse.DataBean.DataBeanX dataBeanX = mClassCircleList.get(position);
            // The widget gets the sizes of the watch and total student lists; a null list counts
            // as zero through CollectionUtil.size.
            notificationClassCircleItemWidget.setData(generateNotificationShareClassCircleDataModel(dataBeanX, position),
                    CollectionUtil.size(dataBeanX.getWatchstu()),
                    CollectionUtil.size(dataBeanX.getTotalstu()));
            // The model is rebuilt on each click rather than reused from setData, so it reflects
            // the bean's state at click time.
            notificationClassCircleItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onNotificationItemClicked(generateNotificationShareClassCircleDataModel(dataBeanX, position),
                                dataBeanX.getWatchstu(), dataBeanX.getTotalstu());
                    }
                }
            });
            notificationClassCircleItemWidget.setCallback(new NotificationShareClassCircleItemWidget.Callback() {
                @Override
                public void onDeleteClicked(String circleId, int position) {
                    if (mCallBack != null) {
                        // Type code 0 tells the outer callback the delete came from a notification
                        // post.
                        mCallBack.onDeleteClicked(circleId, position, 0);
                    }
                }

                @Override
                public void onPlayOrPauseClicked(IAudioPlayViewListener iAudioPlayViewListener, int position, boolean isPlay, long duration) {
                    // The widget's listener and duration are forwarded, but the play state is
                    // tracked by the bean's circle ID.
                    doOnPlayOrPauseClickedWork(iAudioPlayViewListener, position, isPlay, duration, dataBeanX.getCircleId());
                }

                @Override
                public void onExpandOrCollapseClicked(int position, boolean isExpended) {
                    doOnExpandOrCollapseClickedWork(position, isExpended);
                }
            });
            // 末尾显示 "没有更多数据了" (只显示最后一个Item)
            boolean isLastItem = (position == getItemCount() - 1);
            // Only the last row shows the hint, and only when the flag is on; with 10 posts,
            // position 9 is the last.
            notificationClassCircleItemWidget.setNoMoreHintVisible(isLastItem && mIsShowNoMoreHint);
        }
    }

    class ShareClassCircleViewHolder extends RecyclerView.ViewHolder {
        final ShareClassCircleItemWidget shareClassCircleItemWidget;

        ShareClassCircleViewHolder(View itemView) {
            super(itemView);
            // Looks up the share widget by ID, the same way the notification holder does.
            shareClassCircleItemWidget = itemView.findViewById(R.id.share_class_circle_item_widget);
            shareClassCircleItemWidget.setIsTeacher(mIsTeacher);
        }

        void bindData(final int position) {
            final GetClassCircleListResponse.DataBean.DataBeanX dataBeanX = mClassCircleList.get(position);
            // Comment count, comments, favourite students, the open flag and the sub type come
            // straight from the bean.
            shareClassCircleItemWidget.setData(mFragmentManager, generateNotificationShareClassCircleDataModel(dataBeanX, position),
                    dataBeanX.getCommentsnum(),
                    dataBeanX.getComment(),
                    dataBeanX.getFav(),
                    dataBeanX.isHasopen(),
                    false,
                    false,
                    dataBeanX.getSubType());
            shareClassCircleItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onShareItemClicked(generateNotificationShareClassCircleDataModel(dataBeanX, position),
                                dataBeanX.getCommentsnum(), dataBeanX.getComment(),
                                dataBeanX.getFav(),
                                dataBeanX.isHasopen(),
                                dataBeanX.getSubType());
                    }
                }
            });
            shareClassCircleItemWidget.setCallback(new NotificationShareClassCircleItemWidget.Callback() {
                @Override
                public void onDeleteClicked(String circleId, int position) {
                    if (mCallBack != null) {
                        // Type code 1 marks a delete from a share post.
                        mCallBack.onDeleteClicked(circleId, position, 1);
                    }
                }

                @Override
                public void onPlayOrPauseClicked(IAudioPlayViewListener iAudioPlayViewListener, int position, boolean isPlay, long duration) {
                    doOnPlayOrPauseClickedWork(iAudioPlayViewListener, position, isPlay, duration, dataBeanX.getCircleId());
                }

                @Override
                public void onExpandOrCollapseClicked(int position, boolean isExpended) {
                    doOnExpandOrCollapseClickedWork(position, isExpended);
                }
            });
            // Viewing more comments and pressing the comment button both open the post through
            // onShareItemClicked, the same as a click on the item.
            shareClassCircleItemWidget.setShareCallBack(new ShareClassCircleItemWidget.ShareCallBack() {
                @Override
                public void onViewMoreCommentClicked() {
                    if (mCallBack != null) {
                        mCallBack.onShareItemClicked(generateNotificationShareClassCircleDataModel(dataBeanX, position),
                                dataBeanX.getCommentsnum(),
                                dataBeanX.getComment(),
                                dataBeanX.getFav(),
                                dataBeanX.isHasopen(),
                                dataBeanX.getSubType());
                    }
                }

                @Override
                public void onNewCommentInfo(List<CommentBean> comments, int commentCount) {
                    // Comment and favourite changes from the widget are written back into the
                    // list's bean, so later rebinds and clicks carry the updated values.
                    dataBeanX.setCommentsnum(commentCount);
                    dataBeanX.setComment(comments);
                }

                @Override
                public void onNewFavInfo(List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> favStudentsList) {
                    dataBeanX.setFav(favStudentsList);
                }

                @Override
                public void onCommentButtonClicked() {
                    if (mCallBack != null) {
                        mCallBack.onShareItemClicked(generateNotificationShareClassCircleDataModel(dataBeanX, position),
                                dataBeanX.getCommentsnum(),
                                dataBeanX.getComment(),
                                dataBeanX.getFav(),
                                dataBeanX.isHasopen(),
                                dataBeanX.getSubType());
                    }
                }
            });
            // 末尾显示 "没有更多数据了" (只显示最后一个Item)
            boolean isLastItem = (position == getItemCount() - 1);
            // Same last-row rule as the notification holder.
            shareClassCircleItemWidget.setNoMoreHintVisible(isLastItem && mIsShowNoMoreHint);
        }
    }

    class MaterialClassCircleViewHolder extends RecyclerView.ViewHolder {
        final MaterialClassCircleItemWidget materialClassCircleItemWidget;

        public MaterialClassCircleViewHolder(View view) {
            super(view);
            materialClassCircleItemWidget = view.findViewById(R.id.material_class_circle_item_widget);
            materialClassCircleItemWidget.setIsTeacher(mIsTeacher);
        }

        void bindData(final int position) {
            final GetClassCircleListResponse.DataBean.DataBeanX dataBeanX = mClassCircleList.get(position);
            // Built once per bind and reused by the click listener, unlike the notification and
            // share holders.
            final MaterialClassCircleDataModel materialClassCircleDataModel = generateMaterialClassCircleDataModel(dataBeanX, position);
            // Only the watch count is passed; material posts use no total student list.
            materialClassCircleItemWidget.setData(materialClassCircleDataModel, CollectionUtil.size(dataBeanX.getWatchstu()));
            materialClassCircleItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onMaterialItemClicked(materialClassCircleDataModel);
                    }
                }
            });
            materialClassCircleItemWidget.setCallback(new BaseClassCircleItemWidget.Callback() {
                @Override
                public void onExpandOrCollapseClicked(int position, boolean isExpended) {
                    doOnExpandOrCollapseClickedWork(position, isExpended);
                }

                @Override
                public void onDeleteClicked(String circleId, int position) {
                    if (mCallBack != null) {
                        // Type code 2 marks a delete from a material post.
                        mCallBack.onDeleteClicked(circleId, position, 2);
                    }
                }
            });
            // 末尾显示 "没有更多数据了" (只显示最后一个Item)
            boolean isLastItem = (position == getItemCount() - 1);
            materialClassCircleItemWidget.setNoMoreHintVisible(isLastItem && mIsShowNoMoreHint);
        }
    }

    class PeriodicalClassCircleViewHolder extends RecyclerView.ViewHolder {
        final PeriodicalClassCircleItemWidget periodicalClassCircleItemWidget;

        public PeriodicalClassCircleViewHolder(View view) {
            super(view);
            periodicalClassCircleItemWidget = view.findViewById(R.id.periodical_class_circle_item_widget);
            periodicalClassCircleItemWidget.setIsTeacher(mIsTeacher);
        }

        void bindData(final int position) {
            final GetClassCircleListResponse.DataBean.DataBeanX dataBeanX = mClassCircleList.get(position);
            // One model per bind, reused by the click listener; periodical rows set no widget
            // callback, so they send no delete or collapse events.
            final PeriodicalClassCircleDataModel periodicalClassCircleDataModel = generatePeriodicalClassCircleDataModel(dataBeanX, position);
            periodicalClassCircleItemWidget.setData(periodicalClassCircleDataModel);
            periodicalClassCircleItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onPeriodicalItemClicked(periodicalClassCircleDataModel);
                    }
                }
            });
            // 末尾显示 "没有更多数据了" (只显示最后一个Item)
            boolean isLastItem = (position == getItemCount() - 1);
            periodicalClassCircleItemWidget.setNoMoreHintVisible(isLastItem && mIsShowNoMoreHint);
        }
    }

    class UnknownTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for the placeholder layout; it holds no widget and is never bound.
         */
        UnknownTypeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Shared by notification and share rows. A null info bean leaves text, audio, images, video,
     * link and page title all null; each piece is also null when its own field is absent.
     */
    private NotificationShareClassCircleDataModel generateNotificationShareClassCircleDataModel(
            GetClassCircleListResponse.DataBean.DataBeanX dataBean, int position) {
        GetClassCircleListResponse.DataBean.DataBeanX.InfoBean infoBean = dataBean.getInfo();
        String p_text = null;
        ClassCircleAudioItem p_audioItem = null;
        List<ClassCircleImageItem> p_imageItemList = null;
        ClassCircleVideoItem p_videoItem = null;
        String p_url = null;
        String p_pageTitle = null;
        if (infoBean != null) {
            p_text = infoBean.getText();
            // 音频数据是否包含
            GetClassCircleListResponse.DataBean.DataBeanX.InfoBean.AudioBean audioBean = infoBean.getAudio();
            if (audioBean != null) {
                p_audioItem = new ClassCircleAudioItem(audioBean.getTime(), audioBean.getUrl());
            }
            // 图片信息是否包含
            List<GetClassCircleListResponse.DataBean.DataBeanX.InfoBean.PictureBean> pictureBeanList = infoBean.getPicture();
            // A null or empty picture list yields a null image list rather than an empty one.
            if (!CollectionUtil.isEmpty(pictureBeanList)) {
                p_imageItemList = new ArrayList<>();
                for (GetClassCircleListResponse.DataBean.DataBeanX.InfoBean.PictureBean b : pictureBeanList) {
                    // Each picture keeps its width, height, thumbnail URL and full URL in that
                    // order.
                    p_imageItemList.add(new ClassCircleImageItem(b.getW(), b.getH(), b.getThumbUrl(), b.getUrl()));
                }
            }
            // 视频数据是否包含
            GetClassCircleListResponse.DataBean.DataBeanX.InfoBean.VideoBean videoBean = infoBean.getVideo();
            if (videoBean != null) {
                p_videoItem = new ClassCircleVideoItem(videoBean.getW(), videoBean.getH(), videoBean.getCoverUrl(), videoBean.getUrl());
            }

            p_url = infoBean.getUrl();
            p_pageTitle = infoBean.getPageTitle();
        }
        // Every model carries the current reset flag and the row position given at bind time.
        return new NotificationShareClassCircleDataModel(dataBean.getCircleId(),
                position, mIsReset, dataBean.getHeadpic(), dataBean.getUserid(),
                dataBean.getUsername(), dataBean.getCreatetime(),
                p_text, p_audioItem, p_imageItemList, p_videoItem, p_url, p_pageTitle);
    }

    /**
     * A material model holds only text and an optional file item; the file's name, pattern, size,
     * URL, resource ID and share task ID are copied as is.
     */
    private MaterialClassCircleDataModel generateMaterialClassCircleDataModel(
            GetClassCircleListResponse.DataBean.DataBeanX dataBean, int position) {
        GetClassCircleListResponse.DataBean.DataBeanX.InfoBean infoBean = dataBean.getInfo();
        String p_text = null;
        ClassCircleMaterialItem p_materialItem = null;
        if (infoBean != null) {
            p_text = infoBean.getText();
            // 资料文件数据是否包含
            GetClassCircleListResponse.DataBean.DataBeanX.InfoBean.MaterialBean materialBean = infoBean.getFile();
            if (materialBean != null) {
                p_materialItem = new ClassCircleMaterialItem(
                        materialBean.getName(), materialBean.getPattern(), materialBean.getSize(),
                        materialBean.getUrl(), materialBean.getResourceId(), materialBean.getSharetaskId());
            }
        }
        return new MaterialClassCircleDataModel(dataBean.getCircleId(),
                position, mIsReset, dataBean.getHeadpic(), dataBean.getUserid(),
                dataBean.getUsername(), dataBean.getCreatetime(),
                p_text, p_materialItem);
    }

    /**
     * A periodical model holds text and an optional journal item built from the bean's journal
     * fields.
     */
    private PeriodicalClassCircleDataModel generatePeriodicalClassCircleDataModel(
            GetClassCircleListResponse.DataBean.DataBeanX dataBean, int position) {
        GetClassCircleListResponse.DataBean.DataBeanX.InfoBean infoBean = dataBean.getInfo();
        String p_text = null;
        ClassCirclePeriodicalItem p_periodicalItem = null;
        if (infoBean != null) {
            p_text = infoBean.getText();
            // 期刊数据是否包含
            GetClassCircleListResponse.DataBean.DataBeanX.InfoBean.Periodical journalBean = infoBean.getJournal();
            if (journalBean != null) {
                p_periodicalItem = new ClassCirclePeriodicalItem(
                        journalBean.getJournalId(), journalBean.getJournalNum(), journalBean.getJournalTitle(),
                        journalBean.getPublishTime(), journalBean.getCoverUrl(), journalBean.getViewCount());
            }
        }
        return new PeriodicalClassCircleDataModel(dataBean.getCircleId(),
                position, mIsReset, dataBean.getHeadpic(), dataBean.getUserid(),
                dataBean.getUsername(), dataBean.getCreatetime(),
                p_text, p_periodicalItem);
    }

    /**
     * May be left null; every forwarding site checks for null before calling it.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Receiver of item clicks and delete requests. For deletes the type argument is 0 for
     * notification, 1 for share and 2 for material posts.
     */
    public interface CallBack {
        void onNotificationItemClicked(NotificationShareClassCircleDataModel notificationShareClassCircleDataModel,
                                       List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> watchStuList,
                                       List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> totalStuList);

        /**
         * Share rows call this for an item click, a view-more-comments press and a comment button
         * press, each with the bean's current comment, favourite, open-flag and sub-type values.
         */
        void onShareItemClicked(NotificationShareClassCircleDataModel notificationShareClassCircleDataModel, int commentCount,
                                List<CommentBean> commentsList, List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> favList,
                                boolean isHasOpen, int subType);

        void onMaterialItemClicked(MaterialClassCircleDataModel notificationShareClassCircleDataModel);

        void onPeriodicalItemClicked(PeriodicalClassCircleDataModel PeriodicalClassCircleDataModel);

        /**
         * The position passed here is the one the widget reports, not one looked up by the
         * adapter.
         */
        void onDeleteClicked(String circleId, int position, int type);
    }
}
