// Stand-in for FlexibleAdapter's IFlexible (eu.davidea:flexible-adapter). The served 5.1.0
// is built for Java 21 (class version 65), which this Java 17 build and host can't load.
package eu.davidea.flexibleadapter.items;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/** An item that says which layout it shows, makes its view holder and binds it. */
public interface IFlexible<VH extends RecyclerView.ViewHolder> {
    @LayoutRes
    int getLayoutRes();

    VH createViewHolder(View view, FlexibleAdapter<IFlexible> adapter);

    void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VH holder, int position, List<Object> payloads);
}
