// Stand-in for FlexibleAdapter's AbstractFlexibleItem (eu.davidea:flexible-adapter): see IFlexible.
package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the app's list items; subclasses decide equality themselves. */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {
    @Override
    public abstract boolean equals(Object o);

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
