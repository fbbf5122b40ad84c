/*
 * Shows a short-answer question's grading results as an expandable list. Each group header stands
 * for one grade, "0" right, "1" half right or "2" wrong, with a coloured rate bar and a people
 * count, and an open group shows one row of student names. Open state is the flag on each
 * ExpandableGroupEntity in the list shared with the caller. getChildrenCount and the header binder
 * read it, and expandGroup and collapseGroup set it before the base adapter is told to refresh.
 */
package com.iflytek.icola.question_answer_detail.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.common.R;
import com.iflytek.icola.expand_recycler.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.icola.expand_recycler.holder.BaseViewHolder;
import com.iflytek.icola.lib_utils.SetProgressDrawable;
import com.iflytek.icola.question_answer_detail.model.ExpandableGroupEntity;
import com.iflytek.icola.question_answer_detail.model.QuestionChildEntity;
import com.iflytek.icola.question_answer_detail.model.QuestionParentEntity;

import java.util.ArrayList;

public class QuestionShortRecyclerAdapter extends GroupedRecyclerViewAdapter
{
    /**
     * Stored by reference, so updates the caller makes to these entities are seen on the next
     * bind.
     */
    private ArrayList<ExpandableGroupEntity> mGroups;
    private Context context;

    public QuestionShortRecyclerAdapter(Context context, ArrayList<ExpandableGroupEntity> groups)
    {
        super(context);
        this.context = context;
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount()
    {
        // Returns 0 for a null list; other methods index mGroups without this check.
        return null == mGroups?0:mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Exactly one child row per open group, since all of its names go into that single row; a
        // closed group has none.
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
        return R.layout.phcmn_view_short_question_par_item;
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
        // Zero unless a child entity exists, in which case it is getChildSize; 3 students put 3
        // into the people_number text.
        int num=0;

        ExpandableGroupEntity groupEntity = mGroups.get(groupPosition);
        QuestionParentEntity parent = groupEntity.getParentEntity();
        QuestionChildEntity childEntity = groupEntity.getChildren();
        if(childEntity != null){
            num = childEntity.getChildSize();
        }
        holder.setText(R.id.short_question_parent_item_people_num, context.getString(R.string.people_number, num));

        String choice = parent.getOption();
        // Stays 0 unless the option is one of the three grade strings handled below, and that 0 is
        // then passed as the drawable id.
        int progressResId = 0;
        TextView choiceTextView = holder.get(R.id.short_question_parent_item_title_text);
        ImageView rectangleImageView = holder.get(R.id.short_question_parent_item_title_img);
        // "0" gets answer_right, green text, a green frame and a green bar. "1" gets
        // answer_half_right, grey text, a silver frame and a yellow bar. "2" gets answer_wrong,
        // grey text, a silver frame and a red bar. The comparisons call equals on the constant, so
        // a null option matches none of them. Any other value sets neither the text nor the frame.
        if ("0".equals(choice))
        {
            progressResId = R.drawable.custom_progress_green;
            choiceTextView.setText(R.string.answer_right);
            choiceTextView.setTextColor(ContextCompat.getColor(context, R.color.text_00CC56));
            rectangleImageView.setBackgroundResource(R.drawable.shape_rectangle_green_2px);
        }
        else if("1".equals(choice))
        {
            progressResId = R.drawable.custom_progress_yellow;
            choiceTextView.setText(R.string.answer_half_right);
            choiceTextView.setTextColor(ContextCompat.getColor(context, R.color.text_595959));
            rectangleImageView.setBackgroundResource(R.drawable.shape_rectangle_silver_2px);
        }
        else if("2".equals(choice))
        {
            progressResId = R.drawable.custom_progress_red;
            choiceTextView.setText(R.string.answer_wrong);
            choiceTextView.setTextColor(ContextCompat.getColor(context, R.color.text_595959));
            rectangleImageView.setBackgroundResource(R.drawable.shape_rectangle_silver_2px);
        }
        // The bar drawable chosen above is installed first, and then the rate is written into it.
        int rate = parent.getRate();
        ProgressBar progressBar = holder.get(R.id.short_question_parent_item_progress);
        SetProgressDrawable progressDrawable = new SetProgressDrawable(context, progressBar, progressResId);
        progressDrawable.setProgressDrawable();
        progressBar.setProgress(rate);

        ImageView arrowImg = holder.get(R.id.short_question_parent_item_arrow_img);
        View line = holder.get(R.id.short_question_parent_item_line);
        // The last group hides its divider always. Other groups hide it while expanded, since the
        // child row follows directly, and show it while collapsed. The arrow sits at 180 degrees
        // when the group is open and at 0 when it is closed.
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
        // The name text is empty when there is no child entity, so a reused row is always
        // overwritten.
        String childName = childEntity == null ? "" : childEntity.getStudentName();
        holder.setText(R.id.view_single_question_chi_item_names, childName);
        View childLine = holder.get(R.id.view_single_question_chi_item_line);
        // The divider under the child row is hidden only for the last group.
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
        // The flag comes straight from the entity, so the adapter keeps no separate copy of the
        // open state.
        return groupEntity.isExpand();
    }

    public void expandGroup(int groupPosition)
    {
        ExpandableGroupEntity groupEntity = mGroups.get(groupPosition);
        // Ignores groups without students: a null child entity or a size of 0 means no flag change
        // and no refresh.
        if (groupEntity.getChildren() != null && groupEntity.getChildren().getChildSize() > 0)
        {
            // The size check exists only here; calling the two-argument overload opens a group
            // regardless.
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
        // The flag is updated before the notification, so getChildrenCount already returns 1 for
        // this group. The header's arrow and divider change only when that header is bound again.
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
        // Always collapses without animation, and it does not check the group's size.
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
        // With the flag now false, getChildrenCount gives 0 for this group, which fits the removal
        // being reported.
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
