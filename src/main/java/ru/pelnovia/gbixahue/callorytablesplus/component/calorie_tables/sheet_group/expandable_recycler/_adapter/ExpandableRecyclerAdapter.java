/*
 * Flattens a list of parent items into one RecyclerView row list, and lets clicks on parent rows
 * insert or remove their children in place. The constructor builds itemList and adds the children
 * of parents marked as initially expanded. getItemViewType, onCreateViewHolder and
 * onBindViewHolder send each row to the subclass's parent or child hooks, depending on whether the
 * row object is a ParentWrapper. onCreateViewHolder registers the adapter as each parent holder's
 * click listener, so a parent click reaches onParentListItemClicked, which edits itemList and
 * reports the changed range to RecyclerView.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler._adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler._model.ParentListItem;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler.view_holder.ChildViewHolder;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler.view_holder.ParentViewHolder;

/**
 * Shows parents and, below each expanded parent, its children as rows of one RecyclerView. A
 * click on a parent row expands or collapses it.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ParentViewHolder.ParentListItemClickListener {

    /**
     * getItemViewType returns these row types, and RecyclerView passes the same value back to
     * onCreateViewHolder.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Visible rows: a ParentWrapper for each parent, followed by its children while it is
     * expanded.
     */
    private final List<Object> itemList = new ArrayList<>();

    /**
     * Example: parent A with two children, initially expanded, followed by a collapsed parent B
     * gives rows [A, a1, a2, B]. A null child list counts as empty through childrenOf.
     */
    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        for (ParentListItem parentListItem : parentItemList) {
            ParentWrapper wrapper = new ParentWrapper(parentListItem);
            itemList.add(wrapper);
            if (parentListItem.isInitiallyExpanded()) {
                wrapper.expanded = true;
                itemList.addAll(childrenOf(parentListItem));
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position) instanceof ParentWrapper ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH parentViewHolder = onCreateParentViewHolder(viewGroup);
            // Only parent holders get the listener, so child rows have no click path into the
            // adapter.
            parentViewHolder.setParentListItemClickListener(this);
            return parentViewHolder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = itemList.get(position);
        if (item instanceof ParentWrapper) {
            // The subclass receives the unwrapped ParentListItem, never the wrapper. The casts
            // hold as long as onCreateViewHolder built this holder for this row's type.
            onBindParentViewHolder((PVH) holder, position, ((ParentWrapper) item).parentListItem);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onParentListItemClicked(int position) {
        // getAdapterPosition is negative when the holder is not bound to a row
        // (RecyclerView.NO_POSITION). Such clicks are ignored, and so are clicks that land on a
        // child row.
        if (position < 0 || !(itemList.get(position) instanceof ParentWrapper)) {
            return;
        }
        ParentWrapper wrapper = (ParentWrapper) itemList.get(position);
        // The children are fetched again on every click, so a collapse removes as many rows as the
        // child list holds right now.
        List<?> children = childrenOf(wrapper.parentListItem);
        wrapper.expanded = !wrapper.expanded;
        if (wrapper.expanded) {
            // Example: clicking B at row 3 of [A, a1, a2, B], with children b1 and b2, inserts at
            // row 4. The rows become [A, a1, a2, B, b1, b2], and two inserted rows are reported
            // from row 4.
            itemList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        } else {
            // A collapse removes the child-count rows directly below the parent. The removal and
            // the notify call must use the same start and count, or RecyclerView's idea of the
            // list drifts from itemList.
            itemList.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        }
    }

    private static List<?> childrenOf(ParentListItem parentListItem) {
        List<?> children = parentListItem.getChildItemList();
        return children == null ? Collections.emptyList() : children;
    }

    /**
     * Marks a row as a parent and carries its expanded flag. Only the constructor and
     * onParentListItemClicked set that flag.
     */
    private static class ParentWrapper {
        final ParentListItem parentListItem;
        boolean expanded;

        ParentWrapper(ParentListItem parentListItem) {
            this.parentListItem = parentListItem;
        }
    }
}
