/*
 * Shows a fixed-height white vertical panel whose RecyclerView lists students in sections, each
 * either a title row or a row of student names. setData turns the raw student list into section
 * models through StudentSubmitModel.transformSubmitModel and attaches a fresh SubmitAdapter.
 * updatePosition reuses that same model object and adapter to refresh the rows in place, so it
 * does nothing until setData has attached an adapter. A tap on a name travels from
 * SubmitDetailWidget through SubmitItemHolder to the listener registered here, but only for
 * sections whose current state is true.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:显示提交作业状态和每一个任务的提交情况及展示提交学生姓名
 */

public class StudentSubmitWidget extends LinearLayout{

    private RecyclerView mSubmitRecyclerView;
    private SubmitAdapter mSubmitAdapter;
    private Context mContext;

    /**
     * The last list accepted by setData. The next call compares against it, so an equal list skips
     * the whole rebuild.
     */
    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> mWorkStudentModelList;

    /**
     * Read when a tap happens rather than when rows are bound, so a listener set after setData
     * still receives taps.
     */
    private StudentSubmitWidgetListener mStudentSubmitWidgetListener;

    /**
     * Created by setData and kept so updatePosition can run the same transform; it stays null
     * until setData gets past the equality check.
     */
    private StudentSubmitModel studentSubmitModel;

    public StudentSubmitWidget(@NonNull Context context) {
        this(context, null);
    }

    public StudentSubmitWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public StudentSubmitWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context){
        this.mContext = context;

        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(Color.WHITE);

        //当外面没有设置高度的时候,即 WRAP_CONTENT,则按照固定高度显示
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dimen_560));

        setLayoutParams(lp);

        // Inflating with this widget as the root puts the layout's views directly under this
        // LinearLayout, which is why findViewById on the next line can reach the recycler.
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_stu_submit_status_2,this);

        mSubmitRecyclerView = findViewById(R.id.submit_student_recycler);
    }

    public void setData(List<LookWorkResponse.DataBean.WorkStudentModelsBean> workStudentModelsBeanList, boolean isItemClickable){

        // The scroll runs before the equality check, so a clickable call returns to the top even
        // when the data is unchanged and the method exits early.
        if(isItemClickable){
            // 滑回第一项
            mSubmitRecyclerView.scrollToPosition(0);
        }

        /*
          再重复的时候不去更新 UI
         */
        if (CollectionUtil.isListEqual(mWorkStudentModelList, workStudentModelsBeanList)) {
            return;
        }

        // The caller's list reference is stored, not a copy, and it becomes the baseline for the
        // next equality check.
        mWorkStudentModelList = workStudentModelsBeanList;

        studentSubmitModel = new StudentSubmitModel();
        List<StudentSubmitModel> studentSubmitModels = studentSubmitModel.transformSubmitModel(workStudentModelsBeanList);

        // When the transform yields no sections, no new adapter is set and the adapter attached
        // earlier keeps its rows, although mWorkStudentModelList already holds the new list.
        if(CollectionUtil.notEmpty(studentSubmitModels)){
            /**
             * 分批次列出作业提交的学生名字头
             */
            mSubmitAdapter = new SubmitAdapter(mContext);
            mSubmitAdapter.setSubmitData(studentSubmitModels);
            mSubmitRecyclerView.setAdapter(mSubmitAdapter);
        }
    }

    /**
     * Runs the transform again, swaps the adapter's data and redraws every row.
     * mWorkStudentModelList is not changed here, so a later setData still compares against the
     * list from the last setData.
     */
    public void updatePosition(List<LookWorkResponse.DataBean.WorkStudentModelsBean> workStudentModelsBeanList){
        if (studentSubmitModel != null && mSubmitAdapter != null) {
            List<StudentSubmitModel> studentSubmitModels = studentSubmitModel.transformSubmitModel(workStudentModelsBeanList);
            mSubmitAdapter.setSubmitData(studentSubmitModels);
            mSubmitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores one listener; a second call replaces the first.
     */
    public void setStuSubmitStatusWidgetListener(StudentSubmitWidgetListener studentSubmitWidgetListener){
        this.mStudentSubmitWidgetListener = studentSubmitWidgetListener;
    }

    /**
     * Picks the row type from each model's getItemType: 1001 gives a title row, 1002 a section of
     * student names, and any other value a blank placeholder. setSubmitData must run before the
     * adapter is attached, because getItemCount and getItemViewType read mModels directly.
     */
    public class SubmitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<StudentSubmitModel> mModels;

        public SubmitAdapter(Context context){
            this.mContext = context;

            this.mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void setSubmitData(List<StudentSubmitModel> submitModels){
            mModels = new ArrayList<>();

            // The adapter keeps the caller's list itself, so later changes to that list appear
            // after a notify.
            mModels = submitModels;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == 1001){
                return new SubmitTitleHolder(mLayoutInflater.inflate(R.layout.phcmn_widget_item_submit_text,parent,false));
            }else if(viewType == 1002){
                return new SubmitItemHolder(mLayoutInflater.inflate(R.layout.phcmn_widget_stu_submit_status_view,parent,false));
            }

            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.phcmn_widget_item_empty_view,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StudentSubmitModel model = mModels.get(position);
            // A null model leaves the holder as it was last bound, and EmptyViewHolder matches
            // neither branch, so it is never bound.
            if(model != null){
                if(holder instanceof  SubmitTitleHolder){
                    ((SubmitTitleHolder)(holder)).bindData(model);
                }else if(holder instanceof SubmitItemHolder){
                    ((SubmitItemHolder)(holder)).bindData(model);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mModels.get(position).getItemType();
        }

        class SubmitTitleHolder extends RecyclerView.ViewHolder {

            private TextView mTitleTextView;

            public SubmitTitleHolder(View view) {
                super(view);

                mTitleTextView = view.findViewById(R.id.widget_item_submit_text);
            }

            public void bindData(StudentSubmitModel selectedSubmitModel) {
                boolean state = selectedSubmitModel.isCurState();

                // A true state shows the submitted label and a false state shows the not-submitted
                // label.
                mTitleTextView.setText(state?R.string.submit_students:R.string.not_submit_students);
            }
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder{
            public EmptyViewHolder(View view) {
                super(view);
            }
        }

        class SubmitItemHolder extends RecyclerView.ViewHolder {

            private SubmitDetailWidget mSubmitDetailWidget ;

            public SubmitItemHolder(View view) {
                super(view);

                mSubmitDetailWidget = view.findViewById(R.id.widget_item_submit_view);
            }

            public void bindData(StudentSubmitModel studentSubmitModel) {
                // The state is captured when the row is bound, so the tap check below uses the
                // section's state at bind time.
                final boolean state = studentSubmitModel.isCurState();

                mSubmitDetailWidget.bindData(studentSubmitModel,state);
                // Each bind installs a new listener that replaces the previous one on the reused
                // detail widget.
                mSubmitDetailWidget.setSubmitDetailWidgetListener(new SubmitDetailWidget.SubmitDetailWidgetListener() {
                    @Override
                    public void onItemClicked(LookWorkResponse.DataBean.WorkStudentModelsBean studentSubmitBean) {
                        // A tap is forwarded only for a section whose state is true and only when
                        // an outer listener is set; otherwise it is dropped.
                        if (state && mStudentSubmitWidgetListener != null) {
                            mStudentSubmitWidgetListener.onItemClicked(studentSubmitBean);
                        }
                    }
                });
            }
        }
    }

    public interface StudentSubmitWidgetListener{
        void onItemClicked(LookWorkResponse.DataBean.WorkStudentModelsBean studentSubmitBean);
    }
}
