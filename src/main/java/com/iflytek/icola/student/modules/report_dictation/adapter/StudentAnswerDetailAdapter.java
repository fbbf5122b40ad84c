/*
 * Shows a dictation report as a list in which each StudentAnswerModel's type picks its row: a
 * teacher callback reason, a stats header, the student's own answer, a header for other answers,
 * another student's answer, or a blank hint. Answer rows pass their BatchViewStuWorkResponse data
 * to a ListenerWriteHomeworkItemWidget and store that widget under its adapter position. Item and
 * comment clicks go to an OnItemClickListener, and AI report taps open
 * OnlineDictaionAiReportActivity. The adapter is also the widgets' listener: clickWidget records a
 * widget and position so the host's onActivityResult reaches that widget, and new comments go on
 * to an outer listener. The stats header fills in only after updateHeadHolder supplies class
 * statistics.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.listener_write.widget.ListenerWriteHomeworkItemWidget;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonNewWidget;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictaionAiReportActivity;
import com.iflytek.icola.student.modules.report_dictation.adapter.holder.HeadHolder;
import com.iflytek.icola.student.modules.report_dictation.model.StudentAnswerModel;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;

import java.util.ArrayList;
import java.util.List;

public class StudentAnswerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener, ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener, ListenerWriteHomeworkItemWidget.ClickWidgetNewListener {

    private Context mContext;
    /**
     * Holds the rows in display order, and each model's getType value is also its view type.
     */
    private List<StudentAnswerModel> mModels = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private String mWorkId;
    private String mCurrentUserId;
    private boolean mIsReset = false;
    /**
     * Maps an adapter position to the widget last bound there, and is filled by both answer
     * holders' bindData. When a holder is recycled, its entry for the old position stays in place
     * and any position it binds next is added as well.
     */
    private ArrayMap<Integer, ListenerWriteHomeworkItemWidget> colorfulHomeworkClassCircleItemWidgets;

    /**
     * The comment widget and its position, as last reported through clickWidget, which
     * onActivityResult uses to route a result back to the right row.
     */
    private ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkAddNewCommentWidgetNew;
    private ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;

    private int mPosition;
    /**
     * Read when each answer holder is created and again when it is bound: in HD mode the widget
     * gets the HD layout and keeps its own background.
     */
    public boolean isHd;
    /**
     * Applied on every bind, so changing it through the setter shows only after the rows are bound
     * again.
     */
    private boolean showAiReportEntry;

    /**
     * Delegates with isHd false, so the rows use the standard layout and get the colored
     * backgrounds.
     */
    public StudentAnswerDetailAdapter(Context context, FragmentManager fragmentManager, String workId, String currentUserId, int workType) {
        this(context, fragmentManager, workId, currentUserId, workType, false);
    }

    public StudentAnswerDetailAdapter(Context context, FragmentManager fragmentManager, String workId, String currentUserId, int workType, boolean isHd) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mWorkId = workId;
        mCurrentUserId = currentUserId;
        // Always true at this point, because the field has no initializer, so each adapter gets
        // its own empty map.
        if (colorfulHomeworkClassCircleItemWidgets == null) {
            colorfulHomeworkClassCircleItemWidgets = new ArrayMap<>();
        }
        // workType is declared further down and passed to every answer widget when its holder is
        // created.
        this.workType = workType;
        this.isHd = isHd;
    }

    /**
     * Keeps the caller's list without copying it and does not notify, so the caller must trigger a
     * refresh. A null list makes the count 0.
     */
    public void bindAdapterData(List<StudentAnswerModel> models) {
        mModels = models;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        RecyclerView.ViewHolder holder;
        // View types are the model types: -1 is the teacher callback, 5 the stats header, 1 the
        // own answer, 3 the other-answers header and 2 another answer. Any other value, including
        // blank rows, gets the blank layout.
        if (viewType == -1) {
            View view = inflater.inflate(R.layout.student_layout_rapid_calc_report_teacher_callback, parent, false);
            holder = new TeacherCallBackHolder(view);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.student_wirte_listen_header, parent, false);
            holder = new HeadHolder(view);
            // The header holder is cached so that binding can update it later through the field.
            headHolder = (HeadHolder) holder;
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.student_adapter_listener_write_report_student_answer_detail, parent, false);
            holder = new MyAnswerHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.student_layout_colorful_work_report_other_answer_head_view, parent, false);
            holder = new OtherAnswerHeadHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.student_adapter_listener_write_report_student_other_detail, parent, false);
            holder = new OtherAnswerHolder(view);
        } else {
            View view = inflater.inflate(R.layout.student_layout_colorful_work_report_blank_view, parent, false);
            holder = new BlankHolder(view);
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TeacherCallBackHolder) {
            ((TeacherCallBackHolder) holder).bindData(position);
        } else if (holder instanceof HeadHolder) {
            // The header needs both the rows and the class stats. It reads from the first type-1
            // row, so the own answer is compared with the class average.
            if (mModels != null && stuGetClassStatModel != null) {
                BatchViewStuWorkResponse.DataBean own = null;
                for (StudentAnswerModel model : mModels) {
                    if (model.getType() == 1) {
                        own = model.getDataBean();
                        break;
                    }
                }
                if (own != null) {
                    // The class execute time is cast to int before being passed. The update goes
                    // to the cached headHolder field, not to the holder passed in.
                    headHolder.update(own.getExcuteTime(), (int) stuGetClassStatModel.data.excuteTime, own.getRightRate(), stuGetClassStatModel.data.rightRate);
                }

            }
        } else if (holder instanceof MyAnswerHolder) {
            ((MyAnswerHolder) holder).bindData(position);
        } else if (holder instanceof OtherAnswerHeadHolder) {
            // do nothing
        } else if (holder instanceof OtherAnswerHolder) {
            ((OtherAnswerHolder) holder).bindData(position);
        } else if (holder instanceof BlankHolder) {
            // The blank row's hint depends on the model's openType. The backgrounds are set on
            // every bind rather than once in the holder.
            int openType = mModels.get(position).getOpenType();
            BlankHolder blankHolder = (BlankHolder) holder;
            CommonUtils.setViewBackground(blankHolder.mBlankContainer, R.drawable.student_shape_blank_colorful);
            CommonUtils.setViewBackground(blankHolder.mIvBlank, R.drawable.student_icon_colorful_blank);
            blankHolder.mTvBlankHint.setText(lookOtherDetail(openType));
        }
    }

    @Override
    public int getItemCount() {
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is no null check here, but RecyclerView asks for view types only when getItemCount
        // is above 0, and that needs a non-null list.
        return mModels.get(position).getType();
    }

    public void setShowAiReportEntry(boolean showAiReportEntry) {
        this.showAiReportEntry = showAiReportEntry;
    }

    @Override
    public void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew colorfulHomeworkAddNewCommentWidgetNew, int position) {
        mColorfulHomeworkAddNewCommentWidgetNew = colorfulHomeworkAddNewCommentWidgetNew;
        mPosition = position;
    }

    @Override
    public void clickCancel() {

    }

    /**
     * Looks up the widget stored for the last clicked position. If no click has happened,
     * mPosition is still 0 and the row at 0 is used. If no widget has been bound at that position,
     * the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ListenerWriteHomeworkItemWidget colorfulHomeworkClassCircleItemWidget = colorfulHomeworkClassCircleItemWidgets.get(mPosition);
        if (colorfulHomeworkClassCircleItemWidget != null) {
            colorfulHomeworkClassCircleItemWidget.onActivityResult(mColorfulHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
        }
    }

    @Override
    public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean response) {
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(addNewCommentRequest, response);
        }
    }

    public void setCommentContentListener(ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener listener) {
        mCommentContentListener = listener;
    }

    class TeacherCallBackHolder extends RecyclerView.ViewHolder {

        private TeacherCallBackReasonNewWidget mTeacherCallBackReasonNewWidget;

        public TeacherCallBackHolder(View itemView) {
            super(itemView);
            mTeacherCallBackReasonNewWidget = itemView.findViewById(R.id.colorful_work_report_teacher_callback_view);
        }

        /**
         * Skips binding when the model or its callback reason is null, so a recycled holder keeps
         * whatever it showed before.
         */
        void bindData(int position) {
            StudentAnswerModel model = mModels.get(position);
            if (model != null && model.getTeacherCallBackReasonModel() != null) {
                TeacherCallBackReasonModel teacherCallBackReasonModel = model.getTeacherCallBackReasonModel();
                mTeacherCallBackReasonNewWidget.initWidgetData(teacherCallBackReasonModel);
            }
        }
    }

    /**
     * Set only through updateHeadHolder, and the header stays unfilled while it is null.
     */
    StuGetClassStatModel stuGetClassStatModel;
    private HeadHolder headHolder;

    /**
     * Rebinds every row, not just the header, because notifyDataSetChanged is used.
     */
    public void updateHeadHolder(StuGetClassStatModel stuGetClassStatModel) {
        this.stuGetClassStatModel = stuGetClassStatModel;
        notifyDataSetChanged();
    }

    /**
     * isMyAnswer is true for clicks from the own-answer row and false for clicks from other
     * students' rows, and both pass that row's student id.
     */
    public interface OnItemClickListener {
        void onItemClick(String currentUserId, boolean isMyAnswer);

        void onItemClickCommentMore(String currentUserId, boolean isMyAnswer);
    }

    class MyAnswerHolder extends RecyclerView.ViewHolder {
        private final ListenerWriteHomeworkItemWidget mHomeworkItemWidget;
        private TextView tv_my_head;

        public MyAnswerHolder(View itemView) {
            super(itemView);
            mHomeworkItemWidget = itemView.findViewById(R.id.class_circle_item_widget);
            tv_my_head = itemView.findViewById(R.id.tv_my_head);


            // The HD layout and work type are applied once here, so holders created earlier do not
            // pick up later changes to isHd or workType.
            if (isHd) {
                mHomeworkItemWidget.setHdLayout();
            }
            mHomeworkItemWidget.setWorkType(workType);
        }

        void bindData(int position) {
            // Registers this widget under its position so onActivityResult can find it after a
            // comment action on this row.
            colorfulHomeworkClassCircleItemWidgets.put(position, mHomeworkItemWidget);

            if (!isHd) {
                CommonUtils.setViewBackground(mHomeworkItemWidget, R.drawable.student_shape_blank_colorful);
            }

            mHomeworkItemWidget.setCommentContentListener(StudentAnswerDetailAdapter.this);
            mHomeworkItemWidget.setClickWidgetNewListener(StudentAnswerDetailAdapter.this);
            BatchViewStuWorkResponse.DataBean dataBean = mModels.get(position).getDataBean();

            tv_my_head.setVisibility(mModels.get(position).showMyHead ? View.VISIBLE : View.GONE);
            // The item model carries the work id, position, current user id, reset flag and the
            // row's data. The listener is set above this call, so comment events raised while
            // binding reach the adapter.
            mHomeworkItemWidget.bindData(mFragmentManager, new ColorfulAndClassCircleItemModel(mWorkId, position, mCurrentUserId, false, false, mIsReset, dataBean, 4));
            mHomeworkItemWidget.showAiReportEntry(showAiReportEntry);
            mHomeworkItemWidget.setClickToAiReport(() -> {
                // The own answer opens the AI report with the current user's id. Both rates are
                // turned into strings by concatenating them with an empty string.
                OnlineDictaionAiReportActivity.start(mContext, dataBean.getStudentname(), mWorkId, mCurrentUserId, dataBean.aiRightRate + "", dataBean.getRightRate() + "");
            });
            mHomeworkItemWidget.setOnClickListener(view -> {
                if (mOnItemClickListener == null) {
                    return;
                }

                // The click reports the student id from the row data, not mCurrentUserId, and sets
                // isMyAnswer to true.
                mOnItemClickListener.onItemClick(dataBean.getStudentid(), true);
            });
            mHomeworkItemWidget.setOnClickMoreCommentListener(() -> {
                if (mOnItemClickListener == null) {
                    return;
                }
                mOnItemClickListener.onItemClickCommentMore(dataBean.getStudentid(), true);
            });
        }
    }

    /**
     * Holds only a static header layout, and onBindViewHolder binds no data to it.
     */
    class OtherAnswerHeadHolder extends RecyclerView.ViewHolder {

        public OtherAnswerHeadHolder(View itemView) {
            super(itemView);
        }
    }

    class OtherAnswerHolder extends RecyclerView.ViewHolder {

        private ListenerWriteHomeworkItemWidget mHomeworkItemWidget;
        private View mEmptyView;
        private TextView mTvHint;

        public OtherAnswerHolder(View itemView) {
            super(itemView);
            mHomeworkItemWidget = itemView.findViewById(R.id.class_circle_item_widget);
            mEmptyView = itemView.findViewById(R.id.empty_view);
            mTvHint = itemView.findViewById(R.id.tv_hint);
            if (isHd) {
                mHomeworkItemWidget.setHdLayout();
            }
            mHomeworkItemWidget.setWorkType(workType);
        }

        void bindData(int position) {
            // Each bind adds this widget under its new position, so a recycled widget may be
            // listed under more than one position.
            colorfulHomeworkClassCircleItemWidgets.put(position, mHomeworkItemWidget);

            if (!isHd) {
                // The background follows this position's view type: type 3 gets the colored blank
                // shape, and any other type gets the white rounded shape.
                int type = StudentAnswerDetailAdapter.this.getItemViewType(position);
                CommonUtils.setViewBackground(mHomeworkItemWidget, type == 3 ? R.drawable.student_shape_blank_colorful : R.drawable.student_shape_white_corner_20);
            }

            mHomeworkItemWidget.setCommentContentListener(StudentAnswerDetailAdapter.this);
            mHomeworkItemWidget.setClickWidgetNewListener(StudentAnswerDetailAdapter.this);
            BatchViewStuWorkResponse.DataBean dataBean = mModels.get(position).getDataBean();
            mHomeworkItemWidget.bindData(mFragmentManager, new ColorfulAndClassCircleItemModel(mWorkId, position, mCurrentUserId, false, false, mIsReset, dataBean, 4));
            mHomeworkItemWidget.showAiReportEntry(showAiReportEntry);
            // The HD layout and work type are applied again on every bind, as well as in the
            // constructor.
            if (isHd) {
                mHomeworkItemWidget.setHdLayout();
            }
            mHomeworkItemWidget.setWorkType(workType);
            mHomeworkItemWidget.setClickToAiReport(() -> {
                // Unlike the own-answer row, this opens the AI report for this row's student id.
                OnlineDictaionAiReportActivity.start(mContext, dataBean.getStudentname(), mWorkId, dataBean.getStudentid(), dataBean.aiRightRate + "", dataBean.getRightRate() + "");
            });
            mHomeworkItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener == null) {
                        return;
                    }

                    mOnItemClickListener.onItemClick(dataBean.getStudentid(), false);
                }
            });
            mHomeworkItemWidget.setOnClickMoreCommentListener(new ListenerWriteHomeworkItemWidget.OnClickMoreCommentListener() {
                @Override
                public void onViewMoreCommentClicked() {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    mOnItemClickListener.onItemClickCommentMore(dataBean.getStudentid(), false);
                }
            });
            // Only the final row in the whole list shows the hint and hides the spacer. For
            // example, with 5 models only the row at position 4 shows the hint.
            boolean isLastEmpty = position == mModels.size() - 1;
            mEmptyView.setVisibility(isLastEmpty ? View.GONE : View.VISIBLE);
            mTvHint.setVisibility(isLastEmpty ? View.VISIBLE : View.GONE);
        }
    }

    class BlankHolder extends RecyclerView.ViewHolder {

        private TextView mTvBlankHint;
        private ViewGroup mBlankContainer;
        private ImageView mIvBlank;

        public BlankHolder(View itemView) {
            super(itemView);
            mBlankContainer = itemView.findViewById(R.id.blank_container);
            mIvBlank = itemView.findViewById(R.id.iv_blank);
            mTvBlankHint = itemView.findViewById(R.id.tv_hint);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public int workType;

    /**
     * openType -1 says the student is the first to submit, 0 says the teacher has blocked viewing
     * others' work, and 2 says only excellent work can be seen. Any other value gives an empty
     * hint.
     */
    public String lookOtherDetail(int openType) {
        String flag = "";
        if (openType == -1) {
            flag = "你是第一个提交的呢";
        } else if (openType == 0) {
            flag = "老师设置了不能看别人的任务哦";
        } else if (openType == 2) {
            flag = "老师设置了只能看到优秀练习呢";
        } else {
            flag = "";
        }
        return flag;
    }
}
