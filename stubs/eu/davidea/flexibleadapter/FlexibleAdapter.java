// Stand-in for FlexibleAdapter (eu.davidea:flexible-adapter): see items.IFlexible. A
// RecyclerView adapter over IFlexible items: each item's layout is its view type.
package eu.davidea.flexibleadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> mItems = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public FlexibleAdapter(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public boolean addItem(@NonNull T item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
        return true;
    }

    public void clear() {
        int count = mItems.size();
        mItems.clear();
        notifyItemRangeRemoved(0, count);
    }

    @NonNull
    public List<T> getCurrentItems() {
        return Collections.unmodifiableList(mItems);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getLayoutRes();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (T item : mItems) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(view, (FlexibleAdapter<IFlexible>) this);
            }
        }
        throw new IllegalStateException("No item for layout " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Binding here only calls the item's bindViewHolder, unlike FlexibleAdapter, which also
        // runs its item animations and endless-scroll checks here.
        mItems.get(position).bindViewHolder((FlexibleAdapter<IFlexible>) this, holder, position, payloads);
    }
}
