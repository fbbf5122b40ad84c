/*
 * Shows a scrolling list of student work items, one item widget per row, with a "no more" hint
 * that can appear under the last row. The list comes in through the constructor and is then
 * replaced by setDataBeanList or grown by addDataBeanList. bindData wires each row's widget to
 * this adapter and to per-row callbacks, which write favourite, level and comment changes back
 * into the row's DataBean so later rebinds show them. For comments, clickWidget records the
 * comment widget and row position, and onActivityResult later hands an activity result to the item
 * widget stored for that position.
 */
package com.iflytek.icola.listener_write.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.listener_write.widget.ListenerWriteHomeworkItemWidget;

import java.util.ArrayList;
import java.util.List;

public class ListenerWriteHomeworkAdapter extends RecyclerView.Adapter<ListenerWriteHomeworkAdapter.ListenerWriteViewHolder>
        implements ListenerWriteHomeworkItemWidget.ClickWidgetNewListener, ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener,
        ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary{

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;
    private ClickToAiReport mClickToAiReport;
    private FragmentManager mFragmentManager;
    private CallBack mCallBack;
    /**
     * Starts false and becomes true once the whole list is replaced or first created. It is then
     * passed into every item model built afterwards; nothing in this class sets it back to false.
     */
    private boolean mIsReset = false;
    /**
     * Decides whether the last row shows the no-more hint. Both data-loading methods update it.
     */
    private boolean mIsShowNoMoreHint = false;
    private String mHomeworkId;
    private String mCurrentUserId;
    private List<BatchViewStuWorkResponse.DataBean> mDataBeanList;
    private ListenerWriteHomeworkItemWidget.OperateListener mOperateListener;
    private boolean mCanJudgeStu;
    /**
     * Set by clickWidget and passed to the item widget in onActivityResult. It stays null until
     * the first clickWidget call.
     */
    private ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkAddNewCommentWidgetNew;
    private RecyclerView mRecyclerView;
    /**
     * Row position from the last clickWidget call. It defaults to 0, so onActivityResult before
     * any clickWidget looks up row 0.
     */
    private int mPosition;
    private int mWorkType;
    /**
     * Maps each position to the item widget last bound there. onActivityResult uses it to find the
     * row that started a comment action.
     */
    private ArrayMap<Integer, ListenerWriteHomeworkItemWidget> colorfulHomeworkClassCircleItemWidgets;
    /**
     * Outer receiver for comment content that rows report through this adapter.
     */
    private ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;
    private ClickGo2CommentLibrary mClickGo2CommentLibrary;

    public ListenerWriteHomeworkAdapter(Context context,
                                        FragmentManager fm,
                                        String homeworkId,
                                        String currentUserId,
                                        List<BatchViewStuWorkResponse.DataBean> dataBeanList,
                                        boolean canJudgeStu,
                                        boolean isShowNoMoreHint,
                                        int workType) {
        this.mContext = context;
        this.mFragmentManager = fm;
        this.mHomeworkId = homeworkId;
        this.mCurrentUserId = currentUserId;
        this.mDataBeanList = dataBeanList;
        this.mCanJudgeStu = canJudgeStu;
        this.mIsShowNoMoreHint = isShowNoMoreHint;
        this.mWorkType = workType;
        colorfulHomeworkClassCircleItemWidgets = new ArrayMap<>();
    }

    public List<BatchViewStuWorkResponse.DataBean> getDataBeanList() {
        return mDataBeanList;
    }

    /**
     * Replaces the whole list and redraws every row. If CollectionUtil reports the lists equal,
     * the method returns at once, so the hint flag is not updated either.
     */
    public void setDataBeanList(List<BatchViewStuWorkResponse.DataBean> data, boolean isShowNoMoreHint) {
        if (CollectionUtil.isListEqual(this.mDataBeanList, data)) {
            return;
        }
        this.mIsShowNoMoreHint = isShowNoMoreHint;
        this.mDataBeanList = data;
        this.mIsReset = true;
        // A full refresh is used because any row may have changed.
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items. Null or empty input returns early and leaves the hint flag as it
     * was.
     */
    public void addDataBeanList(List<BatchViewStuWorkResponse.DataBean> data, boolean isShowNoMoreHint) {
        if(CollectionUtil.isEmpty(data)){
            return;
        }
        this.mIsShowNoMoreHint = isShowNoMoreHint;
        // With no list yet, a new ArrayList is created and filled, so later appends never write
        // into the caller's list object. The first fill counts as a reset.
        if(this.mDataBeanList == null){
            this.mDataBeanList = new ArrayList<>();
            this.mDataBeanList.addAll(data);
            this.mIsReset = true;
            notifyDataSetChanged();
        }else{
            // Appends and announces only the new range. Example: with 10 rows and 5 added,
            // insertPos is 10 and rows 10 to 14 are inserted.
            int insertPos = this.mDataBeanList.size();
            this.mDataBeanList.addAll(data);
            notifyItemRangeInserted(insertPos, data.size());
        }
    }

    public void setOperateListener(ListenerWriteHomeworkItemWidget.OperateListener operateListener) {
        this.mOperateListener = operateListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }
    @NonNull
    @Override
    public ListenerWriteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is ignored.
        return new ListenerWriteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_listener_write_homework_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ListenerWriteViewHolder classCircleViewHolder, int i) {
        classCircleViewHolder.bindData(i);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of a crash.
        return mDataBeanList == null ? 0 : mDataBeanList.size();
    }

    @Override
    public void clickGo2CommentLibrary() {
        if (mClickGo2CommentLibrary != null) {
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
        }
    }

    class ListenerWriteViewHolder extends RecyclerView.ViewHolder{

        final ListenerWriteHomeworkItemWidget listenerWriteItemWidget;
        final View noMoreHint;

        /**
         * Any touch on the row hides an open copy/select-all popup. Returning false leaves the
         * event unconsumed, so clicks still reach the row.
         */
        @SuppressLint("ClickableViewAccessibility")
        ListenerWriteViewHolder(View view) {
            super(view);

            listenerWriteItemWidget = view.findViewById(R.id.class_circle_item_widget);
            noMoreHint = view.findViewById(R.id.no_more_hint);

            listenerWriteItemWidget.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                    return false;
                }
            });
        }

        /**
         * Rebinds a recycled holder to the item at position. Every listener is set again here,
         * because the widget may still hold listeners from an earlier row.
         */
        void bindData(final int position) {
            // Stores this widget under its current position for use by onActivityResult.
            colorfulHomeworkClassCircleItemWidgets.put(position, listenerWriteItemWidget);
            final BatchViewStuWorkResponse.DataBean dataBean = mDataBeanList.get(position);

            listenerWriteItemWidget.setOperateListener(mOperateListener);
            // The adapter itself handles comment, comment-widget click and comment-library events
            // for every row, then forwards them outward.
            listenerWriteItemWidget.setCommentContentListener(ListenerWriteHomeworkAdapter.this);
            listenerWriteItemWidget.setClickWidgetNewListener(ListenerWriteHomeworkAdapter.this);
            listenerWriteItemWidget.setClickGo2CommentLibrary(ListenerWriteHomeworkAdapter.this);
            // dataBean is captured here, so a tap on the AI report entry reports this row's item.
            listenerWriteItemWidget.setClickToAiReport(new ListenerWriteHomeworkItemWidget.ClickToAiReport() {
                @Override
                public void clickToAiReport() {
                    if (mClickToAiReport != null) {
                        mClickToAiReport.onClickToAiReport(dataBean);
                    }
                }
            });
            listenerWriteItemWidget.setWorkType(mWorkType);
            // only work types 307 and 308 show the AI report entry
            listenerWriteItemWidget.showAiReportEntry(mWorkType == CommonAppConst.WorkType.DICTATION_OL_CHINESE || mWorkType == CommonAppConst.WorkType.DICTATION_OL_CUSTOM_CHINESE);
            // The model carries this row's position and the current reset flag into the widget.
            listenerWriteItemWidget.bindData(
                    mFragmentManager, new ColorfulAndClassCircleItemModel(
                            mHomeworkId, position, mCurrentUserId, true,
                            mCanJudgeStu, mIsReset,dataBean,
                            4));

            listenerWriteItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.onItemClicked(dataBean);
                    }
                }
            });
            // Changes made inside the widget are written back into the shared DataBean. A row
            // rebound after scrolling therefore shows the updated favourites, level and discussion
            // instead of the values first loaded.
            listenerWriteItemWidget.setCallback(new ListenerWriteHomeworkItemWidget.Callback() {

                @Override
                public void onNewFavInfo(List<BatchViewStuWorkResponse.DataBean.FavBean> newFav, boolean selfFav, int newFavNum) {
                    dataBean.setFav(newFav);
                    dataBean.setSelfFav(selfFav);
                    dataBean.setFavnums(newFavNum);
                }

                @Override
                public void onNewJudgement(double newLevel, List<BatchViewStuWorkResponse.DataBean.CommentBean> newCommentBeans) {
                    dataBean.setLevel(newLevel);
                    dataBean.setComment(newCommentBeans);
                }

                // Opening more comments goes through the same callback as a plain row click.
                @Override
                public void onViewMoreCommentClicked() {
                    //查看更多评语
                    if (mCallBack != null) {
                        mCallBack.onItemClicked(dataBean);
                    }
                }

                @Override
                public void onNewCommentInfo(List<CommentBean> newCommentBeans, int newCommentNum) {
                    dataBean.setDiscuss(newCommentBeans);
                    dataBean.setCommentnum(newCommentNum);
                }

            });

            // The hint shows only on the last row when the flag is set. Example: with 10 items it
            // can show only at position 9. Other rows set it GONE explicitly, because a recycled
            // holder may still have it visible.
            int lastItemIndex = getItemCount() - 1;
            boolean noMoreHintVisible = position == lastItemIndex && mIsShowNoMoreHint;
            noMoreHint.setVisibility(noMoreHintVisible ? View.VISIBLE : View.GONE);
        }

    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void clickCancel() {
    }

    @Override
    public void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew widgetNew, int position) {
        mColorfulHomeworkAddNewCommentWidgetNew = widgetNew;
        mPosition = position;
    }

    @Override
    public void returnCommentContent(final AddNewCommentRequest addNewCommentRequest, final CommentBean commentBean) {
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(addNewCommentRequest, commentBean);
        }
    }

    /**
     * The host should call this with results started from a row's comment widget. The lookup uses
     * the position from the last clickWidget call, and nothing happens if no widget was stored for
     * that position.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ListenerWriteHomeworkItemWidget listenerWriteItemWidget = colorfulHomeworkClassCircleItemWidgets.get(mPosition);
        if (listenerWriteItemWidget != null) {
            listenerWriteItemWidget.onActivityResult(mColorfulHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
        }
    }

    /**
     * Receives row clicks and view-more-comment clicks with the row's DataBean.
     */
    public interface CallBack {
        void onItemClicked(BatchViewStuWorkResponse.DataBean dataBean);
    }
    /**
     * Receives the DataBean of the row whose AI report entry was tapped.
     */
    public interface ClickToAiReport {
        void onClickToAiReport(BatchViewStuWorkResponse.DataBean dataBean);
    }
    public interface ClickGo2CommentLibrary{
        void clickGo2CommentLibrary();
    }
    /**
     * Read when the entry is tapped, so setting it after binding still takes effect.
     */
    public void setClickToAiReport(ClickToAiReport clickToAiReport) {
        mClickToAiReport = clickToAiReport;
    }
    public void setClickGo2CommentLibrary(ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    /**
     * Receiver used by returnCommentContent. When unset, comment content from rows goes nowhere.
     */
    public void setCommentContentListener(ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener) {
        this.mCommentContentListener = commentContentListener;
    }

}
