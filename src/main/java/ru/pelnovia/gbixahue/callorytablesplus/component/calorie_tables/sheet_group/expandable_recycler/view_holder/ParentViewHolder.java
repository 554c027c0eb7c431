/*
 * Holds a parent row and forwards clicks to the registered listener, together with the holder's
 * current adapter position; ExpandableRecyclerAdapter registers itself as that listener when it
 * creates the holder.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a parent row. A click asks the adapter to expand or collapse the row's children.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ParentListItemClickListener parentListItemClickListener;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public void setParentListItemClickListener(ParentListItemClickListener listener) {
        this.parentListItemClickListener = listener;
    }

    /**
     * The constructor does not attach this holder to itemView, so this runs only after a view has
     * it set as its click listener. With no listener registered, a click does nothing.
     */
    @Override
    public void onClick(View view) {
        if (parentListItemClickListener != null) {
            parentListItemClickListener.onParentListItemClicked(getAdapterPosition());
        }
    }

    public interface ParentListItemClickListener {
        void onParentListItemClicked(int position);
    }
}
