/*
 * Lists the students of one section as name chips in a RecyclerView, colouring each chip by
 * whether the student submitted and whether the student is marked as an example. bindData builds a
 * new inner adapter for each model it receives. The section's state then decides whether the
 * example and excellent badges show and whether taps reach the registered
 * SubmitDetailWidgetListener. StudentSubmitWidget sets that listener on each bind and passes the
 * section's own isCurState value as curState.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesItemDecoration;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

/**
 * Description:
 * <p>每一种状态的数据集合
 */

public class SubmitDetailWidget extends LinearLayout{

    private Context mContext;

    private RecyclerView mSubmitRecycler;
    private View mEmptyView;

    private SubmitDetailWidgetListener mSubmitDetailWidgetListener;

    public SubmitDetailWidget(@NonNull Context context) {
        this(context, null);
    }

    public SubmitDetailWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitDetailWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;

        setOrientation(VERTICAL);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(mContext).inflate(R.layout.phcmn_widget_item_submit_recycler,this);

        mSubmitRecycler = findViewById(R.id.widget_item_submit_recycler);

        mEmptyView = findViewById(R.id.land_space);

        // The spacer starts hidden; bindData alone decides when it shows.
        mEmptyView.setVisibility(GONE);

        // The spacing decoration is added once in the constructor rather than in bindData, so
        // binding a recycled widget again does not stack extra spacing.
        mSubmitRecycler.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_20),
                getResources().getDimensionPixelSize(R.dimen.dimen_20)));
    }

    public void bindData(StudentSubmitModel studentSubmitModel,boolean curState){
        List<LookWorkResponse.DataBean.WorkStudentModelsBean> studentSubmitBeans = studentSubmitModel.getStudentBeans();

        // When the list has no entries nothing is touched, and the recycler and spacer keep
        // whatever an earlier bind left.
        if(CollectionUtil.notEmpty(studentSubmitBeans)){
            boolean isLandScape = !CommonUtils.isScreenOrientationVertical(mContext);

            /**
             * 当前处于横屏且条目处于横向显示时，才需要给状态做对其处理
             */
            boolean isVertical = isLandScape && !curState;

            // The spacer shows only in landscape with curState false. For example, portrait with
            // any state, or landscape with curState true, hides it.
            mEmptyView.setVisibility(isVertical?VISIBLE:GONE);


            // The adapter takes its state from the model rather than from the curState parameter;
            // StudentSubmitWidget passes the model's own value, so the two agree there.
            boolean state = studentSubmitModel.isCurState();

            SubmitAdapter adapter = new SubmitAdapter();

            adapter.setData(studentSubmitBeans,state);

            mSubmitRecycler.setAdapter(adapter);
        }
    }

    public void setSubmitDetailWidgetListener(SubmitDetailWidgetListener submitDetailWidgetListener){
        mSubmitDetailWidgetListener = submitDetailWidgetListener;
    }

    private class SubmitAdapter extends RecyclerView.Adapter<SubmitAdapter.SubmitHolder>{

        private List<LookWorkResponse.DataBean.WorkStudentModelsBean> mStudentModelsBeans;

        /**
         * Fixed for the whole adapter. It gates the badges and the tap listener for every row
         * alike.
         */
        private boolean mCurState;

        public void setData(List<LookWorkResponse.DataBean.WorkStudentModelsBean> studentModelsBeans,boolean curState){
            this.mStudentModelsBeans = studentModelsBeans;
            this.mCurState = curState;
        }

        @NonNull
        @Override
        public SubmitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.phcmn_item_stu_submit_status,parent,false);

            return new SubmitHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SubmitHolder holder, int position) {
            holder.bindData(mStudentModelsBeans.get(position));
        }

        @Override
        public int getItemCount() {
            // setData must run before attachment, since the count reads the list directly.
            return mStudentModelsBeans.size();
        }

        public class SubmitHolder extends RecyclerView.ViewHolder {
            private TextView tvStuName;
            private View ivSetTypical;
            private View ivSetExcellent;

            public SubmitHolder(View itemView) {
                super(itemView);
                tvStuName = itemView.findViewById(R.id.tv_stu_name);
                ivSetTypical = itemView.findViewById(R.id.iv_set_typical);
                ivSetExcellent = itemView.findViewById(R.id.iv_excellent);
            }

            public void bindData(LookWorkResponse.DataBean.WorkStudentModelsBean bean){

                boolean issubmit = bean.isIssubmit();
                boolean isExample = bean.isExample();
                // The excellent badge is a candidate only when TeacherJudgeLevelType.valueOf on
                // the score returns 1.
                boolean isExcellent = CommonAppConst.TeacherJudgeLevelType.valueOf(bean.getScore()) == 1;

                tvStuName.setText(bean.getStudentName());

                // Picks one of three chip backgrounds: submitted and example, submitted only, or
                // not submitted. Both submitted cases share the emphasize_3 text colour, and only
                // unsubmitted chips use emphasize_4.
                if(issubmit) {
                    if (isExample) {
                        CommonUtils.setViewBackground(tvStuName,
                                R.drawable.bg_stu_submit_and_set_typical);
                        tvStuName.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_emphasize_3));
                    } else {
                        CommonUtils.setViewBackground(tvStuName,
                                R.drawable.bg_stu_submit_but_no_set_typical);
                        tvStuName.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_emphasize_3));
                    }
                }else {
                    CommonUtils.setViewBackground(tvStuName,R.drawable.bg_stu_unsubmmit);
                    tvStuName.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_emphasize_4));
                }

                // Badges need the section state as well as the student's flag. For example, a
                // submitted example student in a false-state section gets the highlighted chip but
                // no badge.
                ivSetTypical.setVisibility(mCurState && isExample ?VISIBLE:GONE);
                ivSetExcellent.setVisibility(mCurState && isExcellent ?VISIBLE:GONE);

                // Because mCurState is the same for every row of an adapter, either every row of
                // that adapter gets a tap listener or none does; no listener is ever removed.
                if(mCurState){
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is looked up at tap time, so it reflects the latest
                            // setSubmitDetailWidgetListener call.
                            if (mSubmitDetailWidgetListener != null) {
                                mSubmitDetailWidgetListener.onItemClicked(bean);
                            }
                        }
                    });
                }
            }

        }
    }

    public interface SubmitDetailWidgetListener{
        void onItemClicked(LookWorkResponse.DataBean.WorkStudentModelsBean studentModelsBean);
    }
}
