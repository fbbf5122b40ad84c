/*
 * Turns a list of word report entries into a grouped, expandable RecyclerView, where each entry is
 * a header row for one word and its children are per-question result rows. Each entry stores its
 * own expanded flag, and getChildrenCount reports zero children for a collapsed group, so
 * expanding or collapsing only flips that flag and then notifies the base adapter. Taps on child
 * rows are passed to an ItemClickListener. The play icon's image depends on an AudioPlayListener
 * together with the group index last stored through setCurClickItemPosition.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.expand_recycler.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.icola.expand_recycler.holder.BaseViewHolder;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WordReportEntry;

import java.util.ArrayList;
import java.util.List;

public class ReadWordReportAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Holds the list passed to the constructor, not a copy, so the caller's later changes to it
     * are visible here; a null list yields zero groups.
     */
    private ArrayList<WordReportEntry> mGroups;
    /**
     * Index of the group whose audio was last started; -1 matches no group, so no row shows the
     * playing image until a position is set.
     */
    private int mCurItem = -1;
    private ReadWordReportAdapter.ItemClickListener mItemClickListener;
    private AudioPlayListener mAudioPlayListener;

    public ReadWordReportAdapter(Context context, ArrayList<WordReportEntry> data) {
        super(context);
        mGroups = data;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    /**
     * Reads the entry's expanded flag first, so a collapsed group reports no child rows even when
     * it has children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (!isExpand(groupPosition)) {
            return 0;
        }
        ArrayList<WordReportEntry.ChildEntity> children = mGroups.get(groupPosition).getChildren();
        return children != null ? children.size() : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.student_english_word_report_detail_parent;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.student_english_word_report_detail_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        WordReportEntry entity = mGroups.get(groupPosition);
        WordReportEntry.ParentEntity parentEntity = entity.getParentEntity();
        if (parentEntity != null) {
            double score = parentEntity.getScore();
            // The score is rounded before the 85 threshold is applied: 84.5 rounds to 85, giving
            // level 0 and the 00CC56 colour, while 84.4 rounds to 84, giving level 1 and the
            // 262626 colour.
            int scoreLevel = Math.round(score) < 85L ? 1 : 0;
            TextView parentWord = (TextView) holder.get(R.id.word_report_detail_parent_word);
            parentWord.setText(parentEntity.getName());
            parentWord.setTextColor(ContextCompat.getColor(mContext, scoreLevel != 0 ? R.color.text_262626 : R.color.text_00CC56));
            String wordMean = parentEntity.getPhoneticAlp() + " " + getWordProperty(parentEntity.getProperty());
            TextView parentWordMean = (TextView) holder.get(R.id.word_report_detail_parent_word_mean);
            parentWordMean.setText(wordMean);
            parentWordMean.setTextColor(ContextCompat.getColor(mContext, scoreLevel != 0 ? R.color.text_262626 : R.color.text_00CC56));
            TextView parentScore = (TextView) holder.get(R.id.word_report_detail_parent_score);
            parentScore.setText(Math.round(score) + "分");
            ImageView parentArrow = (ImageView) holder.get(R.id.word_report_detail_parent_arrow);
            View splitView = holder.get(R.id.word_report_detail_parent_split_view);
            if (entity.isExpand()) {
                parentArrow.setRotation(180);
                splitView.setVisibility(View.INVISIBLE);
            } else {
                parentArrow.setRotation(0);
                splitView.setVisibility(View.VISIBLE);
            }
            // This line runs last, so it decides the divider's visibility: the divider is hidden
            // when the group is expanded or is marked as the last parent item, and shown
            // otherwise.
            splitView.setVisibility(isExpand(groupPosition) || parentEntity.isLastParentItem() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Joins each entry's part of speech and meaning, with ";" between entries and none after the
     * final index; for example, ("n.", "cat") and ("v.", "run") give "n.cat;v.run". Null entries
     * are skipped, and a null or empty list gives "".
     */
    private String getWordProperty(List<WordReportEntry.ParentEntity.PropertyBean> propertyBeanList) {
        StringBuilder result = new StringBuilder();
        if (CollectionUtil.notEmpty(propertyBeanList)) {
            for (int i = 0; i < propertyBeanList.size(); i++) {
                WordReportEntry.ParentEntity.PropertyBean propertyBean = propertyBeanList.get(i);
                if (propertyBean != null) {
                    if (i == propertyBeanList.size() - 1) {
                        result.append(propertyBean.getPartOfSpeech()).append(propertyBean.getInterpret());
                    } else {
                        result.append(propertyBean.getPartOfSpeech()).append(propertyBean.getInterpret()).append(";");
                    }
                }
            }
        }
        return result.toString();
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * Reads the child list again on each bind and does nothing if it is empty or the entry at
     * childPosition is null.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        ArrayList<WordReportEntry.ChildEntity> children = mGroups.get(groupPosition).getChildren();
        if (CollectionUtil.notEmpty(children)) {
            WordReportEntry.ChildEntity childEntity = children.get(childPosition);
            if (childEntity != null) {
                TextView childName = (TextView) holder.get(R.id.word_report_detail_child_name);
                childName.setText(childEntity.getTitle());
                TextView childScore = (TextView) holder.get(R.id.word_report_detail_child_score);
                ImageView childPlayIcon = (ImageView) holder.get(R.id.word_report_detail_child_play);
                ImageView childTagIcon = (ImageView) holder.get(R.id.word_report_detail_child_tag);
                String quesType = childEntity.getQuesType();
                double score = childEntity.getScore();
                // Question type "20102" shows the rounded score and a play icon, and makes the
                // whole row clickable; any other type shows only a right or wrong tag.
                if ("20102".equals(quesType)) {
                    childScore.setVisibility(View.VISIBLE);
                    childPlayIcon.setVisibility(View.VISIBLE);
                    childTagIcon.setVisibility(View.GONE);
                    childScore.setText(Math.round(score) + "分");
                    LinearLayout child_layout = (LinearLayout) holder.get(R.id.word_report_detail_child_layout);
                    // Both views are tagged with the group index only, not the child index.
                    child_layout.setTag(groupPosition);
                    childPlayIcon.setTag(groupPosition);
                    childPlayIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onAnswerClick(groupPosition, childPosition);
                            }
                        }
                    });
                    if ("20102".equals(childEntity.getQuesType())) {
                        child_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the play icon handler, this calls mItemClickListener
                                // without a null check, so a listener must be set before these
                                // rows can be tapped.
                                mItemClickListener.onAudioClicked(groupPosition, childPosition);
                            }
                        });
                    }
                    // mAudioPlayListener is dereferenced directly, so it must be set before any
                    // row of type "20102" is bound. The playing image shows only when audio is
                    // playing and this group equals mCurItem.
                    boolean isPlaying = mAudioPlayListener.isPlaying() && mCurItem == groupPosition;
                    childPlayIcon.setImageResource(isPlaying ? R.drawable.new_btn_play : R.drawable.new_btn_stop);
                } else {
                    childScore.setVisibility(View.GONE);
                    childPlayIcon.setVisibility(View.GONE);
                    childTagIcon.setVisibility(View.VISIBLE);
                    // Any score under 100 counts as wrong, so 99.9 gets the red tag and exactly
                    // 100 gets the green one.
                    childTagIcon.setBackgroundResource(score < 100 ?
                            R.drawable.img_single_student_answer_detail_wrong_red :
                            R.drawable.img_single_student_answer_detail_right_green);
                }
                // Hides the divider under the last child so it does not run into the next group's
                // header.
                holder.get(R.id.word_report_detail_child_split_view).setVisibility(childPosition == (children.size() - 1) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * Expands only when the group has children, and then always does a full refresh without
     * animation.
     */
    public void expandGroup(int groupPosition) {
        if (CollectionUtil.notEmpty(mGroups.get(groupPosition).getChildren())) {
            this.expandGroup(groupPosition, false);
        }
    }

    /**
     * The flag must be set before notifying, because the base adapter reads the new child count
     * through getChildrenCount. The animate option inserts only this group's child rows, while the
     * default refreshes everything.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Unlike expandGroup(int), this does not check whether the group has children.
     */
    public void collapseGroup(int groupPosition) {
        this.collapseGroup(groupPosition, false);
    }

    /**
     * Clears the flag before notifying, so getChildrenCount already reports zero when the base
     * adapter removes or re-reads the group's rows.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * The value is compared with group indices in onBindChildViewHolder. Rows are not rebound
     * here, so a refresh is needed for the play icons to change.
     */
    public void setCurClickItemPosition(int position) {
        mCurItem = position;
    }

    /**
     * Receives the group and child index of a tapped row: onAnswerClick from the play icon, and
     * onAudioClicked from the whole row.
     */
    public interface ItemClickListener {
        void onAnswerClick(int parentPosition, int childPosition);

        void onAudioClicked(int parentPosition, int childPosition);
    }

    public void setItemClickListener(ReadWordReportAdapter.ItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    /**
     * Queried on every bind of a row of type "20102" to choose that row's play icon image.
     */
    public interface AudioPlayListener {
        boolean isPlaying();
    }

    public void setAudioPlayListener(ReadWordReportAdapter.AudioPlayListener playListener) {
        this.mAudioPlayListener = playListener;
    }
}
