/*
 * Shows one homework's students in two grids, submitted and not submitted, and passes taps on a
 * student to a listener. setData splits the full list by isIssubmit and builds a new
 * SubmitStatusAdapter for each section. updatePosition then refills those same adapters in place
 * without creating new ones, so it only has an effect after setData has built them. Each adapter
 * keeps its own copy of its rows. Its view holder colours the name by the submit and typical flags
 * and shows or hides the typical and excellent icons. Taps go to the listener from
 * setStuSubmitStatusWidgetListener and are dropped while none is set.
 */
package com.iflytek.icola.student.modules.colorful_homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesItemDecoration;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.model.LookWorkResponse;

import java.util.ArrayList;
import java.util.List;

/**
 *  学生作业提交状态
 */
public class StuSubmitStatusWidget extends FrameLayout {

    /**
     * Kept so the adapter can inflate rows and resolve text colours after init.
     */
    private Context mContext;
    /**
     * Read at tap time, so it can be set or replaced after rows are bound; while it is null, taps
     * do nothing.
     */
    private StuSubmitStatusWidgetListener mStuSubmitStatusWidgetListener;

    private RecyclerView mSubmitStuRecyclerView;
    private LinearLayout mNotSubmitLinearLayout;
    private RecyclerView mNotSubmitRecyclerView;
    /**
     * Both adapters are replaced on each setData call with changed data, while updatePosition
     * edits their row lists directly.
     */
    private SubmitStatusAdapter mSubmitStuAdapter;
    private SubmitStatusAdapter mNotSubmitAdapter;

    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> mSubmitStudents;  //已提交的学生
    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> mNotSubmitStudents; //未提交的学生
    /**
     * The last list given to setData, kept only so a repeat call with an equal list can skip the
     * rebuild.
     */
    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> mSubmitAllStudents; //全部学生

    public StuSubmitStatusWidget(@NonNull Context context) {
        this(context, null);
    }

    public StuSubmitStatusWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated exactly once per widget.
     */
    public StuSubmitStatusWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout as a child, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.student_widget_stu_submit_status, this);

        mSubmitStuRecyclerView = (RecyclerView) findViewById(R.id.submit_student_recycler);
        mNotSubmitLinearLayout = (LinearLayout) findViewById(R.id.not_submit_student_layout);
        mNotSubmitRecyclerView = (RecyclerView) findViewById(R.id.not_submit_student_recycler);

        // Nested scrolling is turned off on both lists so they do not take part in nested
        // scrolling with a scrolling parent.
        mSubmitStuRecyclerView.setNestedScrollingEnabled(false);
        mNotSubmitRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The scroll to the top happens before the equality check, so scroTop still moves the
     * submitted list to the top when the data is unchanged.
     */
    public void setData(List<LookWorkResponse.DataBean.WorkStudentModelsBean> data, boolean scroTop) {
        if (scroTop) {
            mSubmitStuRecyclerView.scrollToPosition(0);
        }

        // When CollectionUtil.isListEqual reports the stored list and the new one as equal, both
        // adapters and the section visibility are left as they are.
        if (CollectionUtil.isListEqual(mSubmitAllStudents, data)) {
            return;
        }

        mSubmitAllStudents = data;
        // A null or empty list is stored and both sections are cleared.
        if (CollectionUtil.notEmpty(mSubmitAllStudents)) {
            mSubmitStudents = getSubmitStudents(mSubmitAllStudents);
            mNotSubmitStudents = getNotSubmitStudents(mSubmitAllStudents);

            // With no submitted students, any earlier adapter is removed. The not-submitted
            // section is hidden instead.
            if (CollectionUtil.notEmpty(mSubmitStudents)) {
                // The spacing decoration is added only on the first fill; without this check every
                // new data set would stack another 22dp gap between items.
                if (mSubmitStuRecyclerView.getItemDecorationCount() == 0) {
                    mSubmitStuRecyclerView.addItemDecoration(new SpacesItemDecoration(
                            getResources().getDimensionPixelSize(R.dimen.dimen_22),
                            getResources().getDimensionPixelSize(R.dimen.dimen_22)));
                }
                // A fresh adapter is built from the new split, so rows from earlier data never
                // carry over.
                mSubmitStuAdapter = new SubmitStatusAdapter(mSubmitStudents);
                mSubmitStuRecyclerView.setAdapter(mSubmitStuAdapter);
            } else {
                mSubmitStuAdapter = null;
                mSubmitStuRecyclerView.setAdapter(null);
            }

            if (CollectionUtil.notEmpty(mNotSubmitStudents)) {
                mNotSubmitLinearLayout.setVisibility(VISIBLE);

                if (mNotSubmitRecyclerView.getItemDecorationCount() == 0) {
                    mNotSubmitRecyclerView.addItemDecoration(new SpacesItemDecoration(
                            getResources().getDimensionPixelSize(R.dimen.dimen_22),
                            getResources().getDimensionPixelSize(R.dimen.dimen_22)));
                }
                mNotSubmitAdapter = new SubmitStatusAdapter(mNotSubmitStudents);
                mNotSubmitRecyclerView.setAdapter(mNotSubmitAdapter);
            } else {
                // The section is only hidden, so the previous not-submitted adapter stays attached
                // and referenced.
                mNotSubmitLinearLayout.setVisibility(GONE);
            }
        } else {
            mSubmitStuAdapter = null;
            mSubmitStuRecyclerView.setAdapter(null);
            mNotSubmitLinearLayout.setVisibility(GONE);
        }
    }

    /**
     * Keeps the submitted entries in their original order and skips null entries; for example [A
     * submitted, null, B not submitted] gives [A] here and [B] from getNotSubmitStudents.
     */
    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> getSubmitStudents(List<LookWorkResponse.DataBean.WorkStudentModelsBean> data) {
        List<LookWorkResponse.DataBean.WorkStudentModelsBean> students = new ArrayList<>();
        for (int i=0; i<data.size(); i++) {
            LookWorkResponse.DataBean.WorkStudentModelsBean workStudentModelsBean = data.get(i);
            if (workStudentModelsBean != null && workStudentModelsBean.isIssubmit()) {
                students.add(workStudentModelsBean);
            }
        }

        return students;
    }

    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> getNotSubmitStudents(List<LookWorkResponse.DataBean.WorkStudentModelsBean> data) {
        List<LookWorkResponse.DataBean.WorkStudentModelsBean> students = new ArrayList<>();
        for (int i=0; i<data.size(); i++) {
            LookWorkResponse.DataBean.WorkStudentModelsBean workStudentModelsBean = data.get(i);
            if (workStudentModelsBean != null && !workStudentModelsBean.isIssubmit()) {
                students.add(workStudentModelsBean);
            }
        }

        return students;
    }

    /**
     * Re-splits the new list and swaps the rows of the existing adapters without changing section
     * visibility or creating adapters; a null or empty list changes nothing.
     */
    public void updatePosition(List<LookWorkResponse.DataBean.WorkStudentModelsBean> data) {
        if (CollectionUtil.notEmpty(data)) {
            mSubmitStudents = getSubmitStudents(data);
            mNotSubmitStudents = getNotSubmitStudents(data);

            if (mSubmitStuAdapter != null) {
                // Clearing before addAll replaces the rows rather than appending to them, and
                // notifyDataSetChanged rebinds every visible row.
                mSubmitStuAdapter.mSubmitDetailBeans.clear();
                mSubmitStuAdapter.mSubmitDetailBeans.addAll(mSubmitStudents);
                mSubmitStuAdapter.notifyDataSetChanged();
            }
            if (mNotSubmitAdapter != null) {
                mNotSubmitAdapter.mSubmitDetailBeans.clear();
                mNotSubmitAdapter.mSubmitDetailBeans.addAll(mNotSubmitStudents);
                mNotSubmitAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 提交状态调整适配器
     */
    class SubmitStatusAdapter extends RecyclerView.Adapter<SubmitStatusAdapter.SubmitStatusViewHolder> {
        /**
         * Owned by this adapter; updatePosition reaches into it directly to replace its contents.
         */
        private List<LookWorkResponse.DataBean.WorkStudentModelsBean> mSubmitDetailBeans = new ArrayList<>();

        public SubmitStatusAdapter(List<LookWorkResponse.DataBean.WorkStudentModelsBean> submitDetailBeans) {
            // The rows are copied into this adapter's own list when it is built.
            mSubmitDetailBeans.addAll(submitDetailBeans);
        }

        @NonNull
        @Override
        public SubmitStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SubmitStatusViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_stu_submit_status, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SubmitStatusViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // The null check guards the count, although the list is assigned once at construction.
            return mSubmitDetailBeans == null ? 0 : mSubmitDetailBeans.size();
        }

        class SubmitStatusViewHolder extends RecyclerView.ViewHolder {
            final TextView tvStuName;
            final View ivSetTypical;
            final View ivSetExcellent;// 优秀作品

            SubmitStatusViewHolder(View itemView) {
                super(itemView);
                tvStuName = (TextView) itemView.findViewById(R.id.tv_stu_name);
                ivSetTypical = itemView.findViewById(R.id.iv_set_typical);
                ivSetExcellent = itemView.findViewById(R.id.iv_excellent);
            }

            void bindData(final int position) {
                // The position is captured as it was at bind time and is reused later by the click
                // handler.
                final LookWorkResponse.DataBean.WorkStudentModelsBean workStudentModelsBean = mSubmitDetailBeans.get(position);

                boolean isSubmitWork = workStudentModelsBean.isIssubmit();
                boolean isSetUpTypicalWork = workStudentModelsBean.isExample();
                // The excellent icon depends only on whether the level that
                // TeacherJudgeLevelType.valueOf returns for the score equals 1.
                boolean isExcellentWork = CommonAppConst.TeacherJudgeLevelType.valueOf(workStudentModelsBean.getScore()) == 1;

                //显示学生姓名
                tvStuName.setText(workStudentModelsBean.getStudentName());
                //设置当前item的背景色
                if (isSubmitWork){
                    // Both submitted branches use the same text colour and differ only in
                    // background, whereas an unsubmitted row gets its own background and colour.
                    if (isSetUpTypicalWork){
                        CommonUtils.setViewBackground(tvStuName, R.drawable.student_bg_stu_submit_and_set_typical);
                        tvStuName.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_emphasize_3));
                    }else {
                        CommonUtils.setViewBackground(tvStuName, R.drawable.student_bg_stu_submit_but_no_set_typical);
                        tvStuName.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_emphasize_3));
                    }
                }else {
                    CommonUtils.setViewBackground(tvStuName, R.drawable.student_bg_stu_unsubmmit);
                    tvStuName.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_emphasize_4));
                }

                //根据作品的状态显示 或者隐藏 优秀作品 典型作品小图标
                ivSetTypical.setVisibility(isSetUpTypicalWork ? View.VISIBLE : View.GONE);
                ivSetExcellent.setVisibility(isExcellentWork ? View.VISIBLE : View.GONE);

                //item的点击事件 不设置学生不能点击
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mStuSubmitStatusWidgetListener != null) {
                            mStuSubmitStatusWidgetListener.onItemClicked(position, workStudentModelsBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Can be called at any time, because rows look up the listener when they are tapped.
     */
    public void setStuSubmitStatusWidgetListener(StuSubmitStatusWidgetListener listener) {
        mStuSubmitStatusWidgetListener = listener;
    }

    public interface StuSubmitStatusWidgetListener {
        void onItemClicked(int position, LookWorkResponse.DataBean.WorkStudentModelsBean workStudentModelsBean);
    }
}
