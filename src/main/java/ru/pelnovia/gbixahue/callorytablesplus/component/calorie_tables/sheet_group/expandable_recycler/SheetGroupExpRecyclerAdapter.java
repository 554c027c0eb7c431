/*
 * Adapts a list of sheet groups to an expandable RecyclerView. Each group is a parent row with an
 * image, a name and a sub-group count, and each of its product sheets is a child row. The base
 * ExpandableRecyclerAdapter decides which rows exist and calls the create and bind methods here,
 * which only inflate layouts and fill them. Tapping a parent card forwards the click to its
 * holder. Tapping a child card opens a ProductItemView for that sheet in the hosting
 * DrawerActivity.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.DrawerActivity;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductSheetModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.SheetGroupModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items.ProductItemView;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler._adapter.ExpandableRecyclerAdapter;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler._model.ParentListItem;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler.view_holder.ChildViewHolder;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler.view_holder.ParentViewHolder;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.remote_image_view.CircleImageView;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

public class SheetGroupExpRecyclerAdapter extends ExpandableRecyclerAdapter<SheetGroupExpRecyclerAdapter.GroupVH, SheetGroupExpRecyclerAdapter.SubGroupVH> {

    /**
     * A suffix appended to the group id to form the group image's file name.
     */
    private final String IMG_TYPE = ".png";
    /**
     * Used for navigation on child clicks. Those clicks do nothing unless this context is a
     * DrawerActivity.
     */
    private Context context;

    /**
     * Items go to the base adapter as given. The bind methods fill a parent row only when the item
     * is a SheetGroupModel, and they cast each child to ProductSheetModel.
     */
    public SheetGroupExpRecyclerAdapter(List<? extends ParentListItem> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public GroupVH onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View parentView;
        parentView = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.ai_card_product_sheetgroup, parentViewGroup, false);
        final GroupVH vh = new GroupVH(parentView);
        parentView.setTag(vh);

        CardView cv = (CardView) parentView.findViewById(R.id.card_view);
        // Clicks land on the card rather than the row root, so they are forwarded to the holder's
        // own onClick with a null view.
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vh.onClick(null);
            }
        });
        return vh;
    }

    @Override
    public SubGroupVH onCreateChildViewHolder(ViewGroup childViewGroup) {
        View subView;
        subView = LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.card_subgroup, childViewGroup, false);
        return new SubGroupVH(subView);
    }

    @Override
    public void onBindParentViewHolder(GroupVH parentViewHolder, int position, ParentListItem parentListItem) {
        // A parent item of any other type leaves the holder showing whatever it displayed last.
        if (parentListItem != null && parentListItem instanceof SheetGroupModel) {
            SheetGroupModel model = (SheetGroupModel) parentListItem;
            // The image address is a fixed category-group path plus the id and the suffix, so id
            // 12 gives a file named 12.png. The load starts again on every bind.
            parentViewHolder.imageView.setUrl("http://images.example/web/assets/image/android_app/category_group/" + StringUtils.toString(model.sheet_group_id) + IMG_TYPE).upload();
            // The id is stored on the holder and is read here only by GroupVH.toString.
            parentViewHolder.id = model.sheet_group_id;
            parentViewHolder.tittle.setText(model.sheet_group_name);
            // The subtitle is the localized label followed directly by the count, with no
            // separator added here. For example, a count of 3 gives the label text ending in 3.
            String subTittleText = StringUtils.fetchSourceString(R.string.sheet_subgroups) + StringUtils.toString(model.getSub_groupsCount());
            parentViewHolder.subTittle.setText(subTittleText);
        }
    }

    @Override
    public void onBindChildViewHolder(SubGroupVH childViewHolder, int position, Object childListItem) {
        if (childListItem != null) {
            // The cast assumes every child is a ProductSheetModel. Any other type throws a
            // ClassCastException.
            final ProductSheetModel model = (ProductSheetModel) childListItem;
            childViewHolder.tittle.setText(model.product_sheet_name);
            // The card is looked up on every bind because the holder keeps only the root view.
            CardView cv = (CardView) childViewHolder.generalView.findViewById(R.id.card_view);

            if (cv != null) {
                // The listener is replaced on each bind, so a recycled holder always opens the
                // sheet it currently shows.
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof DrawerActivity) {
                            Bundle args = new Bundle();
                            // The sheet id is passed as a string under the key product_sheet_id in
                            // the new fragment's arguments.
                            args.putString("product_sheet_id", StringUtils.toString(model.product_sheet_id));
                            ProductItemView fragment = new ProductItemView();
                            fragment.setArguments(args);
                            ((DrawerActivity) context).setFragment(fragment, "ProductItemView", true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Holder for a child row. It keeps the root view so the bind step can find the card inside it.
     */
    public static class SubGroupVH extends ChildViewHolder {
        View generalView;
        TextView tittle;

        public SubGroupVH(View itemView) {
            super(itemView);
            this.generalView = itemView;
            this.tittle = (TextView) itemView.findViewById(R.id.tv_sheetGroup_name);
        }
    }

    public static class GroupVH extends ParentViewHolder {
        View generalView;
        CircleImageView imageView;
        TextView tittle;
        TextView subTittle;
        /**
         * Set during binding, and stays 0 until a SheetGroupModel is first bound to this holder.
         */
        long id;

        public GroupVH(View itemView) {
            super(itemView);
            this.generalView = itemView;
            imageView = (CircleImageView) itemView.findViewById(R.id.img_item);
            tittle = (TextView) itemView.findViewById(R.id.tv_sheetGroup_name);
            subTittle = (TextView) itemView.findViewById(R.id.tv_sheetGroup_count);
        }

        /**
         * Describes the row for logging as title, subtitle and id. Any text view that was not
         * found in the layout is skipped.
         */
        @Override
        public String toString() {
            StringBuilder str = new StringBuilder();
            if (tittle != null) {
                str.append("Title - ").append(tittle.getText()).append(". ");
            }
            if (subTittle != null) {
                str.append("subTittle - ").append(subTittle.getText()).append(". ");
            }
            str.append("id - ").append(id);
            return str.toString();
        }
    }
}
