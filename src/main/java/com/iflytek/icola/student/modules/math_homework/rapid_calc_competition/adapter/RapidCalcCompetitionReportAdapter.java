/*
 * Renders a rapid-calculation competition report as one RecyclerView list of mixed rows: a summary
 * header, a teacher comment and smart-bean reward panel, an answer-detail title with the
 * submission time, and per-question answer rows with either one attempt or a first and a revised
 * attempt. Each model's getType() becomes the row's view type, onCreateViewHolder maps types 0 to
 * 4 to their layouts and holders, and onBindViewHolder fills each holder from its model. The
 * adapter keeps the most recently bound header holder so that startAnimations can run the header
 * animation later. It forwards taps on the bean button to a host listener.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.math.MathQuestion;
import com.iflytek.icola.lib_base.math.utils.RenderUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcCompetitionReportHeadView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportAnswerDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.SmartBeanAndCommentModel;

import java.util.List;

public class RapidCalcCompetitionReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate every row layout and to look up dimensions, colours and strings while
     * binding.
     */
    private Context mContext;
    /**
     * Kept by reference, so the host's changes show up once it notifies the adapter; getItemCount
     * treats null as an empty list.
     */
    private List<RapidCalcCompetitionReportModel> mDetails;
    /**
     * Replaced each time a header row is bound and null until then, so startAnimations acts only
     * after the header has been bound at least once.
     */
    private HeadHolder mHeadHolder; //头布局
    /**
     * Read at click time rather than at bind time, so a listener set after rows are bound still
     * receives taps.
     */
    private OnReceiveSmartBeansListener mOnReceiveSmartBeansListener;

    public RapidCalcCompetitionReportAdapter(Context context,
                                             List<RapidCalcCompetitionReportModel> list) {
        this.mContext = context;
        this.mDetails = list;
    }

    /**
     * Bottom padding in pixels for the last answer row; it stays 0 until setRecyleViewHeight is
     * called.
     */
    private int mHeightOffset;

    /**
     * Only stores the offset and does not notify, so a last row that is already bound keeps its
     * old padding until it is rebound.
     */
    public void setRecyleViewHeight(int heightOffset) {
        mHeightOffset = heightOffset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type outside 0 to 4, and that null is what this method returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //创建不同view
        if (viewType == 0) {
            // Type 0 is the report header, type 1 the comment and bean panel, type 2 the detail
            // title, type 3 a single-attempt answer row and type 4 a row with a revised attempt.
            View view = inflater.inflate(R.layout.student_layout_rapidcalc_competition_report_head_view, parent, false);
            holder = new HeadHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.student_layout_rapidcalc_competition_report_smartbean_comment_view, parent, false);
            holder = new SmartBeanAndCommentHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.student_layout_rapidcalc_competition_report_answer_detail_head_view,
                    parent, false); //明细title和提交时间
            holder = new SubmitTimeHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.student_layout_rapidcalc_competition_report_answer_detail_item_view,
                    parent, false); //第一次提交答题明细
            holder = new NormalViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.student_layout_rapidcalc_competition_report_answer_detail_item_revise_view,
                    parent, false); //先错后对答题明细
            holder = new WithReviseViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // With no payloads, super routes to the two-argument bind; with payloads, the two-argument
        // bind is called directly, so a partial update still rebinds the whole row.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // One model drives every row kind; each branch reads only the getters its row needs.
        final RapidCalcCompetitionReportModel model = mDetails.get(position);
        if (holder instanceof HeadHolder) {
            // Kept so startAnimations can reach the header view after binding; a rebind replaces
            // the stored holder.
            mHeadHolder = (HeadHolder) holder;
            //头布局
            mHeadHolder.mRapidCalcCompetitionReportHeadView.setData(
                    model.getDataBean(),
                    model.getType() == 5);

        } else if (holder instanceof SmartBeanAndCommentHolder) {
            //老师的评语及智能豆
            SmartBeanAndCommentHolder smartBeanAndCommentHolder = (SmartBeanAndCommentHolder) holder;
            // The bean count and received flag go to the reward view together, and the comment is
            // set separately below.
            SmartBeanAndCommentModel smartBeanAndCommentModel = model.getSmartBeanAndCommentModel();
            //奖励的智能豆数
            smartBeanAndCommentHolder.mHomeworkReportCommentAndRewardView.setBeanCount(
                    smartBeanAndCommentModel.getBeanCount(),
                    smartBeanAndCommentModel.isReceived());
            //老师评语
            smartBeanAndCommentHolder.mHomeworkReportCommentAndRewardView.setComment(smartBeanAndCommentModel.getComment());
            //领取智能豆
            smartBeanAndCommentHolder.mHomeworkReportCommentAndRewardView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
                @Override
                public void onGetBeanClicked() {
                    // A null listener makes the tap do nothing.
                    if (mOnReceiveSmartBeansListener != null) {
                        mOnReceiveSmartBeansListener.receiveSmartBeans();
                    }
                }
            });
        } else if (holder instanceof SubmitTimeHolder) {
            //题目明细标题
            SubmitTimeHolder submitTimeHolder = (SubmitTimeHolder) holder;
            // A submit time of 0 means no submission time, and the text view's visibility and text
            // are then left as they were.
            long submitTime = model.getSubmitTime();
            long endtime = model.getEndtime();
            if (submitTime != 0){
                submitTimeHolder.mTvSubmitTime.setVisibility(View.VISIBLE);
                // A submission is shown as late only when it is strictly after the end time; for
                // example, endtime 1000 and submitTime 1200 pick the delay string, while equal
                // values pick the normal one.
                if (endtime < submitTime){
                    submitTimeHolder.mTvSubmitTime.setText(mContext.getResources().getString(
                            R.string.student_homework_report_submit_time_delay,
                            TimeHelper.getFriendlyTime4Chinese(submitTime)));
                }else{
                    submitTimeHolder.mTvSubmitTime.setText(mContext.getResources().getString(
                            R.string.student_homework_report_submit_time,
                            TimeHelper.getFriendlyTime4Chinese(submitTime)));
                }
            }
        } else if (holder instanceof NormalViewHolder) {
            //作答明细，首次作答对错
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
            // The question bean supplies the correctness flag and the student's answers, and the
            // MathQuestion list supplies the rendered question and formula.
            RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean quesBean = model.getQuesBean();
            List<MathQuestion> mathQuestions = model.getQuestions();
            //item是否是最后一项 默认有底部半径并白色背景的布局
            boolean isLast = position >= getItemCount() - 1;
            // A row is last when position >= getItemCount() - 1; with 10 items, only position 9
            // gets the bottom offset and the rounded-bottom backgrounds. Both branches set the
            // padding because holders are recycled, so a former last-row holder reused mid-list
            // must have its bottom padding reset to 0.
            if (isLast) {
                viewHolder.mHomeworkReportDetailContainer.setPadding(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30),
                        0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30),
                        mHeightOffset);
            } else {
                //作答明细内边距
                viewHolder.mHomeworkReportDetailContainer.setPadding(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30),
                        0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30),
                        0);
            }
            //作答状态
            viewHolder.ivRightFlag.setImageResource(
                    quesBean.isRightflag() ?
                            R.drawable.student_icon_right :
                            R.drawable.student_icon_wrong);
            //作答内容背景
            CommonUtils.setViewBackground(viewHolder.mAnswerContainer, isLast ?
                    R.drawable.student_shape_item_last :
                    R.drawable.student_shape_word_item);
            //作答明细背景
            CommonUtils.setViewBackground(viewHolder.mHomeworkReportDetailContainer, isLast ?
                    R.drawable.student_shape_rapidcalc_competition_report_bottom_radius_white :
                    R.drawable.student_shape_rapidcalc_competition_report_no_radius_white);
            //题目和答案（题目和算式复用MathQuestion）
            renderQuestionAndAnswer(
                    viewHolder.llContentAndAnswer, //题目和答案的root
                    quesBean,
                    mathQuestions,
                    false);
        } else if (holder instanceof WithReviseViewHolder) {
            //作答明细，先错后对
            WithReviseViewHolder viewHolder = (WithReviseViewHolder) holder;
            // Same layout rules as the single-attempt row, but two flags and two rendered answers
            // are shown: the first attempt and the revision.
            RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean quesBean = model.getQuesBean();
            List<MathQuestion> mathQuestions = model.getQuestions();
            //item是否是最后一项 默认有底部半径并白色背景的布局
            boolean isLast = position >= getItemCount() - 1;
            // Padding is set on every bind for the same recycling reason as in the single-attempt
            // row: the mHeightOffset bottom padding goes only on the last row, and every other row
            // is reset to 0.
            if (isLast) {
                //作答明细内边距
                viewHolder.mHomeworkReportDetailContainer.setPadding(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30),
                        0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30),
                        mHeightOffset);
            } else {
                //作答明细内边距
                viewHolder.mHomeworkReportDetailContainer.setPadding(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30),
                        0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30),
                        0);
            }
            //作答对错
            viewHolder.ivFirstRightFlag.setImageResource(
                    quesBean.isRightflag() ?
                            R.drawable.student_icon_right :
                            R.drawable.student_icon_wrong);
            //修订作答对错
            viewHolder.ivReviseRightFlag.setImageResource(
                    quesBean.isRevirightflag() ?
                            R.drawable.student_icon_right :
                            R.drawable.student_icon_wrong);
            //作答内容背景
            CommonUtils.setViewBackground(viewHolder.mAnswerContainer, isLast ?
                    R.drawable.student_shape_item_last :
                    R.drawable.student_shape_word_item);
            //作答明细背景
            CommonUtils.setViewBackground(viewHolder.mHomeworkReportDetailContainer, isLast ?
                    R.drawable.student_shape_rapidcalc_competition_report_bottom_radius_white :
                    R.drawable.student_shape_rapidcalc_competition_report_no_radius_white);
            //题目和首次答案
            renderQuestionAndAnswer(
                    viewHolder.llFirstContentAndAnswer,
                    quesBean,
                    mathQuestions,
                    false);
            //题目和修订答案 （题目和算式复用MathQuestion）
            renderQuestionAndAnswer(
                    viewHolder.llReviseContentAndAnswer,
                    quesBean,
                    mathQuestions,
                    true);

        }
    }

    /**
     * Picks the revised or the first answer set from the bean and passes it to RenderUtil together
     * with the question list, font size and three colours for emphasis, correct and wrong text.
     * The same MathQuestion list is reused for both attempts.
     */
    private void renderQuestionAndAnswer(LinearLayout rootView,
                                         RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean quesBean,
                                         List<MathQuestion> mathQuestions,
                                         boolean isReviseAnswer) {
        List<List<List<RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean.StuanswerBean>>> answer =
                isReviseAnswer ? quesBean.getReviseanswer()/*修订答案*/ : quesBean.getStuanswer()/*首次答案*/;
        RenderUtil.renderQuestionAndAnswer(rootView, mathQuestions, answer,
                mContext.getResources().getDimensionPixelSize(R.dimen.font_30),
                mContext.getResources().getColor(R.color.color_font_emphasize),
                mContext.getResources().getColor(R.color.color_font_correct),
                mContext.getResources().getColor(R.color.color_font_wrong));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return mDetails == null ? 0 : mDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken straight from the model, so models must carry types 0 to 4 for
        // onCreateViewHolder to return a holder.
        return mDetails.get(position).getType();
    }

    /**
     * 开始动画
     */
    public void startAnimations() {
        // Does nothing if no header row has been bound yet, so callers should call this after the
        // list has laid out its first row.
        if (mHeadHolder != null) {
            mHeadHolder.mRapidCalcCompetitionReportHeadView.startAnimations();
        }
    }

    //老师评语及智能豆
    class SmartBeanAndCommentHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the bean count, the comment and the click listener on every bind.
         */
        private HomeworkReportCommentAndRewardView mHomeworkReportCommentAndRewardView;

        public SmartBeanAndCommentHolder(View view) {
            super(view);
            mHomeworkReportCommentAndRewardView = view.findViewById(R.id.homework_report_comment_and_reward);
        }
    }

    /**
     * Wraps the summary header view that receives report data and runs the animations.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        private RapidCalcCompetitionReportHeadView mRapidCalcCompetitionReportHeadView;

        public HeadHolder(View view) {
            super(view);
            mRapidCalcCompetitionReportHeadView = view.findViewById(R.id.rapidcalc_competition_report_headview);
        }
    }

    //作答明细标题
    class SubmitTimeHolder extends RecyclerView.ViewHolder {
        /**
         * Shown only when the model has a non-zero submit time, with either the normal or the late
         * wording.
         */
        private TextView mTvSubmitTime;

        public SubmitTimeHolder(View view) {
            super(view);
            mTvSubmitTime = view.findViewById(R.id.tv_submit_time);
        }
    }

    //第一次作答明细
    class NormalViewHolder extends RecyclerView.ViewHolder {
        final View root;
        /**
         * Gets the horizontal and bottom padding and the rounded or flat white background,
         * depending on whether the row is last.
         */
        private final View mHomeworkReportDetailContainer;
        final LinearLayout llContentAndAnswer;  //题目和答案
        final ImageView ivRightFlag;
        /**
         * Gets the last-item shape on the final row and the regular item shape on all other rows.
         */
        private final View mAnswerContainer;  //作答内容背景

        public NormalViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            llContentAndAnswer = view.findViewById(R.id.ll_content_and_answer);
            ivRightFlag = view.findViewById(R.id.iv_right_flag);
            mHomeworkReportDetailContainer = view.findViewById(R.id.homework_report_detail_container);
            mAnswerContainer = view.findViewById(R.id.answer_container);
        }
    }

    //有修订的作答明细，展示首次作答和修订作答
    class WithReviseViewHolder extends RecyclerView.ViewHolder {
        final View root;
        final LinearLayout llFirstContentAndAnswer;  //首次提交的题目和答案
        final ImageView ivFirstRightFlag;
        final LinearLayout llReviseContentAndAnswer;    //修正的题目和答案
        final ImageView ivReviseRightFlag;
        /**
         * Gets the same padding and background rules as in the single-attempt holder.
         */
        private final View mHomeworkReportDetailContainer;
        private final View mAnswerContainer;  //作答内容背景

        WithReviseViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            mHomeworkReportDetailContainer = view.findViewById(R.id.homework_report_detail_container);
            mAnswerContainer = view.findViewById(R.id.answer_container);
            llFirstContentAndAnswer = view.findViewById(R.id.ll_first_content_and_answer);
            ivFirstRightFlag = view.findViewById(R.id.iv_first_right_flag);
            llReviseContentAndAnswer = view.findViewById(R.id.ll_revise_content_and_answer);
            ivReviseRightFlag = view.findViewById(R.id.iv_revise_right_flag);
        }
    }

    /**
     * Can be set at any time, because the click handler reads this field when the tap happens.
     */
    public void setOnReceiveSmartBeansListener(OnReceiveSmartBeansListener listener) {
        this.mOnReceiveSmartBeansListener = listener;
    }

    //点击领取智能豆的回调
    public interface OnReceiveSmartBeansListener {
        /**
         * Has no arguments, so the host decides for itself which report the beans belong to.
         */
        void receiveSmartBeans();

    }
}
