package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds no state or behaviour to RecyclerView.ViewHolder; it only passes itemView up to the base
 * class.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    /**
     * Какой-то дефолтный child view holder
     *
     * @param itemView The {@link View} being hosted in this ViewHolder
     */
    public ChildViewHolder(View itemView) {
        super(itemView);
    }

}
