/*
 * Shows a true/false question's results as an expandable list. Each header shows a tick or cross
 * icon for its option, a ring and bar coloured by whether that option is the correct answer, and a
 * people count; an open group adds one row of student names. The expand flag stored on each shared
 * ExpandableGroupEntity drives both the child count and the header's arrow and divider. The expand
 * and collapse methods update that flag before notifying the base adapter.
 */
package com.iflytek.icola.question_answer_detail.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.iflytek.icola.common.R;
import com.iflytek.icola.expand_recycler.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.icola.expand_recycler.holder.BaseViewHolder;
import com.iflytek.icola.lib_utils.SetProgressDrawable;
import com.iflytek.icola.question_answer_detail.model.ExpandableGroupEntity;
import com.iflytek.icola.question_answer_detail.model.QuestionChildEntity;
import com.iflytek.icola.question_answer_detail.model.QuestionParentEntity;

import java.util.ArrayList;

public class QuestionJudgeRecyclerAdapter extends GroupedRecyclerViewAdapter
{
    /**
     * Not copied, so the adapter and the caller work on the same entities and flags.
     */
    private ArrayList<ExpandableGroupEntity> mGroups;
    private Context context;

    public QuestionJudgeRecyclerAdapter(Context context, ArrayList<ExpandableGroupEntity> groups)
    {
        super(context);
        this.context = context;
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount()
    {
        // A null list counts as zero groups; the remaining methods read mGroups without checking.
        return null == mGroups ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // One child row holds all the names in the group, so the count is 1 when open and 0 when
        // closed, whatever getChildSize returns.
        if (isExpand(groupPosition))
        {
            return 1;
        } else
        {
            return 0;
        }
    }

    @Override
    public boolean hasHeader(int groupPosition)
    {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition)
    {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType)
    {
        return R.layout.phcmn_view_judge_question_par_item;
    }

    @Override
    public int getFooterLayout(int viewType)
    {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType)
    {
        return R.layout.phcmn_view_question_chi_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition)
    {
        // Falls back to 0 when there is no child entity; 8 students would make the people_number
        // text carry 8.
        int num = 0;
        ExpandableGroupEntity groupEntity = mGroups.get(groupPosition);
        QuestionParentEntity parent = groupEntity.getParentEntity();
        QuestionChildEntity childEntity = groupEntity.getChildren();
        if (childEntity != null)
        {
            num = childEntity.getChildSize();
        }
        holder.setText(R.id.view_judge_question_par_item_title_pep_num, context.getString(R.string.people_number, num));

        ImageView judgeImageView = holder.get(R.id.view_judge_question_par_item_title_index);
        ImageView circleImageView = holder.get(R.id.view_judge_question_par_item_title_circle);
        //判断题
        String choice = parent.getOption();
        boolean isRight = parent.isRightAnswer();
        if (choice.equals("T")){
            judgeImageView.setBackgroundResource(R.drawable.img_judge_right_black);
            if (isRight) {
                judgeImageView.setBackgroundResource(R.drawable.img_judge_right_green);
                circleImageView.setBackgroundResource(R.drawable.shape_circle_green_2px);
            }else{
                judgeImageView.setBackgroundResource(R.drawable.img_judge_right_black);
                circleImageView.setBackgroundResource(R.drawable.shape_circle_silver_2px);
            }
        }else{
            judgeImageView.setBackgroundResource(R.drawable.img_judge_wrong_black);
            if (isRight){
                judgeImageView.setBackgroundResource(R.drawable.img_judge_wrong_green);
                circleImageView.setBackgroundResource(R.drawable.shape_circle_green_2px);
            }else{
                judgeImageView.setBackgroundResource(R.drawable.img_judge_wrong_black);
                circleImageView.setBackgroundResource(R.drawable.shape_circle_silver_2px);
            }
        }
        int rate = parent.getRate();
        ProgressBar progressBar = holder.get(R.id.view_judge_question_par_item_progress);
        // The bar colour depends only on isRightAnswer, not on the option: green for the correct
        // one, red otherwise. It is applied before the rate.
        int progressResId = isRight?R.drawable.custom_progress_green:R.drawable.custom_progress_red;
        SetProgressDrawable progressDrawable = new SetProgressDrawable(context, progressBar, progressResId);
        progressDrawable.setProgressDrawable();
        progressBar.setProgress(rate);

        ImageView arrowImg = holder.get(R.id.view_judge_question_par_item_arrow_img);
        View line = holder.get(R.id.view_judge_question_par_item_view);
        // The last group hides its divider in every state. Elsewhere the divider is hidden when
        // expanded, so the header joins its child row, and visible when collapsed. The arrow is
        // turned to 180 when expanded and back to 0 when collapsed.
        if (groupPosition == mGroups.size() - 1)
        {
            line.setVisibility(View.INVISIBLE);
            arrowImg.setRotation(groupEntity.isExpand() ? 180 : 0);
        } else
        {
            line.setVisibility(View.VISIBLE);
            if (groupEntity.isExpand())
            {
                //让图标朝上
                arrowImg.setRotation(180);
                line.setVisibility(View.INVISIBLE);
            } else
            {
                //让图标朝下
                arrowImg.setRotation(0);
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition)
    {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition)
    {
        ExpandableGroupEntity groupEntity = mGroups.get(groupPosition);
        QuestionChildEntity childEntity = groupEntity.getChildren();
        // Writes an empty string when the child entity is missing, so a reused row is cleared.
        String childName = childEntity == null ? "" : childEntity.getStudentName();
        holder.setText(R.id.view_single_question_chi_item_names, childName);
        View childLine = holder.get(R.id.view_single_question_chi_item_line);
        // Same rule as the header: no divider under the last group.
        if (groupPosition == mGroups.size() - 1)
        {
            childLine.setVisibility(View.INVISIBLE);
        } else
        {
            childLine.setVisibility(View.VISIBLE);
        }
    }

    public boolean isExpand(int groupPosition)
    {
        ExpandableGroupEntity groupEntity = mGroups.get(groupPosition);
        // The entity is the only place the open state is kept, so the binders and getChildrenCount
        // always agree with it.
        return groupEntity.isExpand();
    }
    
    public void expandGroup(int groupPosition)
    {
        ExpandableGroupEntity groupEntity = mGroups.get(groupPosition);
        // Only groups with a child entity and at least one student can open. Other groups are
        // ignored without any refresh.
        if (groupEntity.getChildren() != null && groupEntity.getChildren().getChildSize() > 0)
        {
            // Calls the overload that skips the size check, passing false so the whole adapter is
            // refreshed.
            expandGroup(groupPosition, false);
        }
    }

    /**
     * 展开一个组
     * @param groupPosition 组的位置
     * @param animate 是否需要执行动画
     */
    public void expandGroup(int groupPosition, boolean animate)
    {
        ExpandableGroupEntity groupEntity = mGroups.get(groupPosition);
        //修改组的折叠状态
        groupEntity.setExpand(true);
        // The flag is set before notifying, because getChildrenCount reads it to report the new
        // child row. The arrow and divider in the header update only when the header is rebound.
        if (animate)
        {
            //刷新局部条目
            notifyChildrenInserted(groupPosition);
        } else
        {
            //刷新整个适配器
            notifyDataChanged();
        }
    }

    /**
     * 折叠一个组
     * @param groupPosition 组的位置
     */
    public void collapseGroup(int groupPosition)
    {
        // Delegates with animate false, and it applies to any group, empty or not.
        collapseGroup(groupPosition, false);
    }

    /**
     * 折叠一个组
     * @param groupPosition 组的位置
     * @param animate 是否需要执行动画
     */
    public void collapseGroup(int groupPosition, boolean animate)
    {
        ExpandableGroupEntity groupEntity = mGroups.get(groupPosition);
        //修改组的折叠状态
        groupEntity.setExpand(false);
        // After the flag is cleared, getChildrenCount reports 0 rows for this group, matching the
        // removal notified here.
        if (animate)
        {
            //刷新局部条目
            notifyChildrenRemoved(groupPosition);
        } else
        {
            //刷新整个适配器
            notifyDataChanged();
        }
    }
}
