/*
 * Sheet group that an expandable list shows as a parent row, with its product sheets as children.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models;

import java.util.Arrays;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler._model.ParentListItem;

public class SheetGroupModel implements ParentListItem {
    public long sheet_group_id;
    public String sheet_group_name;
    public ProductSheetModel[] sub_groups;
    private List<ProductSheetModel> subGroupList;

    /**
     * A blank group has id -1 and an empty sheet array, so isBlank returns true and the count is
     * 0.
     */
    public static SheetGroupModel getBlankModel(String groupName) {
        SheetGroupModel model = new SheetGroupModel();
        model.sheet_group_id = -1;
        model.sheet_group_name = groupName;
        model.sub_groups = new ProductSheetModel[]{};
        return model;
    }

    public static boolean isBlank(SheetGroupModel model) {
        return model.sheet_group_id < 0;
    }

    /**
     * A null array counts as zero sub-groups.
     */
    public int getSub_groupsCount() {
        return (sub_groups == null ? 0 : sub_groups.length);
    }

    @Override
    public List<?> getChildItemList() {
        // Wraps sub_groups on the first call and reuses the result afterwards. Arrays.asList
        // throws on a null array, and later reassigning sub_groups does not change the returned
        // list.
        if (subGroupList == null) {
            subGroupList = Arrays.asList(sub_groups);
        }

        return subGroupList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
