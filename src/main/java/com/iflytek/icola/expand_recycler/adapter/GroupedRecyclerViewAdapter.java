/*
 * Flattens the groups into one range of adapter positions, in group order, and every lookup
 * recomputes each group's size from the subclass's counts. locate turns a flat position into a
 * group and an in-group index. typeOf then picks header, footer or child from that index, and
 * binding subtracts the header slot to get the child index.
 */
package com.iflytek.icola.expand_recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.expand_recycler.holder.BaseViewHolder;

/**
 * A list of groups, each an optional header, its children and an optional footer, laid out one
 * after another. A subclass gives the counts, the layouts and the binding.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /**
     * @return {group, index in the group}, where the header is index 0 when there is one
     */
    private int[] locate(int position) {
        // Subtracts each group's size until the position falls inside a group: with groups of
        // sizes 3 and 4, position 5 becomes {1, 2}. The cost grows with the number of groups
        // before the position.
        for (int group = 0, count = getGroupCount(); group < count; group++) {
            int size = groupSize(group);
            if (position < size) {
                return new int[]{group, position};
            }
            position -= size;
        }
        // Reached by a position at or past getItemCount.
        throw new IndexOutOfBoundsException();
    }

    private int typeOf(int[] at) {
        if (hasHeader(at[0]) && at[1] == 0) {
            return TYPE_HEADER;
        }
        // The footer is the group's last slot; a group with a header, a footer and no children has
        // the header at index 0 and the footer at index 1.
        return hasFooter(at[0]) && at[1] == groupSize(at[0]) - 1 ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0, groups = getGroupCount(); group < groups; group++) {
            count += groupSize(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return typeOf(locate(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The getters receive the adapter's own constant (1, 2 or 3), not a subclass type, so each
        // kind can have just one layout.
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        final int[] at = locate(position);
        int type = typeOf(at);
        if (type == TYPE_HEADER) {
            // Set again on every bind, so a recycled header reports the group it was last bound
            // to.
            holder.itemView.setOnClickListener(v -> {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, at[0]);
                }
            });
            onBindHeaderViewHolder(holder, at[0]);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            // Skips the header slot: when there is a header, in-group index 1 is child 0.
            onBindChildViewHolder(holder, at[0], at[1] - (hasHeader(at[0]) ? 1 : 0));
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Inserts and removes refresh the whole list rather than a range.
     */
    public void notifyChildrenInserted(int groupPosition) {
        notifyDataSetChanged();
    }

    public void notifyChildrenRemoved(int groupPosition) {
        notifyDataSetChanged();
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        // Adds the header slot and the sizes of all earlier groups: with groups of sizes 3 and 4,
        // each with a header, child 1 of group 1 is at 3 + 1 + 1 = 5.
        int position = childPosition + (hasHeader(groupPosition) ? 1 : 0);
        for (int group = 0; group < groupPosition; group++) {
            position += groupSize(group);
        }
        notifyItemChanged(position);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }
}
