/*
 * Drives a RecyclerView of report rows for a rapid-calculation homework: a tips header with right
 * rates, a teacher call-back reason, the student's own answer, other students' answers, an empty
 * head row and a blank placeholder. Each row's kind comes from ColorfulReportModel.getType() in
 * the list given to bindAdapterData. Audio is coordinated through a single remembered playing
 * position, and pause or release reaches rows as partial-rebind payloads instead of full rebinds.
 * Class-circle item widgets are kept in a growing list whose index is written back to each model
 * as pos, so onActivityResult can reach the widget that opened a comment screen.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.iflytek.icola.lib_common.widget.ClassCircleImageContentWidget;
import com.iflytek.icola.lib_common.widget.ClassCircleTextContentWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.module_math.RapidCalcDetailShowActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonNewWidget;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.view.RapidWorkReportTipView;
import com.iflytek.speech.media.IAudioPlayViewListener;

import java.util.ArrayList;
import java.util.List;

public class RapidCalcCorrectingReportAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener
        , ClassCircleTextContentWidget.ExpandOrCollapseClickListener
        , ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener
        , ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener {


    /**
     * Payload markers for notifyItem* calls; the three-argument onBindViewHolder matches them to
     * only pause or release a row's audio, without rebinding its content.
     */
    private static final String PAY_LOAD_PAUSE_AUDIO = "pauseAudio";
    private static final String PAY_LOAD_RELEASE_AUDIO = "releaseAudio";

    /**
     * Values compared directly against ColorfulReportModel.getType() in onCreateViewHolder; the
     * teacher call-back type is defined on ColorfulReportModel itself.
     */
    private static final int TYPE_MY_ANSWER_CONTENT = 1;
    private static final int TYPE_OTHER_ANSWER_HEAD = 3;
    private static final int TYPE_OTHER_ANSWER_CONTENT = 2;
    private static final int TYPE_BLANK = 4;
    private static final int TYPE_TIPS = 0;

    private Context mContext;
    private List<ColorfulReportModel> mDetails;
    //是否重置，false：正常逻辑，true：重置
    private boolean mIsReset = false;

    /**
     * Adapter position of the row whose audio was last started, or -1 when none; onPause and
     * setReset(true) clear it.
     */
    private int mCurrentPlayAudioPosition = -1;

    private FragmentManager mFragmentManager;
    private String mWorkId;

    /**
     * The audio view that last reported a play or pause click, kept so onDestroy can release it
     * directly even if its row is no longer bound.
     */
    private IAudioPlayViewListener mAudioPlayView;

    /**
     * Comment widget and adapter position recorded by clickWidget; onActivityResult reads both, so
     * a comment click has to come before the result arrives.
     */
    private ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkAddNewCommentWidgetNew;
    private ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;
    private int mPosition;

    /**
     * Set in onAttachedToRecyclerView; until then it stays null and onExpandOrCollapseClicked
     * returns early.
     */
    private RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Every class-circle widget seen during binding, in first-seen order; a widget's index here is
     * stored on its model as pos, and entries are never removed.
     */
    private List<ColorfulHomeworkClassCircleItemWidget> colorfulHomeworkClassCircleItemWidgets;


    /**
     * Implemented by the hosting screen to open a student's detail page and to stop the tips
     * analysis audio when row audio is clicked.
     */
    public interface OnItemClickListener {
        /**
         * 班级圈中item点击事件
         *
         * @param studentId
         * @param isMine
         */
        void onItemClick(String studentId, boolean isMine);


        /**
         * 关闭分析语音
         */
        void onTipsAudioStop();
    }

    /**
     * @param isMine 查看他人练习的开放类型
     */
    @NonNull
    public String lookOtherDetail(int isMine) {
        // Maps the open type to a hint: -1, 0 and 2 each have a message, and any other value, such
        // as 1, leaves the empty string. Example: a blank row with open type 2 shows the
        // excellent-practice-only hint.
        String lookOtherDetail = "";
        if (isMine == -1) {
            lookOtherDetail = "你是第一个提交的呢";
        } else if (isMine == 0) {
            lookOtherDetail = "老师设置了不能看别人的任务哦";
        } else if (isMine == 2) {
            lookOtherDetail = "老师设置了只能看到优秀练习呢";
        }
        return lookOtherDetail;
    }


    public RapidCalcCorrectingReportAdapter(Context context, FragmentManager fragmentManager, String workId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mWorkId = workId;
        // The field has no initializer, so this check is always true here and the list is created
        // once per adapter.
        if (colorfulHomeworkClassCircleItemWidgets == null) {
            colorfulHomeworkClassCircleItemWidgets = new ArrayList<>();
        }
    }


    public void bindAdapterData(List<ColorfulReportModel> details) {
        // Only keeps the reference and does not notify; the caller must call a notify method for
        // the rows to appear.
        mDetails = details;
    }

    public void setReset(boolean isReset) {
        // When true, the playing position is forgotten so the next play click counts as a new row;
        // the flag itself reaches the tips view and item models only on their next bind.
        mIsReset = isReset;
        if (mIsReset) {
            mCurrentPlayAudioPosition = -1;
        }
    }

    public void onPause() {
        // The guard keeps notifyItemChanged from receiving -1 when nothing is playing.
        if (mCurrentPlayAudioPosition >= 0) {
            pauseCurrentPlay();
        }
        mCurrentPlayAudioPosition = -1;
    }

    public void onDestroy() {
        // Sends the release payload to every row so each bound holder frees its widget's audio;
        // rows not currently bound get no such call.
        notifyItemRangeChanged(0, getItemCount(), PAY_LOAD_RELEASE_AUDIO);
        if (mAudioPlayView != null) {
            mAudioPlayView.releaseAudio();
        }
    }

    public void pauseCurrentPlay() {
        // Expects mCurrentPlayAudioPosition to be 0 or more; onPause and onPlayOrPauseClicked
        // check this before calling.
        notifyItemChanged(mCurrentPlayAudioPosition, PAY_LOAD_PAUSE_AUDIO);
    }

    @Override
    public void onExpandOrCollapseClicked(final int position, boolean isExpand) {
        // Only a collapse can move the row out of view, so expanding leaves the scroll position as
        // is.
        if (isExpand) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // Posted so the visible range is read on a later main-thread pass, not inside the click
        // that changed the row's height.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Only completely visible rows count. Example: rows 3 to 6 fully shown and row 7
                // collapsed gives scrollToPosition(7); a partly shown row is also scrolled to.
                if (position < firstVisiblePosition || position > lastVisiblePosition) {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Any view type not listed below, such as -999 from getItemViewType, leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ColorfulReportModel.TYPE_TEACHER_BACK) {
            View v = inflater.inflate(R.layout.student_layout_rapid_calc_report_teacher_callback, parent, false);
            viewHolder = new TeacherCallBackHolder(v);
        } else if (viewType == TYPE_TIPS) {
            View v = inflater.inflate(R.layout.student_layout_rapid_calc_correcting_report_tips, parent, false);
            viewHolder = new ColorfulWorkTipsHolder(v);
        } else if (viewType == TYPE_MY_ANSWER_CONTENT) {
            View v = inflater.inflate(R.layout.student_layout_rapid_calc_work_report_my_answer_view, parent, false);
            viewHolder = new ColorfulWorkMyAnswerHolder(v);
        } else if (viewType == TYPE_OTHER_ANSWER_HEAD) {
            View v = inflater.inflate(R.layout.student_layout_rapid_cacl_work_report_other_answer_head_view, parent, false);
            viewHolder = new ColorfulWorkOtherAnswerHeadHolder(v);
        } else if (viewType == TYPE_OTHER_ANSWER_CONTENT) {
            View v = inflater.inflate(R.layout.student_layout_colorful_work_report_other_answer_view, parent, false);
            viewHolder = new ColorfulWorkOtherAnswerHolder(v);
        } else if (viewType == TYPE_BLANK) {
            View v = inflater.inflate(R.layout.student_layout_colorful_work_report_blank_view, parent, false);
            viewHolder = new ColorfulWorkBlankHolder(v);
        }
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind: the superclass routes to the two-argument
        // onBindViewHolder. Only the first payload is examined.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_PAUSE_AUDIO)) {
            if (holder instanceof TeacherCallBackHolder) {
                ((TeacherCallBackHolder) holder).mTeacherCallBackReasonNewWidget.pausePlayingAudio();
            } else if (holder instanceof ColorfulWorkTipsHolder) {
                ((ColorfulWorkTipsHolder) holder).mRapidWorkReportTipView.pausePlayingAudio();
            } else if (holder instanceof ColorfulWorkMyAnswerHolder) {
                ((ColorfulWorkMyAnswerHolder) holder).mClassCircleItemWidget.pausePlayingAudio();
            } else if (holder instanceof ColorfulWorkOtherAnswerHolder) {
                ((ColorfulWorkOtherAnswerHolder) holder).mClassCircleItemWidget.pausePlayingAudio();
            }
        } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_RELEASE_AUDIO)) {
            if (holder instanceof TeacherCallBackHolder) {
                ((TeacherCallBackHolder) holder).mTeacherCallBackReasonNewWidget.releaseAudio();
            } else if (holder instanceof ColorfulWorkTipsHolder) {
                ((ColorfulWorkTipsHolder) holder).mRapidWorkReportTipView.releaseAudio();
            } else if (holder instanceof ColorfulWorkMyAnswerHolder) {
                ((ColorfulWorkMyAnswerHolder) holder).mClassCircleItemWidget.releaseAudio();
            } else if (holder instanceof ColorfulWorkOtherAnswerHolder) {
                ((ColorfulWorkOtherAnswerHolder) holder).mClassCircleItemWidget.releaseAudio();
            }
        } else {
            // Any other payload value falls back to a full rebind of the row.
            onBindViewHolder(holder, position);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TeacherCallBackHolder) {
            ((TeacherCallBackHolder) holder).bindData(position);
        } else if (holder instanceof ColorfulWorkTipsHolder) {
            ((ColorfulWorkTipsHolder) holder).bindData(position);
        } else if (holder instanceof ColorfulWorkMyAnswerHolder) {
            ((ColorfulWorkMyAnswerHolder) holder).bindData(position);
        } else if (holder instanceof ColorfulWorkOtherAnswerHeadHolder) {

        } else if (holder instanceof ColorfulWorkOtherAnswerHolder) {
            //进来查看其他人的练习
            ((ColorfulWorkOtherAnswerHolder) holder).bindData(position);
        } else if (holder instanceof ColorfulWorkBlankHolder) {
            // The blank row gets its hint text from the open type, through lookOtherDetail.
            int type = mDetails.get(position).getOpenType();
            ColorfulWorkBlankHolder colorfulWorkBlankHolder = (ColorfulWorkBlankHolder) holder;
            CommonUtils.setViewBackground(colorfulWorkBlankHolder.mBlankContainer, R.drawable.student_shape_blank_colorful);
            colorfulWorkBlankHolder.mIvBlank.setImageResource(R.drawable.student_icon_colorful_blank);
            colorfulWorkBlankHolder.mTvBlankHint.setText(lookOtherDetail(type));
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never bound counts as empty.
        return mDetails == null ? 0 : mDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the list size give -999, which matches no type in
        // onCreateViewHolder.
        if (ListUtils.getSize(mDetails) <= position) {
            return -999;
        }
        return mDetails.get(position).getType();
    }


    @Override
    public void onPlayOrPauseClicked(IAudioPlayViewListener audioPlayView, int position, boolean isPlaying, long currentDuration) {
        // Remembered for every click, so onDestroy releases the view most recently clicked.
        mAudioPlayView = audioPlayView;
        // A click on the already playing row only tells the host to stop the tips audio; the
        // position stays recorded.
        if (position == mCurrentPlayAudioPosition) {
            // 点击同一item暂停当前音频
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onTipsAudioStop();
            }
        } else if (isPlaying) {
            // Switching rows: the old row is paused through a payload before the new one is
            // recorded. Example: row 2 playing and row 5 started gives notifyItemChanged(2,
            // pause), then the position becomes 5.
            if (mCurrentPlayAudioPosition >= 0) {
                pauseCurrentPlay();
            }
            // 播放下一item音频
            mCurrentPlayAudioPosition = position;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onTipsAudioStop();
            }
        }
    }

    @Override
    public void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew widget, int position) {
        // Records which comment widget and row were clicked, for onActivityResult to use later.
        mColorfulHomeworkAddNewCommentWidgetNew = widget;
        mPosition = position;
    }

    @Override
    public void clickCancel() {

    }

    @Override
    public void returnCommentContent(AddNewCommentRequest request, CommentBean commentBean) {
        // Passes new comment content on to the host unchanged; nothing happens if no listener was
        // set.
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(request, commentBean);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the pos stored on the clicked row's model to find its class-circle widget, then
        // hands it the recorded comment widget with the result; needs clickWidget and a bound
        // mDetails first.
        colorfulHomeworkClassCircleItemWidgets.get(mDetails.get(mPosition).getPos()).onActivityResult(mColorfulHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
    }

    public void setCommentContentListener(ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private int indexOfItemWidget(ColorfulHomeworkClassCircleItemWidget widget) {
        // Lookup goes through List.indexOf, which uses equals.
        int index = colorfulHomeworkClassCircleItemWidgets.indexOf(widget);
        if (index < 0) {
            // A widget not yet listed is appended, and its index is the size before adding.
            // Example: with 3 widgets listed, a new one gets index 3 and the list grows to 4.
            index = CollectionUtil.size(colorfulHomeworkClassCircleItemWidgets);
            colorfulHomeworkClassCircleItemWidgets.add(widget);
        }
        return index;
    }


    /**
     * 提示信息布局
     */
    class ColorfulWorkTipsHolder extends RecyclerView.ViewHolder {

        private RapidWorkReportTipView mRapidWorkReportTipView;

        public ColorfulWorkTipsHolder(@NonNull View itemView) {
            super(itemView);
            mRapidWorkReportTipView = itemView.findViewById(R.id.colorful_work_report_tip_view);
        }

        @SuppressLint("SetTextI18n")
        void bindData(int position) {
            // The adapter listens to the tips view's audio clicks, so its playback takes part in
            // the single-playing-row tracking.
            mRapidWorkReportTipView.setAudioPlayViewListener(RapidCalcCorrectingReportAdapter.this);
            ColorfulReportModel colorfulReportModel = mDetails.get(position);
            // mIsReset is passed through, so a setReset call shows here only after this row is
            // rebound.
            mRapidWorkReportTipView.showTipsInfo(colorfulReportModel, mIsReset);
            // 详情
            BatchViewStuWorkResponse.DataBean dataBean = mDetails.get(position).getDataBean();
            // 顶部作答情况
            mRapidWorkReportTipView.setHeadData(dataBean.getRightRate(),dataBean.getClassRightRate());
        }
    }

    /**
     * 看自己练习详情布局
     */
    class ColorfulWorkMyAnswerHolder extends RecyclerView.ViewHolder {

        private ColorfulHomeworkClassCircleItemWidget mClassCircleItemWidget;

        public ColorfulWorkMyAnswerHolder(View itemView) {
            super(itemView);
            mClassCircleItemWidget = itemView.findViewById(R.id.mine_circle_item_widget);
        }

        void bindData(int position) {
            // The pos stored on the model is the index of this holder's widget in the widget list.
            // Each widget is added once, so a rebind of a row reuses that widget's existing entry.
            mDetails.get(position).setPos(indexOfItemWidget(mClassCircleItemWidget));
            // Own-answer rows always use the blank-style background, unlike other students' rows.
            CommonUtils.setViewBackground(mClassCircleItemWidget, R.drawable.student_shape_blank_colorful);
            // The adapter registers as audio, expand/collapse, comment and widget-click listener,
            // linking this widget to the adapter's shared playing and comment state.
            mClassCircleItemWidget.setAudioPlayViewListener(RapidCalcCorrectingReportAdapter.this);
            mClassCircleItemWidget.setExpandOrCollapseClickListener(RapidCalcCorrectingReportAdapter.this);
            mClassCircleItemWidget.setCommentContentListener(RapidCalcCorrectingReportAdapter.this);
            mClassCircleItemWidget.setClickWidgetNewListener(RapidCalcCorrectingReportAdapter.this);
            //看自己练习
            final BatchViewStuWorkResponse.DataBean dataBean = mDetails.get(position).getDataBean();
            mClassCircleItemWidget.setWorkType(105);
            // The model carries the work id, this row's position, the current user id and the
            // reset flag.
            mClassCircleItemWidget.setData(mFragmentManager
                    , new ColorfulAndClassCircleItemModel(mWorkId, position, StudentModuleManager.getInstance().getCurrentUserId(), false, false, mIsReset, dataBean, 0));
            // Tapping the widget or its more-comments link both open the detail page with isMine
            // set to true.
            mClassCircleItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    //个人细节页面跳转
                    mOnItemClickListener.onItemClick(dataBean.getStudentid(), true);
                }
            });
            mClassCircleItemWidget.setOnClickMoreCommentListener(new ColorfulHomeworkClassCircleItemWidget.OnClickMoreCommentListener() {
                @Override
                public void onViewMoreCommentClicked() {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    //跳转到个人细节页面
                    mOnItemClickListener.onItemClick(dataBean.getStudentid(), true);
                }
            });
            //跳转查看作业
            mClassCircleItemWidget.setOnImageItemClickListener(new ClassCircleImageContentWidget.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // This inner position is the tapped image index, not the row position; it
                    // opens the detail screen at that image with the row's questions and student
                    // name.
                    RapidCalcDetailShowActivity.actionStart(mContext, dataBean.getQues(), dataBean.getStudentname(), position);
                }
            });
        }


    }

    /**
     * 看别人练习详情布局
     */
    class ColorfulWorkOtherAnswerHolder extends RecyclerView.ViewHolder {

        private ColorfulHomeworkClassCircleItemWidget mClassCircleItemWidget;
        private TextView mTvHint;

        public ColorfulWorkOtherAnswerHolder(View itemView) {
            super(itemView);
            mClassCircleItemWidget = itemView.findViewById(R.id.class_circle_item_widget);
            mTvHint = itemView.findViewById(R.id.tv_hint);
        }

        @SuppressLint("SetTextI18n")
        void bindData(int position) {
            // Same pos bookkeeping as the my-answer row: pos is the index of this holder's widget.
            mDetails.get(position).setPos(indexOfItemWidget(mClassCircleItemWidget));
            // The row's model type picks the background: white rounded corners unless the type is
            // the head type.
            int itemViewType = RapidCalcCorrectingReportAdapter.this.getItemViewType(position);
            int resourceId = R.drawable.student_shape_white_corner_20;
            if (itemViewType == TYPE_OTHER_ANSWER_HEAD) {
                resourceId = R.drawable.student_shape_blank_colorful;
            }
            CommonUtils.setViewBackground(mClassCircleItemWidget, resourceId);
            //查看别人细节状态
            final BatchViewStuWorkResponse.DataBean dataBean = mDetails.get(position).getDataBean();
            mClassCircleItemWidget.setAudioPlayViewListener(RapidCalcCorrectingReportAdapter.this);
            mClassCircleItemWidget.setExpandOrCollapseClickListener(RapidCalcCorrectingReportAdapter.this);
            mClassCircleItemWidget.setCommentContentListener(RapidCalcCorrectingReportAdapter.this);
            mClassCircleItemWidget.setClickWidgetNewListener(RapidCalcCorrectingReportAdapter.this);

            mClassCircleItemWidget.setWorkType(105);

            mClassCircleItemWidget.setData(mFragmentManager
                    , new ColorfulAndClassCircleItemModel(mWorkId, position, StudentModuleManager.getInstance().getCurrentUserId(), false, false, mIsReset, dataBean, 0));
            // Same navigation as the own-answer row, but isMine is false, so the host opens
            // another student's page.
            mClassCircleItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    //跳转查看其他人练习
                    mOnItemClickListener.onItemClick(dataBean.getStudentid(), false);
                }
            });
            //跳转查看作业
            mClassCircleItemWidget.setOnImageItemClickListener(new ClassCircleImageContentWidget.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    RapidCalcDetailShowActivity.actionStart(mContext, dataBean.getQues(), dataBean.getStudentname(), position);
                }
            });
            mClassCircleItemWidget.setOnClickMoreCommentListener(new ColorfulHomeworkClassCircleItemWidget.OnClickMoreCommentListener() {
                @Override
                public void onViewMoreCommentClicked() {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    //跳转查看其他人练习
                    mOnItemClickListener.onItemClick(dataBean.getStudentid(), false);
                }
            });
            // The hint shows only under the final row. Example: with 10 rows it shows at position
            // 9 and is hidden elsewhere, including on recycled views.
            boolean isLast = (position == mDetails.size() - 1);
            mTvHint.setVisibility(isLast ? View.VISIBLE : View.GONE);
            mClassCircleItemWidget.showDividerLine(true);
        }

    }

    /**
     * 其他人细节头布局
     */
    class ColorfulWorkOtherAnswerHeadHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no views; onBindViewHolder leaves this row as inflated.
         */
        public ColorfulWorkOtherAnswerHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 没有数据时候展位布局
     */
    class ColorfulWorkBlankHolder extends RecyclerView.ViewHolder {

        private ImageView mIvBlank;
        private TextView mTvBlankHint;
        private ViewGroup mBlankContainer;

        /**
         * The blank row's hint is set in onBindViewHolder from lookOtherDetail, not by this
         * holder.
         */
        public ColorfulWorkBlankHolder(View itemView) {
            super(itemView);
            mBlankContainer = itemView.findViewById(R.id.blank_container);
            mIvBlank = itemView.findViewById(R.id.iv_blank);
            mTvBlankHint = itemView.findViewById(R.id.tv_hint);
        }
    }

    /**
     * 老师打回原因
     */
    class TeacherCallBackHolder extends RecyclerView.ViewHolder {

        private TeacherCallBackReasonNewWidget mTeacherCallBackReasonNewWidget;

        public TeacherCallBackHolder(View itemView) {
            super(itemView);
            // Its audio is paused and released through the payload path like the other audio rows.
            mTeacherCallBackReasonNewWidget = itemView.findViewById(R.id.colorful_work_report_teacher_callback_view);
        }

        void bindData(int position) {
            ColorfulReportModel colorfulReportModel = mDetails.get(position);
            // When the model or its reason is null, init is skipped and the widget is left as it
            // was.
            if (null != colorfulReportModel && null != colorfulReportModel.getTeacherCallBackReasonModel()) {
                TeacherCallBackReasonModel teacherCallBackReasonModel = colorfulReportModel.getTeacherCallBackReasonModel();
                mTeacherCallBackReasonNewWidget.initWidgetData(teacherCallBackReasonModel);
            }
        }
    }

}
